// Stand-in for Google Play services' sign-in API. The sign-in screen is Google's and is not rebuilt:
// getSignInIntent names it with the client id, and whoever answers it puts in its answer either the
// account (EXTRA_ACCOUNT_ID, EXTRA_DISPLAY_NAME, EXTRA_ID_TOKEN, EXTRA_AUTH_CODE) or a failed status
// (EXTRA_STATUS_CODE, EXTRA_STATUS_MESSAGE and optionally the PendingIntent EXTRA_RESOLUTION).
// No answer is a cancelled sign-in. A successful sign-in is remembered until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi
{
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public static final String EXTRA_CLIENT_ID = "clientId";
	public static final String EXTRA_ACCOUNT_ID = "accountId";
	public static final String EXTRA_DISPLAY_NAME = "displayName";
	public static final String EXTRA_ID_TOKEN = "idToken";
	public static final String EXTRA_AUTH_CODE = "serverAuthCode";
	public static final String EXTRA_STATUS_CODE = "statusCode";
	public static final String EXTRA_STATUS_MESSAGE = "statusMessage";
	public static final String EXTRA_RESOLUTION = "resolution";

	private static final Status SUCCESS = new Status(ConnectionResult.SUCCESS, null, null);

	private GoogleSignInAccount signedInAccount;

	public Intent getSignInIntent(GoogleApiClient client)
	{
		return new Intent(ACTION_SIGN_IN)
			.setPackage(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE)
			.putExtra(EXTRA_CLIENT_ID, client.getSignInOptions().getServerClientId());
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data)
	{
		if (data == null)
		{
			return new GoogleSignInResult(new Status(ConnectionResult.CANCELED, "Sign-in cancelled", null), null);
		}
		if (data.hasExtra(EXTRA_ACCOUNT_ID))
		{
			signedInAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ACCOUNT_ID),
				data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_ID_TOKEN),
				data.getStringExtra(EXTRA_AUTH_CODE));
			return new GoogleSignInResult(SUCCESS, signedInAccount);
		}
		Status status = new Status(data.getIntExtra(EXTRA_STATUS_CODE, ConnectionResult.CANCELED),
			data.getStringExtra(EXTRA_STATUS_MESSAGE), data.getParcelableExtra(EXTRA_RESOLUTION, PendingIntent.class));
		return new GoogleSignInResult(status, null);
	}

	public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client)
	{
		if (signedInAccount != null)
		{
			return new OptionalPendingResult<>(new GoogleSignInResult(SUCCESS, signedInAccount), true);
		}
		Status required = new Status(ConnectionResult.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED", null);
		return new OptionalPendingResult<>(new GoogleSignInResult(required, null), false);
	}

	public PendingResult<Status> signOut(GoogleApiClient client)
	{
		signedInAccount = null;
		return new PendingResult<>(SUCCESS);
	}
}
