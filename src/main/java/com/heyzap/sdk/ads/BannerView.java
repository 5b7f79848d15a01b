/*
 * Hosts a banner ad in a WebView that is at least as wide as the screen's shortest side, and
 * pauses or resumes its BannerAdUnit's refresh as the view is attached, detached, hidden or loses
 * focus. A touch-down on the WebView reports a click to the unit, and the corner image calls the
 * Manager's installHeyzap. When the unit reports LOADED, render swaps in the new HTML with
 * animations. An impression is reported either on attach, if the unit is already loaded, or after
 * render finishes, if the view is showing. The hosting Context must be an Activity, since several
 * methods cast it.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.heyzap.internal.Rzap;
import com.heyzap.sdk.R;

public final class BannerView extends LinearLayout
{
	static final float MAX_SIZE_PERCENT_HORIZ = 0.90f;
	static final float MAX_SIZE_PERCENT_PORT = 1.0f;
	static final float MAX_SIZE_HEIGHT_HORIZ_DP = 32;
	static final float MAX_SIZE_HEIGHT_PORT_DP = 55;

	private LinearLayout adWrapper;
	private WebView webview;
	private BannerAdUnit adUnit;
	private boolean hasData = false;
	private long shownAt;
	private Boolean sentImpression = false;

	private Boolean isShowing = false;

	private RelativeLayout container;

	private Context context;
	
	public BannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The XML constructor makes its own unit; its tag comes from index 0 of the BannerAdView
		// styleable and is left unset when that attribute is absent.
		BannerAdUnit adUnit = new BannerAdUnit(context);
		if(attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerAdView);
			String tag = a.getString(0);
			a.recycle();
			if(tag != null)
			{
				adUnit.setTag(tag);
			}
		}
		init(context, adUnit);
	}
	
	public BannerView(Context context, BannerAdUnit adUnit)
	{
		super(context);
		init(context, adUnit);
	}
	
	private void init(Context context, BannerAdUnit adUnit)
	{
		this.addView(LayoutInflater.from(context).inflate(Rzap.layout("banner_ad_view"), null, false));
		this.context = context;
		this.adUnit = adUnit;
		// Every unit passed through here gets the position "bottom", whichever constructor made
		// the view.
		this.adUnit.setPosition("bottom");
		
		this.setFocusable(true);
	    this.setFocusableInTouchMode(true);

		container = this.findViewById(Rzap.id("container"));
		
		// Size the container to the shortest side of the screen
		Activity activity = (Activity)this.getContext();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth(), h = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Takes the smaller dimension, so a 1280x720 display gives a container 720 pixels wide in
        // either orientation.
        w = (w <= h) ? w : h;

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = w;
        container.setLayoutParams(params);        

		adWrapper = this.findViewById(Rzap.id("ad_wrapper"));
		adWrapper.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		webview = this.findViewById(Rzap.id("web_view"));
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);

		ImageView heyzapCorner  = this.findViewById(Rzap.id("heyzap_corner"));
		heyzapCorner.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Manager.getInstance().installHeyzap(adUnit);
			}
		});
		
		webview.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				// Only ACTION_DOWN is consumed and counted as a click; other events return false
				// so the WebView still handles them.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					adUnit.onClick(true);
					consumed = true;
				}
				return consumed;
			}
			
		});
		
		webview.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		// Shows the unit's default HTML until a LOADED state triggers render.
		webview.loadDataWithBaseURL(null, this.adUnit.defaultHtmlData, "text/html", "utf-8", null);
	
		// OnAdStateChangeHandler is an inner class of the unit, so it is created through that unit
		// instance; states other than LOADED are ignored.
		this.adUnit.setOnStateChangeHandler(this.adUnit.new OnAdStateChangeHandler(){
			public void onStateChange(AdUnit.AdState state)
			{
				if(state == AdUnit.AdState.LOADED)
				{
					render();
				}
				
			}
		});
	}
	
	private void render()
	{
		Activity activity = (Activity)this.getContext();
		// State changes may arrive off the UI thread, so the animations and WebView update are
		// posted to the Activity's UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Animation animation = AnimationUtils.loadAnimation(getContext(), Rzap.anim("slide_up"));
				animation.setAnimationListener(new Animation.AnimationListener(){
					// The new HTML is loaded only after the slide-up finishes, so the old ad
					// leaves before the new one slides in from the top.
					public void onAnimationEnd(Animation animation) {
						webview.loadDataWithBaseURL(null,adUnit.getHtmlData(),"text/html","utf-8", null);
						hasData = true;
						webview.setVisibility(LinearLayout.VISIBLE);
						Animation slideIn = AnimationUtils.loadAnimation(getContext(), Rzap.anim("slide_from_top"));
						webview.startAnimation(slideIn);

						// An impression is reported only while attached; if the view is detached,
						// onAttachedToWindow reports it later when the unit is LOADED.
						if(isShowing)
							adUnit.onImpression();
					}

					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationStart(Animation animation) {}
				});
				webview.startAnimation(animation);
			}
		});
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		this.adUnit.setRefreshPaused(false);
		// Marks the view as showing and unpauses refresh before checking the state, so a later
		// render also counts as an impression.
		this.adUnit.onRequestImpression();
		this.isShowing = true;

		if(adUnit.getState() == AdUnit.AdState.LOADED)
		{
			this.adUnit.onImpression();
		}
	}
	
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w,h,oldw,oldh);

		Activity activity = (Activity)this.getContext();
        int wReal = activity.getWindowManager().getDefaultDisplay().getWidth(), hReal = activity.getWindowManager().getDefaultDisplay().getHeight();
        int s = (wReal <= hReal) ? wReal : hReal;
		// With a 720x1280 display the shortest side is 720, so laying this view out at 700 pixels
		// wide throws.
		if(s > w)
			throw new RuntimeException("BannerView must have a minimum width of the shortest side of the screen.");
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		this.isShowing = false;
		this.adUnit.setRefreshPaused(true);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		if(visibility == View.VISIBLE)
		{
			adUnit.setRefreshPaused(false);
		}
		else
		{
			adUnit.setRefreshPaused(true);
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Refresh runs only while the view holds focus and pauses when focus is lost.
		adUnit.setRefreshPaused(!gainFocus);
	}
}
