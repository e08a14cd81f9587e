// Stand-in for the licensing library's checker and Google Play's licence server, which can't be
// had here: every check, cached or not, refuses with NOT_LICENSED.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey)
	{
	}

	public void checkAccessCachedOnly(LicenseCheckerCallback callback, boolean allowRetry)
	{
		callback.dontAllow(LicenseCheckerCallback.NOT_LICENSED);
	}

	public void checkAccess(LicenseCheckerCallback callback, int policyRetryValue)
	{
		callback.dontAllow(LicenseCheckerCallback.NOT_LICENSED);
	}

	public void onDestroy()
	{
	}
}
