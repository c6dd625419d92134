package com.game.good.klaberjass;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A link to the other device carrying one message a line: a writer thread sends the queued
 * lines, a reader thread queues the lines that come, so neither read nor write waits. The
 * subclasses open the link (host or join) and close it.
 */
public abstract class NetStreamService implements NetService {

	Main main;
	int type;
	volatile boolean connected;
	boolean stopFlg;
	boolean resume;
	AlertDialog dialog;
	LinkedBlockingQueue<String> readQueue = new LinkedBlockingQueue<String>();
	LinkedBlockingQueue<String> writeQueue = new LinkedBlockingQueue<String>();
	Thread readThread, writeThread;

	public NetStreamService(Main main) {
		this.main = main;
	}

	/** Listens for the other device (on a thread) and shows how to reach this one. */
	void host() {
	}

	/** Asks which device to join, then connects to it (on a thread). */
	void showJoin() {
	}

	/** Closes the sockets. */
	abstract void close();

	/** Closes the sockets there are. */
	void close(Closeable... sockets) {
		try {
			for (Closeable socket : sockets) {
				if (socket != null) socket.close();
			}
		} catch (IOException e) {
		}
	}

	/** Host or join, under the given title. */
	void showChoice(int title) {
		String[] items = {main.context.getString(R.string.net_host),
				main.context.getString(R.string.net_join)};
		showDialog(new AlertDialog.Builder(main.context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						if (which == 0) host();
						else showJoin();
					}
				})
				.setNegativeButton(R.string.str_cancel, null));
	}

	/** The host's wait for the other device; cancel stops it. */
	void showWaiting(int title, String message) {
		showDialog(new AlertDialog.Builder(main.context).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						stop();
					}
				}));
	}

	void showDialog(final AlertDialog.Builder builder) {
		main.context.handler.post(new Runnable() {
			public void run() {
				dialog = builder.show();
			}
		});
	}

	public void closeDialog() {
		main.context.handler.post(new Runnable() {
			public void run() {
				if (dialog != null) dialog.dismiss();
				dialog = null;
			}
		});
	}

	/** The link is up: the line threads start, and the game's handshake with them. */
	void connected(final InputStream in, final OutputStream out) {
		connected = true;
		readThread = reader(in);
		writeThread = new Thread() {
			public void run() {
				try {
					Writer writer = new OutputStreamWriter(out, "UTF-8");
					while (true) {
						writer.write(writeQueue.take() + "\n");
						writer.flush();
					}
				} catch (Exception e) {
				}
				connected = false;
			}
		};
		readThread.start();
		writeThread.start();
		closeDialog();
		main.context.handler.post(new Runnable() {
			public void run() {
				synchronized (main) {
					if (type == TYPE_SERVER) loadResume();
					main.vPanel.doNet();
				}
			}
		});
	}

	/** A thread that hands each line that comes to receive, and the link's end to lost. */
	Thread reader(final InputStream in) {
		return new Thread() {
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) receive(line);
				} catch (IOException e) {
				}
				lost();
			}
		};
	}

	/** A line that came, kept for read. */
	void receive(String line) {
		readQueue.add(line);
	}

	/** The link broke. */
	void lost() {
		connected = false;
	}

	/** The host's interrupted network game, kept in the save, comes back to be resumed. */
	void loadResume() {
		resume = false;
		if (!main.settings.getSave() || !main.save.existData() || !main.log.existSaveFile()) return;
		main.log.loadData();
		main.save.loadData();
		resume = main.vPanel.netSaveFlg && main.engine.getPlaying();
	}

	/** Makes the link on a thread; a link that cannot be made (or a port out of range) ends in failed. */
	abstract class Link extends Thread {
		abstract void open() throws IOException;

		public void run() {
			try {
				open();
			} catch (IOException | IllegalArgumentException e) {
				failed();
			}
		}
	}

	/** A link that could not be made (unless stopped). */
	void failed() {
		closeDialog();
		if (!stopFlg) main.vPanel.showToast(R.string.net_msg_failed);
	}

	public void end() {
		releaseConnection();
	}

	public void stop() {
		stopFlg = true;
		closeDialog();
		releaseConnection();
	}

	public void resume() {
	}

	public void pause() {
	}

	public void next() {
	}

	public void clean() {
	}

	public int getConnectionType() {
		return type;
	}

	public void changeState(int newState) {
	}

	public void init() {
	}

	public boolean checkResume() {
		return resume;
	}

	public void write(String value) throws IOException {
		if (!connected) throw new IOException();
		writeQueue.add(value);
	}

	/** The next line, or null when none has come; the lines that came are read before the end. */
	public String read() throws IOException {
		String str = readQueue.poll();
		if (str == null && !connected) throw new IOException();
		return str;
	}

	public String read(boolean waitForever) throws IOException {
		String str;
		while ((str = read()) == null && waitForever) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		return str;
	}

	public void releaseConnection() {
		connected = false;
		if (readThread != null) readThread.interrupt();
		if (writeThread != null) writeThread.interrupt();
		close();
	}

	public boolean isConnected() {
		return connected;
	}

	public void showConnected() {
		main.vPanel.showToast(R.string.net_msg_connected);
	}

	/** The host also keeps the interrupted game in the save, to resume it. */
	public void showLostConnectionMessage() {
		main.vPanel.showToast(R.string.net_msg_lost);
		if (main.vPanel.isSaved()) {
			main.save.saveData();
			main.log.saveData();
		}
	}
}
