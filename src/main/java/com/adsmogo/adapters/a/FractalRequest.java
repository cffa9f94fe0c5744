package com.adsmogo.adapters.a;

import com.adsmogo.model.obj.Ration;

/**
 * Defers requestAd with the ration's key so it runs wherever this Runnable is posted.
 */
final class FractalRequest implements Runnable {
	private FractalAdapter owner;
	private Ration ration;

	public FractalRequest(FractalAdapter adapter, Ration ration) {
		this.owner = adapter;
		this.ration = ration;
	}

	/**
	 * ration.key is read when this runs, not when the Runnable is built.
	 */
	public final void run() {
		FractalAdapter.requestAd(this.owner, this.ration.key);
	}
}
