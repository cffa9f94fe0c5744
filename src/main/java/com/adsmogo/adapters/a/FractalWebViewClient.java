/*
 * WebView callbacks for an ad page, driven by state read live from the FractalAdapter passed in:
 * its fractalAd and adMogoLayout fields, checked on each call rather than copied. When a page
 * finishes loading, the adapter is told of success and the ad's mark is reported. When a link is
 * tapped, the ad's mode string chooses an in-app browser, a system viewer, a confirmation dialog,
 * a download or the dialer.
 */
package com.adsmogo.adapters.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoDownloader;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.util.L;

/**
 * Routes taps inside the ad page by the ad's mode; every path returns true, so the
 * WebView itself never loads the tapped URL.
 */
final class FractalWebViewClient extends WebViewClient {
	/**
	 * Both fields read through this adapter may be null, so each callback checks them before use.
	 */
	FractalAdapter adapter;

	FractalWebViewClient(FractalAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Both the ad and the layout must be set before sendResult and report are called.
		if (this.adapter.fractalAd != null && this.adapter.adMogoLayout != null) {
			// This runs on every finished load while both fields are set, so a page that loads
			// more than once reports more than once.
			FractalAdapter.sendResult(this.adapter, true, view);
			if (!TextUtils.isEmpty(this.adapter.fractalAd.getMark()))
				FractalAdapter.report(this.adapter.fractalAd.getMark());
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (this.adapter.adMogoLayout == null) {
			L.d("AdsMOGO SDK", "Fractal click error adMogoLayout is null");
			return true;
		}
		// get() may yield null. Without an activity no intent or dialog can be started, so the tap
		// is just consumed.
		Activity activity = this.adapter.adMogoLayout.activityReference
				.get();
		if (activity == null || this.adapter.fractalAd == null) {
			return true;
		}

		String mode = this.adapter.fractalAd.getMode();

		// Mode "0" consumes the tap and does nothing else.
		if (mode.equals("0")) {
			return true;
		}

		if (mode.equals("1")) {
			// Mode "1" first tries the AdsMogoWebView activity, with the link under the "link"
			// extra. If starting it throws, the same link is sent to whatever app handles
			// ACTION_VIEW.
			try {
				Intent intent = new Intent(activity,
						AdsMogoWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", this.adapter.fractalAd.getLink());
				intent.putExtras(bundle);
				activity.startActivity(intent);
				return true;
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(this.adapter.fractalAd.getLink()));
				activity.startActivity(intent);

				return true;
			}
		}

		if (mode.equals("2")) {
			String title = null;
			String message = null;
			String btnstring1 = null;
			String btnstring2 = null;

			// The country code is compared ignoring case, so "CN" also gets the Chinese texts and
			// any other code gets English. The download itself starts only from the positive
			// button's listener, which receives this client and the activity.
			if (this.adapter.adMogoLayout.configCenter.getCountryCode()
					.equalsIgnoreCase("cn")) {
				title = "提示";
				message = "确定要下载吗?";
				btnstring1 = "确认";
				btnstring2 = "取消";
			} else {
				title = "Message";
				message = "Are you sure you want to download?";
				btnstring1 = "OK";
				btnstring2 = "Cancel";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder
					.setMessage(message)
					.setTitle(title)
					.setPositiveButton(btnstring1, new DownloadConfirmListener(this, activity))
					.setNegativeButton(btnstring2, new DownloadCancelListener());
			builder.create();
			builder.show();
			return true;
		}

		// Mode "3" passes the ad's download URL to AdsMogoDownloader.
		if (mode.equals("3")) {
			new AdsMogoDownloader(activity).download(this.adapter.fractalAd.getDownloadUrl());
			return true;
		}

		// Mode "4" opens the dialer with the ad's number; any failure is logged and still consumes the
		// tap.
		if (mode.equals("4")) {
			try {
				// The dialer is started before the check, so an empty number still reaches it; the
				// number is reported only when it is non-empty and the dialer started without
				// throwing.
				activity.startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse(this.adapter.fractalAd.getTel())));
				if (!TextUtils.isEmpty(this.adapter.fractalAd.getTel())) {
					FractalAdapter.report(this.adapter.fractalAd.getTel());
				}
				return true;
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "fractal open call err:" + e);
				return true;
			}

		}

		// Any other mode, including an unknown one, also consumes the tap.
		return true;
	}
}
