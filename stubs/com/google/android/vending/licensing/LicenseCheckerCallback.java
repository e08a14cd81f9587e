// Stand-in for the licensing library's callback, implemented by the game's scripts: it hears the
// refusal with its reason.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
	int NOT_LICENSED = 0x0231;

	void dontAllow(int reason);
}
