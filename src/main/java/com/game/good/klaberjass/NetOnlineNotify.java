/*
 * Asks the online server, in the background, how many rooms exist, and repaints the view when that
 * number changes. doInBackground connects, sends one tab-separated request line, reads one
 * newline-terminated reply and parses it as an integer. The result goes into a static count shared
 * by every instance and read through getRoomCount. Any failure is silently ignored, close always
 * runs, and checkFlg becomes false once the attempt ends, whether it succeeded or not.
 */
package com.game.good.klaberjass;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetOnlineNotify extends AsyncTask{

	Main main;
	Socket socket;
	OutputStream outStream;
	InputStream inStream;

	/**
	 * Static, so it keeps the last count across tasks; it stays 0 until a reply parses.
	 */
	static int roomCount;
	static final String REQ_GET_ROOM_COUNT = "get room count";

	boolean checkFlg;

	public NetOnlineNotify(Main main) {
		this.main = main;
		this.checkFlg = true;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			connect();
			request();
			int count = Integer.parseInt(read());
			// Redraws only on a change, so an unchanged count costs no repaint.
			if (count != roomCount) {
				roomCount = count;
				main.vPanel.forceDrawView();
			}
		}
		catch (Exception e) {
		}
		finally {
			close();
		}
		this.checkFlg = false;
		return null;
	}

	public static int getRoomCount() {
		return roomCount;
	}

	public boolean getCheckFlg() {
		return checkFlg;
	}

	void connect() throws IOException {
		InetAddress address = InetAddress.getByName(main.settings.getOnlineHost());
		InetSocketAddress inetSocketAddress = new InetSocketAddress(address, main.settings.getOnlinePort());
		
		socket = new Socket();
		// Binding to null picks an ephemeral local port and a local address before connecting.
		socket.bind(null);
		socket.connect(inetSocketAddress);

		outStream = socket.getOutputStream();
		inStream = socket.getInputStream();
	}

	void request() throws IOException {
		StringBuffer request = new StringBuffer();
		// The line sent is the request name, a tab, the game name, a tab, then "0" and a newline.
		request.append(REQ_GET_ROOM_COUNT + "\t");
		request.append(GameSettings.ONLINE_GAME_NAME + "\t");
		request.append("0" + "\n");
		outStream.write(request.toString().getBytes());
		outStream.flush();
	}

	String read() throws IOException {
		StringBuilder builder = new StringBuilder();
		while (true) {
			int b = inStream.read();
			if (b == -1) {
				// If the stream ends before a newline, the partial reply is thrown away and the
				// count is left unchanged.
				throw new IOException();
			}
			if (b == '\n') {
				break;
			}
			builder.append((char)b);
		}
		return builder.toString();
	}

	void close() {
		if (outStream != null) {
			try {
				outStream.close();
			}
			catch (IOException e) {}
			outStream = null;
		}
		if (inStream != null) {
			try {
				inStream.close();
			}
			catch (IOException e) {}
			inStream = null;
		}
		if (socket != null) {
			try {
				socket.close();
			}
			catch (IOException e) {}
			socket = null;
		}
	}

}
