package com.prirevo.clip;

/**
 * Runnable that calls owner.showWhatsNew() each time it runs.
 */
final class LoginWhatsNewRunnable implements Runnable {
    final actWidgetLogin owner;

    LoginWhatsNewRunnable(actWidgetLogin actWidgetLogin) {
        this.owner = actWidgetLogin;
    }

    public final void run() {
        this.owner.showWhatsNew();
    }
}
