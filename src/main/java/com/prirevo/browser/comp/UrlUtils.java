package com.prirevo.browser.comp;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {

	public static void startDownload(String filename, String urlString) {
		new Thread(new DownloadTask(urlString, filename)).start(); 
    }
	
	// Returns the trimmed URL, prefixed with http:// when it does not parse and has no http(s) scheme
	public static String normalizeUrl(String str) {
		String url = str;
		try {
			url = url.trim();
			@SuppressWarnings("unused")
			URL nurl = new URL(url);
		}
		catch (MalformedURLException le) {
			if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
				url = "http://" + url;
			}
		}

		return url;
	}
}
