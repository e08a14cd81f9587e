// Stand-in for Google Play services' optional pending result: done when the result was at hand at
// once, else the result goes to the callback set on it.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> extends PendingResult<R>
{
	private final boolean done;

	public OptionalPendingResult(R result, boolean done)
	{
		super(result);
		this.done = done;
	}

	public boolean isDone()
	{
		return done;
	}

	public R get()
	{
		return result;
	}
}
