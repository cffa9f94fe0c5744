package com.adsmogo.adapters.lmmob;

import org.json.JSONObject;

/**
 * One LmMob ad, read from the ad server's JSON reply.
 */
final class LmMobAd {
	/**
	 * Getters use optString; only the presence of "type" decides whether a reply is an ad.
	 */
	private final JSONObject json;

	LmMobAd(JSONObject json) {
		this.json = json;
	}

	String getType() {
		return json.optString("type");
	}

	String getLink() {
		return json.optString("link");
	}

	String getText() {
		return json.optString("text");
	}

	String getImageUrl() {
		return json.optString("img");
	}
}
