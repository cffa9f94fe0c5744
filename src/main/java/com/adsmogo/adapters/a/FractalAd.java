package com.adsmogo.adapters.a;

import org.json.JSONObject;

/**
 * One web-page ad, read from the ad server's JSON reply.
 */
final class FractalAd {
	private final JSONObject json;

	FractalAd(JSONObject json) {
		this.json = json;
	}

	/** The tap mode, "0" to "4". */
	String g() {
		return json.optString("mode");
	}

	String h() {
		return json.optString("link");
	}

	String i() {
		return json.optString("download");
	}

	String j() {
		return json.optString("tel");
	}

	String k() {
		return json.optString("mark");
	}
}
