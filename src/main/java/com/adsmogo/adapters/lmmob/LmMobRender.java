package com.adsmogo.adapters.lmmob;

import android.app.Activity;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;

/**
 * Runs on the layout's handler: shows the ad's HTML in a new WebView and reports it.
 */
final class LmMobRender implements Runnable {
	private LmMobAdapter adapter;
	private String html;

	LmMobRender(LmMobAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	public final void run() {
		AdsMogoLayout layout = adapter.adMogoLayoutReference.get();
		Activity activity = layout == null ? null : layout.activityReference.get();
		// If the layout or its activity has been collected, nothing is shown and no result is
		// sent.
		if (activity == null)
			return;
		// Each ad gets a new WebView built on the activity.
		WebView webView = new WebView(activity);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		adapter.sendResult(true, webView);
	}
}
