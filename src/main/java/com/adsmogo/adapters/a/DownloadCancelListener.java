package com.adsmogo.adapters.a;

import android.content.DialogInterface;

/**
 * The download question's negative button: closes it.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Cancelling only dismisses the question; nothing is downloaded.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
