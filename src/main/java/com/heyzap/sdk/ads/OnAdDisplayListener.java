package com.heyzap.sdk.ads;

/**
 * Told of each ad's fetch, impression, click and hiding.
 */
public interface OnAdDisplayListener
{
	void onShow();
	void onClick();
	void onHide();
	void onFailedToShow();
	/**
	 * Both this and onFailedToFetch are called from the fetch's background thread.
	 */
	void onAvailable();
	void onFailedToFetch();
}
