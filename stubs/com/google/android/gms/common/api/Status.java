// Stand-in for Google Play services' status: a code, a message and an optional resolution that the
// activity starts for result.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

public class Status
{
	private final int statusCode;
	private final String statusMessage;
	private final PendingIntent resolution;

	public Status(int statusCode, String statusMessage, PendingIntent resolution)
	{
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.resolution = resolution;
	}

	public boolean isSuccess()
	{
		return statusCode == ConnectionResult.SUCCESS;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public String getStatusMessage()
	{
		return statusMessage;
	}

	public boolean hasResolution()
	{
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		// Without a resolution this stub throws NullPointerException; the Google Play services
		// Status returns without starting anything.
		activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}
