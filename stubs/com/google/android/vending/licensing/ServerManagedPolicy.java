// Stand-in for the licensing library's policy. The licence server it stands beside always refuses,
// so the policy keeps no verdict: nothing finalized here lets a later check allow.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
	{
	}

	public void finalizeChecks(boolean result)
	{
	}
}
