package dwd.core.android;

/**
 * Implemented by the game's scripts; hears the outcome of a Google Play logout.
 */
public interface IGooglePlayLogoutCallback
{
	void onResult(boolean success, String message, int statusCode);
}
