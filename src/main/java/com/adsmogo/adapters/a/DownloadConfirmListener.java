/*
 * Positive-button handler for the download question: when clicked, it reads the download URL from
 * the current ad of the owning client's adapter and queues it with AdsMogoDownloader in the given
 * activity.
 */
package com.adsmogo.adapters.a;

import android.app.Activity;
import android.content.DialogInterface;

import com.adsmogo.adview.AdsMogoDownloader;

/**
 * The download question's positive button: downloads the ad's file.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private FractalWebViewClient owner;
	private Activity activity;

	DownloadConfirmListener(FractalWebViewClient client, Activity activity) {
		this.owner = client;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The URL is read at click time, so it comes from whichever ad the adapter holds when the
		// button is pressed.
		new AdsMogoDownloader(activity).download(owner.adapter.fractalAd.getDownloadUrl());
	}
}
