// Stand-in for the ads service's listener: ads are not rebuilt here. See README.md.
package com.google.android.gms.ads;

/**
 * Told what became of an ad; every callback does nothing unless overridden.
 */
public abstract class AdListener
{
	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdClosed()
	{
	}
}
