package com.prirevo.browser.comp;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a text to a file, on the thread that runs it.
 */
final class DownloadTask implements Runnable {
	final String target;
	final String data;
	DownloadTask(String target, String data) {
		this.target = target;
		this.data = data;
	}
	@Override
	public final void run() {
		try {
			FileWriter writer = new FileWriter(target);
			writer.write(data);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
