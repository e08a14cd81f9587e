// Stand-in for Google Play services' signed-in account, as the sign-in screen answered it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
	private final String id;
	private final String displayName;
	private final String idToken;
	private final String serverAuthCode;

	public GoogleSignInAccount(String id, String displayName, String idToken, String serverAuthCode)
	{
		this.id = id;
		this.displayName = displayName;
		this.idToken = idToken;
		this.serverAuthCode = serverAuthCode;
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getIdToken()
	{
		return idToken;
	}

	public String getServerAuthCode()
	{
		return serverAuthCode;
	}
}
