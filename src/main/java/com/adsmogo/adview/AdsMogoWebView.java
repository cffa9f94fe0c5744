/*
 * An activity that takes the link extra from the intent that started it and loads that link into a
 * WebView filling its content.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens an ad's "link" extra in its own WebView.
 */
public class AdsMogoWebView extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps links tapped in the page inside this WebView instead of
		// passing them to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
