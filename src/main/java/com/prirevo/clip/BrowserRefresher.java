package com.prirevo.clip;

final class BrowserRefresher implements Runnable {
    final actBrowser owner;

    BrowserRefresher(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    /**
     * Calls owner.refresh() each time it runs.
     */
    public final void run() {
        this.owner.refresh();
    }
}
