package com.prirevo.clip;

final class BrowserRefresher implements Runnable {
    final actBrowser owner;

    BrowserRefresher(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    /**
     * Calls owner.showWhatsNew() each time it runs.
     */
    public final void run() {
        this.owner.showWhatsNew();
    }
}
