/*
 * Holds one interstitial AdUnit with position interstitial, fetched when HeyzapAds starts. On the
 * UI thread, display shows the fetched HTML in a full-screen dialog and reports the impression.
 * When no ad is loaded, it tells the listener the show failed instead. dismiss closes the dialog
 * and refetches for the next showing.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows the interstitial ad full screen.
 */
public final class InterstitialOverlay
{
	private static AdUnit adUnit;
	private static Dialog dialog;

	static void fetch(Activity activity)
	{
		adUnit = new AdUnit(activity);
		adUnit.setPosition("interstitial");
		adUnit.onRequestImpression();
	}

	public static void display(final Activity activity, final String tag)
	{
		activity.runOnUiThread(new Runnable(){
			public void run()
			{
				if(!isAvailable())
				{
					HeyzapAds.listener.onFailedToShow();
					return;
				}
				WebView webview = new WebView(activity);
				webview.loadDataWithBaseURL(null, adUnit.getHtmlData(), "text/html", "utf-8", null);
				webview.setOnTouchListener(new View.OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event)
					{
						// Only touch-down opens the click URL, so a tap opens it once; returning
						// false leaves the event to the WebView.
						if(event.getAction() == MotionEvent.ACTION_DOWN)
							adUnit.onClick(true);
						return false;
					}
				});
				dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(webview);
				dialog.show();
				adUnit.setTag(tag);
				adUnit.onImpression();
			}
		});
	}

	public static void dismiss()
	{
		dialog.dismiss();
		dialog = null;
		HeyzapAds.listener.onHide();
		adUnit.fetch();
	}

	public static boolean isAvailable()
	{
		return adUnit != null && adUnit.getState() == AdUnit.AdState.LOADED;
	}
}
