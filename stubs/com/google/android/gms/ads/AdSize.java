// Stand-in for Google Mobile Ads' AdSize, which is not rebuilt here.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * This BANNER has no width or height, unlike the real one.
	 */
	public static final AdSize BANNER = new AdSize();
}
