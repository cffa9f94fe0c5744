package com.adsmogo.adview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads an ad's file with Android's DownloadManager.
 */
public class q {
	private final Activity activity;

	public q(Activity activity) {
		this.activity = activity;
	}

	public void a(String url) {
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
				.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
