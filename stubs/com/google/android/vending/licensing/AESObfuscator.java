// Stand-in for the licensing library's obfuscator of cached licence data; this stand-in caches
// nothing, so there is nothing to obfuscate.
package com.google.android.vending.licensing;

public class AESObfuscator
{
	public AESObfuscator(byte[] salt, String applicationId, String deviceId)
	{
	}
}
