/*
 * Adds a periodic refetch to AdUnit: the refresh runnable fetches, then reposts itself on the main
 * looper every REFRESH_INTERVAL_MS, that is every 30 s.
 */
package com.heyzap.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A banner's ad unit, refreshed at a fixed interval.
 */
public class BannerAdUnit extends AdUnit
{
	static final long REFRESH_INTERVAL_MS = 30000;

	public String defaultHtmlData = "Loading ad";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable refresh = new Runnable(){
		public void run()
		{
			fetch();
			handler.postDelayed(this, REFRESH_INTERVAL_MS);
		}
	};

	public BannerAdUnit(Context context)
	{
		super(context);
	}

	public void setRefreshPaused(boolean paused)
	{
		// Removing first means repeated unpause calls do not stack extra timers.
		handler.removeCallbacks(refresh);
		if(!paused)
			handler.postDelayed(refresh, REFRESH_INTERVAL_MS);
	}
}
