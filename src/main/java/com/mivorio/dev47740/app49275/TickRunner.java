/*
 * The repeating step of ProgressUpdater, which runs the callback and then reposts owner.tick.
 */
package com.mivorio.dev47740.app49275;

final class TickRunner implements Runnable {

	final ProgressUpdater owner;

	TickRunner(ProgressUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// With no callback it neither runs nor reposts, which ends the chain.
		if (owner.callback != null) {
			owner.callback.run();
			owner.handler.postDelayed(owner.tick, owner.delayMillis);
		}
	}
}
