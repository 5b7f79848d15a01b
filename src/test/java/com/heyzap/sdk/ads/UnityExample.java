/*
 * Runs the plain Unity call sequence once against a local ad server. It starts, waits for an
 * interstitial, shows a banner and the interstitial, then hides the interstitial. It then waits
 * for the refetched ad and finally hides the banner.
 */
package com.heyzap.sdk.ads;

import static com.heyzap.sdk.ads.AdsTest.await;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
	@Test
	public void run() throws Exception
	{
		AdsTest.startServer();
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		UnityHelper.start();
		await(UnityHelper::isInterstitialAdAvailable);
		UnityHelper.showBanner("bottom", "level1");
		UnityHelper.showInterstitial("level1");
		UnityHelper.hideInterstitial();
		await(UnityHelper::isInterstitialAdAvailable);
		UnityHelper.hideBanner();
	}
}
