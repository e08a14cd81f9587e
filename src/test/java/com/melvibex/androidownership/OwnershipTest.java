/*
 * Checks, under Robolectric, that Ownership.isAppInstalled answers true only for a package the
 * package manager knows and has enabled. The same package turns false once it is disabled, and a
 * name that was never added is false.
 */
package com.melvibex.androidownership;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OwnershipTest
{
	@Test
	public void onlyAnInstalledEnabledPackageCounts()
	{
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		shadowOf(pm).addPackage("com.example.owned");
		assertTrue(new Ownership().isAppInstalled(context, "com.example.owned"));

		// The same package name is reused, so its enabled state is the only thing that differs
		// from the true case above.
		pm.setApplicationEnabledSetting("com.example.owned", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		assertFalse(new Ownership().isAppInstalled(context, "com.example.owned"));
		assertFalse(new Ownership().isAppInstalled(context, "com.example.missing"));
	}
}
