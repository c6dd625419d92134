package com.game.good.klaberjass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Online play through the online server (host and port from the settings): a private room by ID
 * and password, or a public room chosen from the server's list (or created with this side's
 * rules). Once two players are paired, the server relays their lines: game messages as
 * "msg\t...", the rematch choice as "rematch\t5|6", and "ping"/"pong" while the line is quiet.
 * The room's owner is TYPE_SERVER. A socket's reader and writer threads report under the lock on
 * main, and only while that socket is still the current one.
 */
public class NetOnlineService extends NetStreamService {

	static final int CONNECT_TIME = 5000;
	static final int PING_TIME = 5000;

	int roomType;
	boolean saveId;
	String userID = "", userPassword = "";

	Socket socket;
	ExecutorService writer;
	ArrayList<NetOnlineRoomData> rooms = new ArrayList<NetOnlineRoomData>();
	boolean pingFlg;
	boolean warningFlg;
	// own choice: 0 playing, 4 choosing, 5 rematch, 6 no rematch; the peer's: 0 unknown, 5, 6
	int rematchState, rematchPeer;

	public NetOnlineService(Main main) {
		super(main);
	}

	// 接続の準備（部屋の入力・一覧）
	public void prepare() {
		main.context.handler.post(new Runnable() {
			public void run() {
				synchronized (main) {
					if (roomType == 1) {
						showPrivateDialog();
					} else {
						rooms.clear();
						open("list\t" + GameSettings.ONLINE_GAME_NAME);
					}
				}
			}
		});
	}

