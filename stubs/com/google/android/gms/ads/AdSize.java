// Stand-in for the Google Mobile Ads library, which is not served here: the banner's size.
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();
}
