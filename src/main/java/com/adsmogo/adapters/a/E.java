package com.adsmogo.adapters.a;

import android.content.DialogInterface;

/**
 * The download question's negative button: closes it.
 */
final class E implements DialogInterface.OnClickListener {
	E(C client) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