	void showPrivateDialog() {
		LinearLayout layout = new LinearLayout(main.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText editId = new EditText(main.context);
		editId.setHint(R.string.online_id);
		editId.setSingleLine();
		editId.setText(userID);
		final EditText editPassword = new EditText(main.context);
		editPassword.setHint(R.string.online_password);
		editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editPassword.setText(userPassword);
		final CheckBox checkSaveId = new CheckBox(main.context);
		checkSaveId.setText(R.string.online_save_id);
		checkSaveId.setChecked(saveId);
		layout.addView(editId);
		layout.addView(editPassword);
		layout.addView(checkSaveId);
		showDialog(new AlertDialog.Builder(main.context)
				.setTitle(R.string.online_title_private)
				.setView(layout)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						synchronized (main) {
							userID = editId.getText().toString();
							userPassword = editPassword.getText().toString();
							saveId = checkSaveId.isChecked();
							open("private\t" + GameSettings.ONLINE_GAME_NAME + "\t" + userID + "\t" + userPassword);
						}
					}
				})
				.setNegativeButton(R.string.str_cancel, null));
	}

	void showRoomList() {
		final NetOnlineSettings onlineSettings = new NetOnlineSettings(main);
		String[] items = new String[rooms.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = rooms.get(i).getOwnerName() + "\n" + onlineSettings.getInfoValue(rooms.get(i).getCondition());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(main.context)
				.setTitle(R.string.online_title_public)
				.setPositiveButton(R.string.online_create_room, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						synchronized (main) {
							send("create\t" + GameSettings.ONLINE_GAME_NAME + "\t" + main.settings.getOnlineName()
									+ "\t" + onlineSettings.getInfoString());
						}
					}
				})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						synchronized (main) {
							releaseConnection();
						}
					}
				})
				.setCancelable(false);
		if (items.length == 0) {
			builder.setMessage(R.string.online_no_rooms);
		} else {
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					synchronized (main) {
						send("join\t" + GameSettings.ONLINE_GAME_NAME + "\t" + rooms.get(which).getRoomCode());
					}
				}
			});
		}
		showDialog(builder);
	}

	void showWaitingDialog() {
		showDialog(new AlertDialog.Builder(main.context)
				.setMessage(R.string.online_waiting)
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						synchronized (main) {
							releaseConnection();
						}
					}
				})
				.setCancelable(false));
	}

	void showRematchDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				synchronized (main) {
					if (rematchState != 4) return;
					rematchState = (which == DialogInterface.BUTTON_POSITIVE) ? 5 : 6;
					send("rematch\t" + rematchState);
					checkRematch();
				}
			}
		};
		showDialog(new AlertDialog.Builder(main.context)
				.setMessage(R.string.online_rematch)
				.setPositiveButton(R.string.online_yes, listener)
				.setNegativeButton(R.string.online_no, listener)
				.setCancelable(false));
	}

	/** Shows the dialog in place of the current one; on the UI thread. */
	void showDialog(AlertDialog.Builder builder) {
		if (dialog != null) dialog.dismiss();
		dialog = builder.show();
	}

	// 再対戦の確認
	public void next() {
		main.context.handler.post(new Runnable() {
			public void run() {
				synchronized (main) {
					rematchState = 4;
					// a peer who is gone has chosen no rematch
					if (!connected) rematchPeer = 6;
					if (rematchPeer == 6) {
						checkRematch();
					} else {
						showRematchDialog();
					}
				}
			}
		});
	}

	/** Both chose a rematch: a new game; either chose none (or left): the end of the connection. */
	void checkRematch() {
		if (rematchState == 0) return;
		if (rematchState == 6 || rematchPeer == 6) {
			closeDialog();
			rematchState = 6;
			main.vPanel.showToast(R.string.online_msg_rematch_cancel);
			main.vPanel.setOnlineRematchCancel();
		} else if (rematchState == 5 && rematchPeer == 5) {
			rematchState = 0;
			rematchPeer = 0;
			main.vPanel.doNetOnlineChangeState(5);
			main.vPanel.setOnlineRematch();
		}
	}

	public void changeState(int newState) {
		rematchState = 0;
		rematchPeer = 0;
		main.vPanel.doNetOnlineChangeState(newState);
	}

	public void end() {
		closeDialog();
		releaseConnection();
	}

	public void clean() {
		end();
	}

	// --------------------------------------------------
	// connection
	// --------------------------------------------------

	/** A new connection to the server, which starts with the request line. */
	void open(String request) {
		releaseConnection();
		readQueue.clear();
		pingFlg = false;
		warningFlg = false;
		rematchState = 0;
		rematchPeer = 0;
		final Socket s = new Socket();
		socket = s;
		writer = Executors.newSingleThreadExecutor();
		final String host = main.settings.getOnlineHost();
		final int port = main.settings.getOnlinePort();
		writer.execute(new Runnable() {
			public void run() {
				try {
					s.connect(new InetSocketAddress(host, port), CONNECT_TIME);
					s.setSoTimeout(PING_TIME);
					// nothing for PING_TIME: quiet, and the line read goes on
					FilterInputStream in = new FilterInputStream(s.getInputStream()) {
						public int read(byte[] b, int off, int len) throws IOException {
							while (true) {
								try {
									return super.read(b, off, len);
								} catch (SocketTimeoutException e) {
									quiet(s);
								}
							}
						}
					};
					synchronized (main) {
						if (s != socket) return;
						readThread = reader(in);
						readThread.start();
					}
				} catch (IOException | IllegalArgumentException e) {
					lose(s);
				}
			}
		});
		send(request);
	}

	/** Queues one line for the writer thread. */
	void send(final String line) {
		synchronized (main) {
			if (writer == null) return;
			final Socket s = socket;
			writer.execute(new Runnable() {
				public void run() {
					try {
						OutputStream out = s.getOutputStream();
						out.write((line + "\n").getBytes("UTF-8"));
						out.flush();
					} catch (IOException e) {
						lose(s);
					}
				}
			});
		}
	}

	void receive(String line) {
		synchronized (main) {
			if (Thread.currentThread() != readThread) return;
			pingFlg = false;
			if (warningFlg) {
				warningFlg = false;
				main.vPanel.doNetOnlineChangeState(1);	//CONNECTED
			}
			String[] items = line.split("\t", -1);
			if (items[0].equals("msg")) {
				readQueue.add(line.substring(4));
			} else if (items[0].equals("ping")) {
				send("pong");
			} else if (items[0].equals("room")) {
				NetOnlineRoomData room = new NetOnlineRoomData();
				room.setRoomCode(items[1]);
				room.setOwnerName(items[2]);
				room.setCondition(items[3]);
				rooms.add(room);
			} else if (items[0].equals("end")) {
				main.context.handler.post(new Runnable() {
					public void run() {
						showRoomList();
					}
				});
			} else if (items[0].equals("wait")) {
				main.context.handler.post(new Runnable() {
					public void run() {
						showWaitingDialog();
					}
				});
			} else if (items[0].equals("refused")) {
				closeDialog();
				main.vPanel.showToast(R.string.online_msg_refused);
				releaseConnection();
			} else if (items[0].equals("start")) {
				closeDialog();
				type = Integer.parseInt(items[1]);
				connected = true;
				main.vPanel.doNet();
				main.vPanel.doNetOnlineChangeState(1);	//CONNECTED
			} else if (items[0].equals("rematch")) {
				rematchPeer = Integer.parseInt(items[1]);
				main.vPanel.doNetOnlineChangeState(rematchPeer);
				checkRematch();
			} else if (items[0].equals("gone")) {
				closeDialog();
				releaseConnection();
				// a peer who chose no rematch has just left: next() ends the game
				if (rematchPeer != 6) {
					main.vPanel.doNetOnlineChangeState(3);	//DISCONNECTED
					main.vPanel.doNetOnlineDisconnect(1, (rematchState != 0) ? 1 : 0);
				}
			}
		}
	}

	/** Nothing came for PING_TIME: ask the peer; a second quiet time shows the warning. */
	void quiet(Socket s) {
		synchronized (main) {
			if (s != socket || !connected) return;
			if (pingFlg && !warningFlg) {
				warningFlg = true;
				main.vPanel.doNetOnlineChangeState(2);	//WARNING
			}
			pingFlg = true;
			send("ping");
		}
	}

	/** The end of the current reader's link. */
	void lost() {
		synchronized (main) {
			if (Thread.currentThread() == readThread) lose(socket);
		}
	}

	/** The link to the server broke. */
	void lose(Socket s) {
		synchronized (main) {
			if (s != socket) return;
			if (connected) {
				main.vPanel.doNetOnlineChangeState(3);	//DISCONNECTED
				main.vPanel.doNetOnlineDisconnect(0, (rematchState != 0) ? 1 : 0);
			} else {
				closeDialog();
				main.vPanel.showToast(R.string.online_msg_error);
				releaseConnection();
			}
		}
	}

	// --------------------------------------------------
	// send and receive
	// --------------------------------------------------

	public void write(String value) throws IOException {
		if (!connected) throw new IOException();
		send("msg\t" + value);
	}

	public void releaseConnection() {
		synchronized (main) {
			readThread = null;
			super.releaseConnection();
		}
	}

	/** Closes the link after the lines already queued have gone out. */
	void close() {
		if (writer != null) {
			final Socket s = socket;
			writer.execute(new Runnable() {
				public void run() {
					try {
						s.close();
					} catch (IOException e) {
					}
				}
			});
			writer.shutdown();
			writer = null;
		}
		socket = null;
	}

	public void showConnected() {
		main.vPanel.showToast(R.string.online_msg_connected);
	}

	public void showLostConnectionMessage() {
		main.vPanel.showToast(R.string.online_msg_lost);
	}
}
