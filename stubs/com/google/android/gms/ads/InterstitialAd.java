// Stand-in for the ads service's full-screen ad: ads are not rebuilt here. See README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Serves no ad: it never becomes loaded, and each load is reported as failed to the listener
 * that is set when the main thread next runs.
 */
public class InterstitialAd
{
	private final Handler mMainThread = new Handler(Looper.getMainLooper());
	private AdListener mListener = null;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		mListener = listener;
	}

	public void loadAd(AdRequest request)
	{
		mMainThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mListener != null)
					mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}
}
