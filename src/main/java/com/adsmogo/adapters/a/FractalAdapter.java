package com.adsmogo.adapters.a;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Web-page ad adapter: loads the ad page for the ration's key into a WebView, shows it in the
 * layout once it has loaded and routes its taps through FractalWebViewClient.
 */
public class FractalAdapter {
	/** The ad server; the ad is asked for at url + "ad?key=", reports go to url + "report?mark=". */
	public static String url = "http://fractal.invalid/";
	/**
	 * This is static, so every FractalAdapter shares one WebView, and each WebViewCreator run
	 * replaces it.
	 */
	static WebView webView;

	AdsMogoLayout adMogoLayout;
	FractalAd fractalAd;
	String userAgent;
	private final Ration ration;

	public FractalAdapter(AdsMogoLayout layout, Ration ration) {
		this.adMogoLayout = layout;
		this.ration = ration;
	}

	/**
	 * Both Runnables go to the same main-looper handler and run in order. The WebView and
	 * userAgent are therefore set before the request thread starts.
	 */
	public void handle() {
		adMogoLayout.handler.post(new WebViewCreator(this, adMogoLayout.getContext()));
		adMogoLayout.handler.post(new Runnable() {
			public void run() {
				new Thread(new FractalRequest(FractalAdapter.this, ration)).start();
			}
		});
	}

	static String getUserAgent(Context context) {
		return WebSettings.getDefaultUserAgent(context);
	}

	/**
	 * This runs off the main thread for the network call and touches the WebView only inside the
	 * posted Runnable. Any failure sends a failed result and leaves fractalAd as it was: a non-2xx
	 * status (BasicResponseHandler throws), bad JSON or a missing "page".
	 */
	static void requestAd(final FractalAdapter adapter, String key) {
		try {
			// The key is form-encoded; for example "a b" is sent as ad?key=a+b.
			HttpGet get = new HttpGet(url + "ad?key=" + URLEncoder.encode(key, "UTF-8"));
			get.setHeader("User-Agent", adapter.userAgent);
			JSONObject json = new JSONObject(new DefaultHttpClient().execute(get, new BasicResponseHandler()));
			// getString throws when "page" is absent, unlike the optString getters.
			final String page = json.getString("page");
			// This is set before the post, so onPageFinished and taps already find the ad.
			adapter.fractalAd = new FractalAd(json);
			adapter.adMogoLayout.handler.post(new Runnable() {
				public void run() {
					webView.setWebViewClient(new FractalWebViewClient(adapter));
					webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
				}
			});
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Fractal request err:" + e);
			sendResult(adapter, false, null);
		}
	}

	/**
	 * A null layout drops the result.
	 */
	static void sendResult(FractalAdapter adapter, boolean success, WebView view) {
		if (adapter.adMogoLayout != null)
			adapter.adMogoLayout.adapterResult(success, view);
	}

	/** Reports the string to the ad server on a worker thread. */
	static void report(final String mark) {
		new Thread(new Runnable() {
			public void run() {
				try {
					new DefaultHttpClient().execute(new HttpGet(url + "report?mark=" + URLEncoder.encode(mark, "UTF-8")),
							new BasicResponseHandler());
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Fractal report err:" + e);
				}
			}
		}).start();
	}
}
