package dwd.core.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by MainActivity.RefreshOBB: it finishes at once, so the game's activity pauses and
 * resumes and the engine looks at its OBB files again.
 */
public class DummyActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
	}
}
