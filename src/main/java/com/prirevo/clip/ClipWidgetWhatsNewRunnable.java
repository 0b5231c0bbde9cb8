package com.prirevo.clip;

/**
 * Runnable that calls helper.showWhatsNew() each time it runs.
 */
final class ClipWidgetRefresher implements Runnable {
    final actWidgetClipHelper helper;

    ClipWidgetRefresher(actWidgetClipHelper actWidgetClipHelper) {
        this.helper = actWidgetClipHelper;
    }

    public final void run() {
        this.helper.showWhatsNew();
    }
}
