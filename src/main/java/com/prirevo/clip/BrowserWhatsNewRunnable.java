/*
 * Deferred call into actBrowser: keeps the activity and, when posted and run, shows its what's-new
 * content.
 */
package com.prirevo.clip;

final class BrowserWhatsNewRunnable implements Runnable {
    final actBrowser owner;

    BrowserWhatsNewRunnable(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    /**
     * Calls owner.showWhatsNew() each time it runs.
     */
    public final void run() {
        this.owner.showWhatsNew();
    }
}
