// Stand-in for Google Play services' sign-in entry points.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth
{
	public static final Object GOOGLE_SIGN_IN_API = new Object();
	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

	private Auth()
	{
	}
}
