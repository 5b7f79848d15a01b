package com.heyzap.sdk.ads;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page that a banner's corner stands for.
 */
public final class Manager
{
	private static final Manager instance = new Manager();

	public static Manager getInstance()
	{
		return instance;
	}

	public void installHeyzap(AdUnit adUnit)
	{
		// Only the ad unit's context is used. The store page opened never changes.
		adUnit.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.heyzap.android")));
	}
}
