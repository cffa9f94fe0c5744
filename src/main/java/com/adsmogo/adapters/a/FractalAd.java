package com.adsmogo.adapters.a;

import org.json.JSONObject;

/**
 * One web-page ad, read from the ad server's JSON reply.
 */
final class FractalAd {
	/**
	 * Every getter uses optString, so a missing key gives an empty string instead of throwing.
	 */
	private final JSONObject json;

	FractalAd(JSONObject json) {
		this.json = json;
	}

	/** The tap mode, "0" to "4". */
	String getMode() {
		return json.optString("mode");
	}

	String getLink() {
		return json.optString("link");
	}

	String getDownloadUrl() {
		return json.optString("download");
	}

	String getTel() {
		return json.optString("tel");
	}

	String getMark() {
		return json.optString("mark");
	}
}
