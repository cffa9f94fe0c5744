package com.adsmogo.adapters.a;

import com.adsmogo.model.obj.Ration;

/**
 * Defers access$1100 with the ration's key so it runs wherever this Runnable is posted.
 */
final class B implements Runnable {
	private x owner;
	private Ration ration;

	public B(x adapter, Ration ration) {
		this.owner = adapter;
		this.ration = ration;
	}

	public final void run() {
		x.access$1100(this.owner, this.ration.key);
	}
}
