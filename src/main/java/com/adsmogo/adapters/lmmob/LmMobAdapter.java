package com.adsmogo.adapters.lmmob;

import android.os.Build;
import android.view.View;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * Requests a LmMob banner for the ration's key and shows it in the layout.
 */
public class LmMobAdapter {
	/** The ad request: key, uid, getUrlParameter() and ip, in that order. */
	public static String urlFormat = "http://lmmob.invalid/ad?key=%s&uid=%s%s&ip=%s";

	/**
	 * The reference is weak, so a pending request does not keep the layout alive; once it is
	 * cleared, results are dropped.
	 */
	final WeakReference<AdsMogoLayout> adMogoLayoutReference;
	private final Ration ration;
	LmMobAd lmMobAd;

	public LmMobAdapter(AdsMogoLayout layout, Ration ration) {
		this.adMogoLayoutReference = new WeakReference<AdsMogoLayout>(layout);
		this.ration = ration;
	}

	public void handle() {
		new Thread(new LmMobRequest(this, this, ration)).start();
	}

	/** The device's parameters, each as &name=value. */
	static String getUrlParameter() throws Exception {
		// Names sit at even indexes and values at odd ones, so the length must stay even. A model
		// "A 1" becomes &model=A+1.
		String[] pairs = { "model", Build.MODEL, "brand", Build.BRAND, "os", Build.VERSION.RELEASE };
		StringBuilder parameters = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			parameters.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		return parameters.toString();
	}

	/** Sets lmMobAd from the reply, or reports failure when it holds no ad. */
	void parseResponse(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			// The reply {} gives null and a failed result; a non-JSON reply goes to the catch with
			// the same outcome.
			lmMobAd = json.has("type") ? new LmMobAd(json) : null;
		} catch (JSONException e) {
			lmMobAd = null;
		}
		if (lmMobAd == null)
			sendResult(false, null);
	}

	void sendResult(boolean success, View view) {
		AdsMogoLayout layout = adMogoLayoutReference.get();
		if (layout != null)
			layout.adapterResult(success, view);
	}
}
