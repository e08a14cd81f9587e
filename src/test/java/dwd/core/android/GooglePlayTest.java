/*
 * Tests MainActivity's Google Play sign-in flows under Robolectric, starting a fresh activity
 * before each test. Every callback is recorded in reports as one string, so a single assertion
 * checks both the order and the content of the outcomes. The sign-in screen and the store page
 * never run. Instead, the helper methods take the next intent the activity started for result from
 * the shadow activity and feed back a result code and an answer intent, using the extra keys the
 * sign-in API reads.
 */
package dwd.core.android;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest
{
	private static final String CLIENT_ID = "client-id";
	private MainActivity activity;
	/**
	 * Success lines join the four values with "|", and error lines join the message and the code,
	 * so an expected list spells out every field.
	 */
	private final List<String> reports = new ArrayList<>();
	private final IGooglePlayLoginCallback login = new IGooglePlayLoginCallback()
	{
		@Override
		public void onSuccess(String accountId, String displayName, String idToken, String authCode)
		{
			reports.add("success " + accountId + "|" + displayName + "|" + idToken + "|" + authCode);
		}

		@Override
		public void onError(String message, int errorCode)
		{
			reports.add("error " + message + "|" + errorCode);
		}
	};

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void playServicesCheckShowsTheDialogUntilInstalledAndFollowsTheClientId()
	{
		// The expected 1 equals ConnectionResult.SERVICE_MISSING, and the availability dialog is
		// left showing.
		assertEquals(1, activity.assertGooglePlayServices(CLIENT_ID));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		installPlayServices();
		assertEquals(0, activity.assertGooglePlayServices(CLIENT_ID));

		// A different client id must reach the sign-in intent. Cancelling, which means answering
		// with no intent, is expected to give code 13, CANCELED, reported as an error without
		// resolution.
		activity.loginGooglePlay(login, "other-client-id");
		assertEquals("other-client-id", answerSignIn(RESULT_CANCELED, null));
		assertEquals(Arrays.asList("error Error without resolution|13"), reports);
	}

	@Test
	public void silentLoginReportsTheSignedInAccountOrMissingServices()
	{
		activity.silentLoginGooglePlay(login, CLIENT_ID);
		// With Play services absent, the silent login brings up the availability dialog, and
		// declining it is expected to end in the missing-services error.
		answerAvailabilityDialog(RESULT_CANCELED);
		installPlayServices();
		activity.loginGooglePlay(login, CLIENT_ID);
		answerSignIn(RESULT_OK, account(null, null));
		activity.silentLoginGooglePlay(login, CLIENT_ID);
		// The activity is expected to pass a null display name on as an empty field and a null
		// auth code as the text Null; the second silent login repeats the account remembered from
		// the interactive one.
		assertEquals(Arrays.asList("error Google Play services missing|4", "success 42||id-token|Null",
			"success 42||id-token|Null"), reports);
	}

	@Test
	public void loginReportsTheAccountOnceAndRejectsANullCallback()
	{
		installPlayServices();
		activity.loginGooglePlay(login, CLIENT_ID);
		assertEquals(CLIENT_ID, answerSignIn(RESULT_OK, account("Player", "auth-code")));
		assertEquals(Arrays.asList("success 42|Player|id-token|auth-code"), reports);
		assertThrows(IllegalArgumentException.class, () -> activity.loginGooglePlay(null, CLIENT_ID));
	}

	@Test
	public void loginResolvesAFailedStatusAndRetries()
	{
		installPlayServices();
		// The failed answer carries a PendingIntent resolution, which the activity is expected to
		// start for result instead of reporting an error.
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
		Intent failed = new Intent()
			.putExtra(GoogleSignInApi.EXTRA_STATUS_CODE, 6)
			.putExtra(GoogleSignInApi.EXTRA_RESOLUTION, resolution);

		activity.loginGooglePlay(login, CLIENT_ID);
		answerSignIn(RESULT_OK, failed);
		ShadowActivity.IntentSenderRequest resolving = shadowOf(activity).getLastIntentSenderRequest();
		// onActivityResult is called directly with the request code the activity used for the
		// resolution; RESULT_OK is expected to start the sign-in screen again, which the next line
		// answers.
		activity.onActivityResult(resolving.requestCode, RESULT_OK, null);
		answerSignIn(RESULT_OK, account("Player", "auth-code"));

		activity.loginGooglePlay(login, CLIENT_ID);
		answerSignIn(RESULT_OK, failed);
		// Cancelling the resolution is expected to report "Unable to resolve error" with code 0,
		// not the failed status's code 6.
		activity.onActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, RESULT_CANCELED, null);
		assertEquals(Arrays.asList("success 42|Player|id-token|auth-code", "error Unable to resolve error|0"), reports);
	}

	@Test
	public void loginRetriesWithTheSameCallbackOnceServicesAreInstalled()
	{
		// Login before installation goes through the availability dialog. Coming back with
		// RESULT_OK is expected to start sign-in again with the same callback, so exactly one
		// success line appears.
		activity.loginGooglePlay(login, CLIENT_ID);
		installPlayServices();
		answerAvailabilityDialog(RESULT_OK);

		assertEquals(CLIENT_ID, answerSignIn(RESULT_OK, account("Player", "auth-code")));
		assertEquals(Arrays.asList("success 42|Player|id-token|auth-code"), reports);
	}

	@Test
	public void logoutReportsSuccessAndForgetsTheAccount()
	{
		installPlayServices();
		activity.loginGooglePlay(login, CLIENT_ID);
		answerSignIn(RESULT_OK, account("Player", "auth-code"));
		reports.clear();

		// Logout is expected to report true with an empty message and code 0, and the account is
		// forgotten, so the following silent login fails with code 4.
		activity.logoutGooglePlay((success, message, statusCode) -> reports.add(success + "|" + message + "|" + statusCode), CLIENT_ID);
		activity.silentLoginGooglePlay(login, CLIENT_ID);
		assertEquals(Arrays.asList("true||0", "error Error without resolution|4"), reports);
	}

	private void installPlayServices()
	{
		shadowOf(activity.getPackageManager()).addPackage("com.google.android.gms");
	}

	/** Follows the availability dialog to the store page and comes back from it with the result code. */
	private void answerAvailabilityDialog(int resultCode)
	{
		// Idling the main looper runs anything the click posted, so the store request exists
		// before it is fetched.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(store.intent, resultCode, null);
	}

	/**
	 * The account id extra is what the sign-in API takes as a successful answer; passing null for
	 * the name or the code exercises how the activity handles missing values.
	 */
	private static Intent account(String displayName, String authCode)
	{
		return new Intent()
			.putExtra(GoogleSignInApi.EXTRA_ACCOUNT_ID, "42")
			.putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, displayName)
			.putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "id-token")
			.putExtra(GoogleSignInApi.EXTRA_AUTH_CODE, authCode);
	}

	/** Answers the sign-in screen that the activity started and returns the client id it was asked for. */
	private String answerSignIn(int resultCode, Intent answer)
	{
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Fails the test if the next activity started for result is not the sign-in screen, for
		// example when a dialog or a resolution was started instead.
		assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, resultCode, answer);
		return request.intent.getStringExtra(GoogleSignInApi.EXTRA_CLIENT_ID);
	}
}
