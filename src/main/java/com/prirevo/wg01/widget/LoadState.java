package com.prirevo.wg01.widget;

/**
 * States of one AppWidgetUpdater run, in the order onReady moves through them.
 */
final class LoadState {
	static final int IDLE = 0;
	static final int LOGIN_PAGE = 1;
	static final int LOGIN_SCRIPT = 2;
	static final int PAGE_LOADING = 3;
	static final int PAGE_READY = 4;
}
