/*
 * Defines a log file path on external storage and a month-day timestamp format; reset and release
 * do nothing.
 */
package com.prirevo.framework;

import android.os.Environment;

import java.text.SimpleDateFormat;

public final class Logger {
	static final String logFilePath = Environment.getExternalStorageDirectory()+"/websnap_log.txt";
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss"); 
	
	public static void reset()
	  {
	  }

	  public static void release()
	  {
	  }
}
