/*
 * Drives MainActivity through the calls a game script makes, in the order a session would, and
 * prints each answer instead of asserting it. It covers the licence check, battery and storage
 * readings from sticky broadcasts, the OBB refresh, Play services availability before and after
 * the package is added, silent and interactive sign-in, sign-out and two Ownership lookups. Later
 * steps rely on state left by earlier ones: the second silent login succeeds only because the
 * interactive login before it was answered with an account.
 */
package dwd.core.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.melvibex.androidownership.Ownership;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's scripts against the real MainActivity and prints what each job answers.
 * Run with: mvn -q test -Dtest=GameScriptsExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptsExample
{
	private static final String CLIENT_ID = "example-client-id";

	@Test
	public void play()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// One callback serves every licence call, and it prints only refusals, since
		// LicenseCheckerCallback declares no method for allowing.
		LicenseCheckerCallback licence = reason -> System.out.println("licence: not allowed, reason " + reason);
		activity.initLicense("placeholder-key");
		activity.validateCachedLicense(licence, true);
		activity.updateLicense(licence, 3);
		activity.completeLicenseCheck(false);

		// Sticky broadcasts stay in place, so the getters below can read them after they were
		// sent; level 45 of scale 100 is expected to come back as 0.45.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, 45)
			.putExtra(BatteryManager.EXTRA_SCALE, 100)
			.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
		System.out.println("battery level: " + activity.getBatteryLevel());
		System.out.println("charging: " + activity.getIsCharging());
		System.out.println("low storage: " + activity.hasLowStorage());

		activity.RefreshOBB();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The intent RefreshOBB started is rebuilt into a DummyActivity to show that it finishes
		// during create.
		boolean finished = Robolectric.buildActivity(DummyActivity.class, started).create().get().isFinishing();
		System.out.println("OBB refresh started " + started.getComponent().getClassName() + ", finished: " + finished);

		// Without the Play services package the check is expected to return a nonzero code and
		// show the availability dialog; once the package is added it returns 0.
		System.out.println("Play services before install: " + activity.assertGooglePlayServices(CLIENT_ID));
		shadowOf(activity.getPackageManager()).addPackage("com.google.android.gms");
		System.out.println("Play services after install: " + activity.assertGooglePlayServices(CLIENT_ID));

		IGooglePlayLoginCallback login = new IGooglePlayLoginCallback()
		{
			@Override
			public void onSuccess(String accountId, String displayName, String idToken, String authCode)
			{
				System.out.println("login: " + accountId + ", " + displayName + ", " + idToken + ", " + authCode);
			}

			@Override
			public void onError(String message, int errorCode)
			{
				System.out.println("login error: " + message + " (" + errorCode + ")");
			}
		};
		// No account has been answered yet, so this first silent login is expected to reach
		// onError.
		activity.silentLoginGooglePlay(login, CLIENT_ID);
		activity.loginGooglePlay(login, CLIENT_ID);
		Intent signInScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The id token is built from the client id the sign-in screen was started with, so the
		// printed token shows which id reached the screen.
		shadowOf(activity).receiveResult(signInScreen, Activity.RESULT_OK, new Intent()
			.putExtra(GoogleSignInApi.EXTRA_ACCOUNT_ID, "1001")
			.putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Player One")
			.putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "id-token-for-" + signInScreen.getStringExtra(GoogleSignInApi.EXTRA_CLIENT_ID))
			.putExtra(GoogleSignInApi.EXTRA_AUTH_CODE, "auth-code"));
		// The account from the answer above is now remembered by the sign-in API, so this silent
		// login succeeds without starting a screen.
		activity.silentLoginGooglePlay(login, CLIENT_ID);
		activity.logoutGooglePlay((success, message, statusCode) ->
			System.out.println("logout: " + success + ", \"" + message + "\", " + statusCode), CLIENT_ID);

		Ownership ownership = new Ownership();
		System.out.println("installed com.google.android.gms: " + ownership.isAppInstalled(activity, "com.google.android.gms"));
		System.out.println("installed com.example.missing: " + ownership.isAppInstalled(activity, "com.example.missing"));
	}
}
