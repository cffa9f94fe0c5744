package com.adsmogo.adapters.a;

import android.app.Activity;
import android.content.DialogInterface;

import com.adsmogo.adview.q;

/**
 * The download question's positive button: downloads the ad's file.
 */
final class D implements DialogInterface.OnClickListener {
	private C owner;
	private Activity activity;

	D(C client, Activity activity) {
		this.owner = client;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new q(activity).a(owner.adapter.fractalAd.getDownloadUrl());
	}
}
