package com.prirevo.clip;

/**
 * Posted at the end of actMain.onCreate to show what is new.
 */
final class MainWhatsNewRunnable implements Runnable {
	final actMain main;

	MainWhatsNewRunnable(actMain main) {
		this.main = main;
	}

	public final void run() {
		this.main.showWhatsNew();
	}
}
