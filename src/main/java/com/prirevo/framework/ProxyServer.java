/*
 * A thread that binds a server socket on port 8080 at the address named by host. It then accepts
 * connections in a loop, hands each socket to a new ClientThread and records it in the shared
 * static connections list. Status text is posted as messages to a Handler on the main looper.
 * closeConnection logs a socket and removes it from the list.
 */
package com.prirevo.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

final public class ProxyServer extends Thread {
	private ServerSocket serverSocket;
	private boolean running;
	private InetAddress address;
	String host;
	public static LinkedList connections = new LinkedList();
	
	private static Handler logHandler = new Handler(Looper.getMainLooper());

	/**
	 * The text travels in the message's data Bundle under the key "msg".
	 */
	private static void log(String msg) {
	    Message m = new Message();
	    Bundle b = new Bundle();
	    b.putString("msg", msg);
	    m.setData(b);
	    logHandler.sendMessage(m);
	 }
	
	public void run() {
		try {
			// host is read only when the thread runs, and a null host resolves to the loopback
			// address.
			address = InetAddress.getByName(host);
			serverSocket = new ServerSocket(8080, 0, address);
			running = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The loop runs only once the socket is bound. Each accepted socket gets its own
		// ClientThread and is tracked in connections until closeConnection.
		while(running){
			try {
                // create thread to handle all incoming traffic
				log("Waiting for connections at port " + serverSocket.getLocalPort());
				// accept blocks until a client connects; any IOException is logged and the loop
				// carries on.
				Socket socket = serverSocket.accept();
				log("New connection from " + socket.getInetAddress().toString());
				new ClientThread(socket).start();
				connections.add(socket);
			} catch (IOException e) {
				log(e.getMessage());
			}
		}
	}
	
	static public synchronized void closeConnection(Socket socket) {
		log("Closing connection: " + socket.getInetAddress().toString());
		connections.remove(socket);
	}
}
