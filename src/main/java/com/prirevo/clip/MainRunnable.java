package com.prirevo.clip;

/**
 * Posted to run actMain's snapshot refresh.
 */
final class MainRunnable implements Runnable {
	final actMain main;

	MainRunnable(actMain main) {
		this.main = main;
	}

	public final void run() {
		this.main.updateSnapshots();
	}
}
