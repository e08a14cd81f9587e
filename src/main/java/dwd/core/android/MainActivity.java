/*
 * Extends the Unity messaging activity with methods for native callers: a three-step license
 * check, device storage and battery queries, and Google sign-in. The license methods share the
 * checker and policy fields: initLicense must run first, either check can then run, and
 * completeLicenseCheck releases them, so a further check needs initLicense again. Sign-in goes
 * through assertGooglePlayServices, which keeps one client per client id, and an interactive login
 * returns through onActivityResult, possibly via a resolution screen that retries the login. The
 * pending login callback lives in one field, and each notifyLoginCallback overload reports to it
 * once and then clears it.
 */
package dwd.core.android;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.BatteryManager;
import android.provider.Settings;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.firebase.MessagingUnityPlayerActivity;

public class MainActivity extends MessagingUnityPlayerActivity
{
	private LicenseChecker checker;
	private LicenseCheckerCallback licenseCheckerCallback;
	private ServerManagedPolicy serverManagedPolicy;

	public void initLicense(String key)
	{
		// Construct the LicenseChecker with a policy.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		serverManagedPolicy = new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId));
		checker = new LicenseChecker(this, serverManagedPolicy, key);
	}

	/**
	 * Keeps the callback in a field and asks the checker to use only cached license data, passing
	 * allowRetry straight through; checker is null unless initLicense has run.
	 */
	public void validateCachedLicense(LicenseCheckerCallback callback, boolean allowRetry)
	{
		licenseCheckerCallback = callback;
		checker.checkAccessCachedOnly(licenseCheckerCallback, allowRetry);
	}

	/**
	 * Same as the cached check but calls checkAccess, handing policyRetryValue through unchanged.
	 */
	public void updateLicense(LicenseCheckerCallback callback, int policyRetryValue)
	{
		licenseCheckerCallback = callback;
		checker.checkAccess(licenseCheckerCallback, policyRetryValue);
	}

	/**
	 * The policy is given the result before the fields are cleared; after this, checker is null
	 * until initLicense runs again.
	 */
	public void completeLicenseCheck(boolean result)
	{
		serverManagedPolicy.finalizeChecks(result);

		checker.onDestroy();
		checker = null;
		serverManagedPolicy = null;
		licenseCheckerCallback = null;
	}

