// Stand-in for the Google Mobile Ads library, which is not served here: the listener that the game
// subclasses to hear when an ad has loaded or been closed.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdClosed()
	{
	}
}
