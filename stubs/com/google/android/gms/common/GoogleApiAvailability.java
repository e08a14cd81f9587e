// Stand-in for Google Play services' availability check: it asks the package manager for the Play
// services package, and its error dialog sends the user to that package's Play Store page.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GoogleApiAvailability
{
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return INSTANCE;
	}

	public int isGooglePlayServicesAvailable(Context context)
	{
		try
		{
			// This stub checks only that the package exists and is enabled; the Google Play
			// services library also checks the installed version and signature and can return
			// other codes.
			boolean enabled = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled;
			return enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public boolean isUserResolvableError(int errorCode)
	{
		// Only codes 1 and 3 count as resolvable in this stub; the Google Play services library
		// also accepts others, such as SERVICE_VERSION_UPDATE_REQUIRED.
		return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	public String getErrorString(int errorCode)
	{
		switch (errorCode)
		{
			case ConnectionResult.SUCCESS:
				return "SUCCESS";
			case ConnectionResult.SERVICE_MISSING:
				return "SERVICE_MISSING";
			case ConnectionResult.SERVICE_DISABLED:
				return "SERVICE_DISABLED";
			default:
				return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
		}
	}

	public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode)
	{
		return new AlertDialog.Builder(activity)
			.setMessage("Google Play services: " + getErrorString(errorCode))
			.setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Uri page = Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE);
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), requestCode);
				}
			})
			.create();
	}
}
