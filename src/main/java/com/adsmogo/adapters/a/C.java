package com.adsmogo.adapters.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.adview.q;
import com.adsmogo.util.L;

/**
 * Routes taps inside the ad page by the mode string from a.b.g(); every path returns true, so the
 * WebView itself never loads the tapped URL.
 */
final class C extends WebViewClient {
	x a;

	private C(x adapter) {
		this.a = adapter;
	}

	C(x adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Both a and b must be set before access$1000 and the call to x.b are made.
		if (this.a.b != null && this.a.a != null) {
			x.access$1000(this.a, true, view);
			if (!TextUtils.isEmpty(this.a.b.k()))
				x.b(this.a.b.k());
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (this.a.a == null) {
			L.d("AdsMOGO SDK", "Fractal click error adMogoLayout is null");
			return true;
		}
		Activity activity = (Activity) this.a.a.activityReference
				.get();
		if (activity == null || this.a.b == null) {
			return true;
		}

		String str = this.a.b.g();

		// Mode "0" ignores taps.
		if (str.equals("0")) {
			return true;
		}

		// Mode "1" opens the link in AdsMogoWebView and falls back to a VIEW intent if that start
		// throws.
		if (str.equals("1")) {
			try {
				Intent intent = new Intent(activity,
						AdsMogoWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", this.a.b.h());
				intent.putExtras(bundle);
				activity.startActivity(intent);
				return true;
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(this.a.b.h()));
				activity.startActivity(intent);

				return true;
			}
		}

		// Mode "2" asks for confirmation first; the dialog text is Chinese only when the country
		// code is "cn".
		if (str.equals("2")) {
			String title = null;
			String message = null;
			String btnstring1 = null;
			String btnstring2 = null;

			if (this.a.a.configCenter.getCountryCode()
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
					.setPositiveButton(btnstring1, new D(this, activity))
					.setNegativeButton(btnstring2, new E(this));
			builder.create();
			builder.show();
			return true;
		}

		// Mode "3" passes a.b.i() to q.
		if (str.equals("3")) {
			new q(activity).a(this.a.b.i());
			return true;
		}

		// Mode "4" opens the dialer with a.b.j(); any failure is logged and still consumes the
		// tap.
		if (str.equals("4")) {
			try {
				activity.startActivity(new Intent("android.intent.action.DIAL",Uri.parse(this.a.b.j())));
				if (!TextUtils.isEmpty(this.a.b.j())) {
					x.b(this.a.b.j());
				}
				return true;
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "fractal open call err:" + e);
				return true;
			}

		}

		return true;
	}
}
