// Stand-in for the game engine's activity (Unity with Firebase messaging), which loads this plug-in;
// the host is not rebuilt: a plain Activity.
package com.google.firebase;

import android.app.Activity;

public class MessagingUnityPlayerActivity extends Activity
{
}