	// Placeholder salt for the license obfuscator; supply the app's own 20 random bytes.
	private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	public boolean hasLowStorage()
	{
		// A null receiver makes registerReceiver return the current sticky broadcast without
		// registering anything, so a non-null intent means the low-storage broadcast is present.
		Intent lowStorageIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW));
		return lowStorageIntent != null;
	}

	/**
	 * Shared by both battery queries; each call reads the last sticky battery broadcast without
	 * registering a receiver.
	 */
	private IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	public float getBatteryLevel()
	{
		Intent batteryStatusIntent = registerReceiver(null, batteryFilter);
		if (batteryStatusIntent != null)
		{
			int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// The float cast avoids integer division: level 45 with scale 100 gives 0.45, not 0.
			return level / (float) scale;
		}
		// With no battery broadcast the level reads as 0.
		return 0;
	}

	public boolean getIsCharging()
	{
		Intent batteryStatusIntent = registerReceiver(null, batteryFilter);
		if (batteryStatusIntent != null)
		{
			int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A full battery also counts as charging.
			return status == BatteryManager.BATTERY_STATUS_CHARGING ||
				status == BatteryManager.BATTERY_STATUS_FULL;
		}
		return false;
	}

	public void RefreshOBB()
	{
		startActivity(new Intent(this, DummyActivity.class));
	}

	/**
	 * Request codes that tell results apart in onActivityResult; ERROR_RESOLUTION serves both the
	 * availability dialog and a sign-in resolution.
	 */
	private static final int REQUEST_LOGIN = 1000001;
	private static final int ERROR_RESOLUTION = 1000002;
	private GoogleApiClient googleApiClient;
	/**
	 * Set by each login call and cleared after one report; a newer login replaces an older pending
	 * callback without notifying it.
	 */
	private IGooglePlayLoginCallback savedGooglePlayLoginCallback;
	/**
	 * Client id that the current googleApiClient was built for, compared on each call to decide
	 * whether to rebuild.
	 */
	private String clientId;

	/**
	 * Returns the Google Play services availability code and (re)builds the sign-in client
	 * for the given client id when services are available.
	 */
	public int assertGooglePlayServices(String clientId)
	{
		int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (availability == ConnectionResult.SUCCESS)
		{
			// googleApiClient is tested first, so this.clientId is only read once a client exists;
			// switching from id A to id B disconnects the old client and builds a new one.
			if (googleApiClient == null || !this.clientId.equals(clientId))
			{
				this.clientId = clientId;
				if (googleApiClient != null)
				{
					googleApiClient.disconnect();
					googleApiClient = null;
				}
				// The ID token and the server auth code are both requested for the same client id.
				GoogleSignInOptions googleSignInOptions =
					new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(clientId)
						.requestServerAuthCode(clientId)
						.build();
				GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
				googleApiClient = builder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();
				googleApiClient.connect();
			}
		} else
		{
			if (GoogleApiAvailability.getInstance().isUserResolvableError(availability))
			{
				GoogleApiAvailability.getInstance().getErrorDialog(this, availability, ERROR_RESOLUTION).show();
			}
			// Prevent subsequent login/logout usage from using expired state
			if (googleApiClient != null)
			{
				googleApiClient.disconnect();
				googleApiClient = null;
			}
		}
		return availability;
	}

	public void silentLoginGooglePlay(IGooglePlayLoginCallback googlePlayLoginCallback, String clientId)
	{
		if (googlePlayLoginCallback == null)
		{
			throw new IllegalArgumentException("googlePlayLoginCallback");
		}
		savedGooglePlayLoginCallback = googlePlayLoginCallback;
		if (assertGooglePlayServices(clientId) == ConnectionResult.SUCCESS)
		{
			OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
			if (opr.isDone())
			{
				// If the user's cached credentials are valid, the OptionalPendingResult will be "done"
				// and the GoogleSignInResult will be available instantly.
				GoogleSignInResult result = opr.get();
				notifyLoginCallback(result);
			} else
			{
				opr.setResultCallback(new ResultCallback<GoogleSignInResult>()
				{
					@Override
					public void onResult(GoogleSignInResult googleSignInResult)
					{
						notifyLoginCallback(googleSignInResult);
					}
				});
			}
		} else
		{
			// Any unavailability is reported as SIGN_IN_REQUIRED, whatever its code; a resolvable
			// error has still shown its dialog inside assertGooglePlayServices.
			notifyLoginCallback("Google Play services missing", ConnectionResult.SIGN_IN_REQUIRED);
		}
	}

	public void loginGooglePlay(IGooglePlayLoginCallback googlePlayLoginCallback, String clientId)
	{
		if (googlePlayLoginCallback == null)
		{
			throw new IllegalArgumentException("googlePlayLoginCallback");
		}
		savedGooglePlayLoginCallback = googlePlayLoginCallback;
		int availabilityResult = assertGooglePlayServices(clientId);
		if(availabilityResult == ConnectionResult.SUCCESS)
		{
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
			// The result comes back to onActivityResult under REQUEST_LOGIN.
			startActivityForResult(signInIntent, REQUEST_LOGIN);
		}
		else
		{
			// A user-resolvable error shows the system dialog; the pending callback and this client id
			// are kept for the retry once the dialog is answered.
			if(GoogleApiAvailability.getInstance().isUserResolvableError(availabilityResult))
			{
				this.clientId = clientId;
			}
			else
			{
				notifyLoginCallback(GoogleApiAvailability.getInstance().getErrorString(availabilityResult), availabilityResult);
			}
		}
	}

	public void logoutGooglePlay(final IGooglePlayLogoutCallback logoutCallback, String clientId)
	{
		// When services are unavailable, logoutCallback receives nothing.
		if (assertGooglePlayServices(clientId) == ConnectionResult.SUCCESS)
		{
			PendingResult<Status> result = Auth.GoogleSignInApi.signOut(googleApiClient);
			result.setResultCallback(new ResultCallback<Status>()
			{
				/**
				 * Reports logout success/failure to the callback.
				 *
				 * @param status
				 * 		Success/failure result of attempting to log out.
				 */
				@Override
				public void onResult(Status status)
				{
					String message = status.getStatusMessage();
					boolean success = status.isSuccess();
					// A null status message is reported as an empty string.
					logoutCallback.onResult(success, message != null ? message : "", status.getStatusCode());
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN)
		{
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// A non-success result means that we might still have a resolution for the problem (if there is one).
			if (!result.isSuccess() && result.getStatus().hasResolution())
			{
				Status status = result.getStatus();
				if (status.hasResolution())
				{
					try
					{
						// The outcome of the resolution returns as ERROR_RESOLUTION and is handled
						// in the branch below.
						status.startResolutionForResult(this, ERROR_RESOLUTION);
					}
					catch (IntentSender.SendIntentException e)
					{
						notifyLoginCallback("Unable to start resolution", status.getStatusCode());
					}
				}
			}
			else
			{
				// Reached on success and on a failure without resolution; the overload tells the
				// two apart.
				notifyLoginCallback(result);
			}
		}
		else if(requestCode == ERROR_RESOLUTION && savedGooglePlayLoginCallback != null)
		{
			// On a successful resolution the login is retried; otherwise the result code is reported.
			// A dialog shown by a silent login or logout, which has no callback waiting, is ignored.
			if(resultCode == RESULT_OK)
			{
				// Retries with the saved callback and the client id kept by the failed call.
				loginGooglePlay(savedGooglePlayLoginCallback, clientId);
			}
			else
			{
				notifyLoginCallback("Unable to resolve error", resultCode);
			}
		}
	}

	private void notifyLoginCallback(GoogleSignInResult result)
	{
		if (result.isSuccess())
		{
			GoogleSignInAccount acct = result.getSignInAccount();
			if (acct != null)
			{
				String accountId = acct.getId();
				String displayName = acct.getDisplayName();
				String idToken = acct.getIdToken();
				String authCode = acct.getServerAuthCode();
				// A null display name becomes an empty string and a null auth code becomes the
				// text "Null"; the ID token is passed as it is.
				savedGooglePlayLoginCallback.onSuccess(accountId, displayName != null ? displayName : "", idToken, authCode != null ? authCode : "Null");
			} else
			{
				savedGooglePlayLoginCallback.onError("GoogleSignInAccount is null", result.getStatus().getStatusCode());
			}
		} else
		{
			savedGooglePlayLoginCallback.onError("Error without resolution", result.getStatus().getStatusCode());
		}
		// Cleared after every outcome, so the same callback is reported to only once.
		savedGooglePlayLoginCallback = null;
	}

	private void notifyLoginCallback(String message, int errorCode)
	{
		// Both login methods set the saved callback before any path reaches here.
		savedGooglePlayLoginCallback.onError(message, errorCode);
		savedGooglePlayLoginCallback = null;
	}
}
