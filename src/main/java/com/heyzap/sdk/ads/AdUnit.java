/*
 * Fetches one ad's HTML from the server and reports impressions and clicks, each request running
 * on its own new thread. fetch sets LOADING and requests the ad path. That thread then stores the
 * body, sets LOADED or FAILED, and tells the state handler and the HeyzapAds listener. Impression
 * reports ignore their response. onRequestImpression fetches only before the first fetch or after
 * a failure.
 */
package com.heyzap.sdk.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/**
 * An ad from the ad server, which is told of its impressions and clicks.
 */
public class AdUnit
{
	public enum AdState { LOADING, LOADED, FAILED }

	public abstract class OnAdStateChangeHandler
	{
		public abstract void onStateChange(AdState state);
	}

	public static String serverUrl = "http://localhost:8080/";

	final Context context;
	/**
	 * Null until the first fetch; it is written on the request thread and read from others, hence
	 * volatile.
	 */
	private volatile AdState state;
	private OnAdStateChangeHandler stateChangeHandler;
	private String tag = "default";
	private String position;
	private String htmlData;

	public AdUnit(Context context)
	{
		this.context = context;
	}

	public void setOnStateChangeHandler(OnAdStateChangeHandler handler)
	{
		this.stateChangeHandler = handler;
	}

	public AdState getState()
	{
		return state;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public String getHtmlData()
	{
		return htmlData;
	}

	public void onRequestImpression()
	{
		if(state == null || state == AdState.FAILED)
			fetch();
	}

	public void onImpression()
	{
		request("impression");
		if(HeyzapAds.listener != null)
			HeyzapAds.listener.onShow();
	}

	public void onClick(boolean open)
	{
		if(open)
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url("click"))));
		if(HeyzapAds.listener != null)
			HeyzapAds.listener.onClick();
	}

	void fetch()
	{
		state = AdState.LOADING;
		request("ad");
	}

	private String url(String path)
	{
		return serverUrl + path + "?tag=" + Uri.encode(tag) + "&position=" + position;
	}

	private void request(final String path)
	{
		final String url = url(path);
		new Thread(new Runnable(){
			public void run()
			{
				String body;
				try
				{
					// The \A delimiter matches only at the start of input, so next() returns the
					// whole body as one token.
					body = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
				}
				catch(IOException e)
				{
					body = null;
				}
				if(!path.equals("ad"))
					return;
				htmlData = body;
				state = body == null ? AdState.FAILED : AdState.LOADED;
				if(stateChangeHandler != null)
					stateChangeHandler.onStateChange(state);
				if(HeyzapAds.listener != null && body != null)
					HeyzapAds.listener.onAvailable();
				else if(HeyzapAds.listener != null)
					HeyzapAds.listener.onFailedToFetch();
			}
		}).start();
	}
}
