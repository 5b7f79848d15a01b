/*
 * Runs the ads code under Robolectric against a local AdServer on a free port. Standard output is
 * captured so tests can count the server's request lines and the messages sent through
 * UnityPlayer. await polls a condition while advancing the main looper, because requests finish on
 * background threads while views and timers run on the main looper. One test drives a BannerView
 * directly; the other goes through UnityHelper for banners and interstitials.
 */
package com.heyzap.sdk.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.webkit.WebView;
import android.widget.FrameLayout.LayoutParams;

import com.heyzap.internal.Rzap;
import com.heyzap.sdk.R;
import com.unity3d.player.UnityPlayer;

import java.io.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private AdServer server;
	private Activity activity;

	static AdServer startServer() throws IOException
	{
		// Port 0 lets the system pick a free port; serverUrl is then pointed at it so every AdUnit
		// request reaches this server.
		AdServer server = new AdServer(0);
		AdUnit.serverUrl = "http://localhost:" + server.server.getAddress().getPort() + "/";
		return server;
	}

	static void await(BooleanSupplier condition) throws InterruptedException
	{
		// The loop runs up to 500 rounds of 10 ms real sleep plus 100 ms of looper time. A
		// condition still false after about 5 s of real time therefore fails the assertion.
		for(int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.getAsBoolean());
	}

	@Before
	public void setUp() throws IOException
	{
		server = startServer();
		// Autoflush puts each println into out at once, where count reads it.
		System.setOut(new PrintStream(out, true));
		activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
	}

	private long count(String line)
	{
		// Counts exact whole-line matches, so a request printed twice counts 2.
		return out.toString().lines().filter(line::equals).count();
	}

	private String html(View banner)
	{
		return shadowOf((WebView)banner.findViewById(Rzap.id("web_view"))).getLastLoadDataWithBaseURL().data;
	}

	private boolean sent(String state)
	{
		return count("HeyzapLib.setAdDisplayState " + state) > 0;
	}

	private boolean refreshes() throws InterruptedException
	{
		String fetch = "ad server: /ad?tag=level1&position=bottom";
		long before = count(fetch);
		// Advancing the looper one full interval fires any pending refresh; the real sleep gives
		// the fetch thread time to reach the server.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(BannerAdUnit.REFRESH_INTERVAL_MS));
		Thread.sleep(300);
		return count(fetch) > before;
	}

	@Test
	public void bannerShowsServersAdOpensItsLinksRefreshesWhileShownAndNeedsTheScreensWidth() throws Exception
	{
		BannerView view = new BannerView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.tag, "level1").build());
		// The expected text is BannerAdUnit's defaultHtmlData, shown before any fetch completes.
		assertEquals("Loading ad", html(view));
		activity.setContentView(view);
		await(() -> html(view).contains("Ad for tag=level1&position=bottom"));
		await(() -> count("ad server: /impression?tag=level1&position=bottom") == 1);
		view.findViewById(Rzap.id("web_view")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(AdUnit.serverUrl + "click?tag=level1&position=bottom", shadowOf(activity).getNextStartedActivity().getDataString());
		view.findViewById(Rzap.id("heyzap_corner")).performClick();
		assertEquals("market://details?id=com.heyzap.android", shadowOf(activity).getNextStartedActivity().getDataString());
		// Hiding, losing focus and leaving the window must each stop refreshing, and becoming
		// visible again must restart it.
		view.setVisibility(View.GONE);
		assertFalse(refreshes());
		view.setVisibility(View.VISIBLE);
		assertTrue(refreshes());
		view.onFocusChanged(false, View.FOCUS_DOWN, null);
		assertFalse(refreshes());
		activity.setContentView(new View(activity));
		assertFalse(refreshes());
		// A layout only 100 pixels wide is expected to throw.
		assertThrows(RuntimeException.class, () -> view.layout(0, 0, 100, 55));
	}

	@Test
	public void unityShowsBannersAndInterstitialsAndTellsHeyzapLib() throws Exception
	{
		UnityHelper.start();
		assertFalse(UnityHelper.isInterstitialAdAvailable());
		await(UnityHelper::isInterstitialAdAvailable);
		assertTrue(sent("available"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		UnityHelper.showBanner("bottom", "level1");
		View bottom = content.getChildAt(0);
		UnityHelper.showBanner("top", "level1");
		// A second banner must replace the first, leaving one child that now has top gravity.
		assertEquals(1, content.getChildCount());
		assertEquals(Gravity.BOTTOM, ((LayoutParams)bottom.getLayoutParams()).gravity);
		assertEquals(Gravity.TOP, ((LayoutParams)content.getChildAt(0).getLayoutParams()).gravity);
		UnityHelper.hideBanner();
		assertEquals(0, content.getChildCount());
		UnityHelper.showInterstitial("level1");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> sent("show") && count("ad server: /impression?tag=level1&position=interstitial") == 1);
		// Stopping the server makes the refetch after hiding fail, so fetch_failed is sent and the
		// next showing reports failed.
		server.server.stop(0);
		UnityHelper.hideInterstitial();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		await(() -> sent("hide") && sent("fetch_failed"));
		UnityHelper.showInterstitial("level1");
		assertTrue(sent("failed"));
	}
}
