/*
 * Runs the updater's delayed steps as messages: extraction once the page is ready, capture once
 * the layout is reported, a page reload after login, and the finish step. Each step reads and
 * writes the updater's fields directly. Every message is ignored once the updater is stopped.
 */
package com.prirevo.wg01.widget;

import android.os.Handler;
import android.os.Message;

import com.prirevo.framework.Logger;
import com.prirevo.browser.comp.ListenerHolder;

/**
 * Widget updater handler - main loop of web gadget update task.
 */
final class UpdateHandler extends Handler {

	final static int MSG_INIT_EXTRACTION = 0; 
	final static int MSG_LAYOUT_LOADED = 1; 
	private final static int MSG_HANDLE_TIMER = 3;
	
	final static int MSG_HANDLE_FINISH = 4; 
	final static int MSG_RESTART = 5; 
    
    final AppWidgetUpdater updater;
    
    /**
     * Handler constructor.
     * @param updater - owning widget updater.
     */
    UpdateHandler(AppWidgetUpdater updater) {
		this.updater = updater;
	}
	
	@Override    
	public void handleMessage(Message msg) {
		new StringBuilder("mInternalHandler.handleMessage() - what=").append(msg.what);
		Logger.reset();
		// pause and destroy set stopped, so anything still queued is ignored here, including
		// MSG_RESTART and MSG_HANDLE_FINISH, which they do not remove.
		if (updater.stopped == true) {
			return;
		}
        switch (msg.what) {
        case MSG_HANDLE_FINISH:
            AppWidgetUpdater.finishUpdate(updater, false);
            updater.reportResult();
        	break;
        // Timer messages with no object return early; with an object they do nothing more.
        case MSG_HANDLE_TIMER:
            if (msg.obj == null) {
                return;
            }            
        	break;
        case MSG_RESTART:
        	updater.state = LoadState.PAGE_LOADING;
        	updater.webView.loadUrl(updater.settings.getSavedUrl());
        	break;
        case MSG_INIT_EXTRACTION:
        	int width = updater.settings.getSavedScreenWidth();
        	String buildId = updater.settings.getSavedPath();
        	// Without a saved path nothing is extracted, so no capture follows.
        	if (buildId.length() == 0) {
        		Logger.reset();
        		break;
        	}
        	updater.webView.injectReadability(buildId, width, false);
        	break;
        case MSG_LAYOUT_LOADED:
        	updater.settings.setSaveTitle(updater.webView.getTitle());
        	// A zero raw clip x or y means no usable region; the result is reported without a
        	// capture or a finishUpdate.
        	if (updater.clipX == 0 || updater.clipY == 0) {
			    Logger.reset();
			    updater.reportResult();
			    break;
			}
        	// Content that changed less than the threshold is not captured unless the update is
        	// visible, and no result is reported in that case.
        	if (!updater.hasContent && !updater.showProgress) {
        		break;
        	}
        	final ListenerHolder holder = AppWidgetUpdater.startCapture(updater.webView,
        			updater.appWidgetId, updater.screenSize, updater.settings,
        			updater.clipX, updater.clipY, updater.clipWidth, updater.clipHeight, updater.clipBottom);

        	// The capture runs in the background; the forwarder finishes the update and reports
        	// once it completes.
        	holder.setListener(new ResultForwarder(this));
        	break;
        }
    }
}
