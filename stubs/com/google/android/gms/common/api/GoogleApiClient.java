// Stand-in for Google Play services' API client: it holds the sign-in options it was built with;
// there is no Play services process to connect to.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class GoogleApiClient
{
	private final GoogleSignInOptions signInOptions;

	private GoogleApiClient(GoogleSignInOptions signInOptions)
	{
		this.signInOptions = signInOptions;
	}

	public GoogleSignInOptions getSignInOptions()
	{
		return signInOptions;
	}

	public void connect()
	{
	}

	public void disconnect()
	{
	}

	public static class Builder
	{
		private GoogleSignInOptions signInOptions;

		public Builder(Context context)
		{
		}

		public Builder addApi(Object api, GoogleSignInOptions options)
		{
			signInOptions = options;
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(signInOptions);
		}
	}
}
