package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Keeps the listener that the ad units tell.
 */
public final class HeyzapAds
{
	static OnAdDisplayListener listener;

	public static void start(Activity activity, OnAdDisplayListener listener)
	{
		// Set before the fetch, whose thread tells this listener of the result.
		HeyzapAds.listener = listener;
		InterstitialOverlay.fetch(activity);
	}
}
