package com.adsmogo.adapters.a;

import android.content.Context;
import android.webkit.WebView;

/**
 * Creates the WebView on whatever thread runs this Runnable, then stores the result of
 * getUserAgent on the adapter.
 */
final class WebViewCreator implements Runnable {
	private FractalAdapter owner;
	private Context context;

	public WebViewCreator(FractalAdapter adapter, Context context) {
		this.owner = adapter;
		this.context = context;
	}

	/**
	 * A WebView has to be created on the main thread; handle() posts this to the main-looper
	 * handler.
	 */
	public final void run() {
		FractalAdapter.webView = new WebView(this.context);
		this.owner.userAgent = FractalAdapter.getUserAgent(this.context);
	}
}
