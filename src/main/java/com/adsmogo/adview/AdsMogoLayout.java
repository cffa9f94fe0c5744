package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Stand-in for the ad SDK's host view, which is not rebuilt here: it only shows the view that an
 * adapter reports with success, in place of the one before.
 */
public class AdsMogoLayout extends FrameLayout {
	public final WeakReference<Activity> activityReference;
	/**
	 * Runnables posted here run on the main thread, where views may be touched.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final ConfigCenter configCenter = new ConfigCenter();

	public AdsMogoLayout(Activity activity) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
	}

	/**
	 * Success replaces whatever was shown, so at most one ad view is a child. A failure leaves the
	 * current view in place.
	 */
	public void adapterResult(boolean success, View view) {
		if (success) {
			removeAllViews();
			addView(view);
		}
	}

	/** Stand-in for the SDK's configuration: the country comes from the device's locale. */
	public static class ConfigCenter {
		public String getCountryCode() {
			// For the zh-rCN locale this is "CN".
			return Locale.getDefault().getCountry();
		}
	}
}
