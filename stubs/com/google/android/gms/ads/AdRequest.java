// Stand-in for the ads service's request: ads are not rebuilt here. See README.md.
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing.
 */
public class AdRequest
{
	/** The error code given when no ad could be had. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
