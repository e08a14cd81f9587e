package dwd.core.android;

/**
 * Implemented by the game's scripts; hears the outcome of a Google Play login.
 */
public interface IGooglePlayLoginCallback
{
	void onSuccess(String accountId, String displayName, String idToken, String authCode);

	void onError(String message, int errorCode);
}
