// Stand-in for Google Play services' pending result: the stand-in's calls end at once, so the
// callback hears the result as soon as it is set.
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	protected final R result;

	public PendingResult(R result)
	{
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback)
	{
		callback.onResult(result);
	}
}
