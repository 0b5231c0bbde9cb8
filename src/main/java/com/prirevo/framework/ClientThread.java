package com.prirevo.framework;

import java.io.IOException;
import java.net.Socket;

/**
 * Serves one connection accepted by ProxyServer: the connection is closed and dropped from the
 * list.
 */
final class ClientThread extends Thread {
	static String defaultUrl = "http://localhost:8080/";
	private final Socket socket;

	ClientThread(Socket socket) {
		this.socket = socket;
	}

	public void run() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ProxyServer.closeConnection(socket);
	}
}
