/*
 * Connects a Unity game to the ad SDK through static calls. start registers a listener that
 * forwards each ad event to the Unity object "HeyzapLib" as a setAdDisplayState message, and the
 * other methods pass UnityPlayer.currentActivity and the caller's tag to the banner and
 * interstitial overlays.
 */
package com.heyzap.sdk.ads;

import android.view.Gravity;

import com.unity3d.player.UnityPlayer;

/**
 * This class is a simple helper to facilitate the Unity PlayerActivity callbacks.
 */
public class UnityHelper
{
	/**
	 * Only static methods are offered, so no instances are made.
	 */
	private UnityHelper()
	{
		
	}
	
	public static void start()
	{
		// Each callback sends one of six fixed strings: show, click, hide, failed, available or
		// fetch_failed.
		OnAdDisplayListener unityListener = new OnAdDisplayListener()
		{
			public void onShow()
			{
				UnityPlayer.UnitySendMessage("HeyzapLib", "setAdDisplayState", "show");
			}

			public void onClick()
			{
				UnityPlayer.UnitySendMessage("HeyzapLib", "setAdDisplayState", "click");
			}

			public void onHide()
			{
				UnityPlayer.UnitySendMessage("HeyzapLib", "setAdDisplayState", "hide");				
			}

			public void onFailedToShow()
			{
				UnityPlayer.UnitySendMessage("HeyzapLib", "setAdDisplayState", "failed");				
			}

			public void onAvailable() {
				UnityPlayer.UnitySendMessage("HeyzapLib", "setAdDisplayState", "available");				
			}

			public void onFailedToFetch() {
				UnityPlayer.UnitySendMessage("HeyzapLib", "setAdDisplayState", "fetch_failed");				
			}
		};
		// start must run before the show methods, as it passes the current Unity activity and this
		// listener to HeyzapAds.start.
		HeyzapAds.start(UnityPlayer.currentActivity, unityListener);
	}
	
	public static void showBanner(String gravityStr, String tag)
	{
		// Any value other than "bottom" gives top, and a null gravityStr throws NullPointerException.
		int gravity = Gravity.TOP;
		if(gravityStr.equals("bottom"))
			gravity = Gravity.BOTTOM;
		BannerOverlay.display(UnityPlayer.currentActivity, gravity, tag);
	}
	
	public static void showInterstitial(String tag)
	{
		InterstitialOverlay.display(UnityPlayer.currentActivity, tag);
	}
	
	public static void hideInterstitial()
	{
		InterstitialOverlay.dismiss();
	}
	
	public static void hideBanner()
	{
		BannerOverlay.dismiss();
	}
	
	public static boolean isInterstitialAdAvailable() 
	{
		return InterstitialOverlay.isAvailable();
	}
}
