package com.adsmogo.adapters.a;

import android.content.Context;
import android.webkit.WebView;

/**
 * Creates the WebView on whatever thread runs this Runnable, then stores the result of access$600
 * on the adapter.
 */
final class A implements Runnable {
	private x owner;
	private Context context;

	public A(x adapter, Context context) {
		this.owner = adapter;
		this.context = context;
	}

	public final void run() {
		x.webView = new WebView(this.context);
		this.owner.userAgent = x.access$600(this.context);
	}
}
