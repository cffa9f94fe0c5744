/*
 * Hands a URL to the system download service as a new request and returns once the request is
 * queued; the service then does the transfer in the background.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads an ad's file with Android's DownloadManager.
 */
public class AdsMogoDownloader {
	private final Activity activity;

	public AdsMogoDownloader(Activity activity) {
		this.activity = activity;
	}

	public void download(String url) {
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
				.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
