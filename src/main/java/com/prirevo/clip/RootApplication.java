/*
 * Application subclass whose startup does nothing beyond the default.
 */
package com.prirevo.clip;

import android.app.Application;

public class RootApplication extends Application {
	@Override 
	public void onCreate() {
	    super.onCreate();
	}
}
