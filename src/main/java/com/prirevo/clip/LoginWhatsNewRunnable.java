package com.prirevo.clip;

/**
 * Runnable that calls owner.showWhatsNew() each time it runs.
 */
final class LoginRefresher implements Runnable {
    final actWidgetLogin owner;

    LoginRefresher(actWidgetLogin actWidgetLogin) {
        this.owner = actWidgetLogin;
    }

    public final void run() {
        this.owner.showWhatsNew();
    }
}
