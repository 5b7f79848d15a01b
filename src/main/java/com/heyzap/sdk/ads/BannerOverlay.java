/*
 * Keeps one banner over the activity last passed to display. On the UI thread, display removes any
 * current banner, then adds a new BannerView with a fresh BannerAdUnit for the tag, full width at
 * the given gravity. dismiss runs the same removal on that activity's UI thread.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

/**
 * Shows one banner over an activity's content.
 */
public final class BannerOverlay
{
	private static Activity activity;
	private static BannerView bannerView;
	private static final Runnable remove = new Runnable(){
		public void run()
		{
			if(bannerView != null)
				((ViewGroup)bannerView.getParent()).removeView(bannerView);
			bannerView = null;
		}
	};

	public static void display(final Activity activity, final int gravity, final String tag)
	{
		BannerOverlay.activity = activity;
		activity.runOnUiThread(new Runnable(){
			public void run()
			{
				remove.run();
				BannerAdUnit adUnit = new BannerAdUnit(activity);
				adUnit.setTag(tag);
				bannerView = new BannerView(activity, adUnit);
				activity.addContentView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
			}
		});
	}

	public static void dismiss()
	{
		if(activity != null)
			activity.runOnUiThread(remove);
	}
}
