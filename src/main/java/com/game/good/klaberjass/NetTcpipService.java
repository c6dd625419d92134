/*
 * Connects two devices over TCP/IP for the line-based link that NetStreamService runs. To host, it
 * marks this side as server, shows the waiting dialog with this device's address and the port
 * setting, and on a Link thread accepts one socket and stops listening. To join, it asks for an
 * address and opens a socket to it on a Link thread. Either way the socket's streams go to
 * connected, and a failure inside the Link ends in failed. Both host and join read the port from
 * the same setting.
 */
package com.game.good.klaberjass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;

/**
 * The game over TCP/IP: the host listens on the port setting, the other side joins it by address.
 */
public class NetTcpipService extends NetStreamService {

	/**
	 * Set only on the host; close gets it together with socket, and the varargs close skips
	 * whichever is null.
	 */
	ServerSocket serverSocket;
	Socket socket;

	public NetTcpipService(Main main) {
		super(main);
	}

	public void prepare() {
		showChoice(R.string.tcp_title);
	}

	void host() {
		// Set before the Link starts, so the post in connected sees TYPE_SERVER and loads a saved
		// game to resume.
		type = TYPE_SERVER;
		showWaiting(R.string.tcp_title, main.context.getString(R.string.net_msg_waiting) + "\n"
				+ getAddress() + ":" + main.settings.getPort());
		new Link() {
			void open() throws IOException {
				serverSocket = new ServerSocket(main.settings.getPort());
				// Blocks the Link thread until a device connects; stop closes serverSocket, accept
				// then throws, and failed shows no toast because stopFlg is already set.
				socket = serverSocket.accept();
				// Closed after the first accept, so no second device can join this game.
				serverSocket.close();
				connected(socket.getInputStream(), socket.getOutputStream());
			}
		}.start();
	}

	void showJoin() {
		final EditText edit = new EditText(main.context);
		showDialog(new AlertDialog.Builder(main.context).setTitle(R.string.net_address).setView(edit)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						join(edit.getText().toString().trim());
					}
				})
				.setNegativeButton(R.string.str_cancel, null));
	}

	void join(final String address) {
		type = TYPE_CLIENT;
		new Link() {
			void open() throws IOException {
				// Resolves the address and connects, blocking this thread; an unknown host throws
				// an IOException and a port out of range an IllegalArgumentException, and Link
				// sends both to failed.
				socket = new Socket(address, main.settings.getPort());
				connected(socket.getInputStream(), socket.getOutputStream());
			}
		}.start();
	}

	/** This device's address on the local network (IPv4, not loopback). */
	String getAddress() {
		try {
			// Returns the first non-loopback IPv4 address, in the order the interfaces and their
			// addresses are listed; loopback is the fallback when none is found or listing fails.
			for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(n.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
				}
			}
		} catch (SocketException e) {
		}
		return "127.0.0.1";
	}

	void close() {
		close(serverSocket, socket);
	}
}
