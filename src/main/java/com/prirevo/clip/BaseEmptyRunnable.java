/*
 * A Runnable whose run does nothing; it only holds its actBase owner.
 */
package com.prirevo.clip;

final class BaseEmptyRunnable implements Runnable {
    final actBase owner;

    BaseEmptyRunnable(actBase actBase) {
        this.owner = actBase;
    }

    public final void run() {
    }
}
