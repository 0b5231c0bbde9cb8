package com.prirevo.clip;

/**
 * Runnable that calls helper.showWhatsNew() each time it runs.
 */
final class ClipWidgetWhatsNewRunnable implements Runnable {
    final actWidgetClipHelper helper;

    ClipWidgetWhatsNewRunnable(actWidgetClipHelper actWidgetClipHelper) {
        this.helper = actWidgetClipHelper;
    }

    public final void run() {
        this.helper.showWhatsNew();
    }
}
