/*
 * A stand-in for the game's online server (that server is not rebuilt): a small line-based TCP
 * server on loopback. It counts the rooms waiting, keeps private rooms (ID and password) and public
 * rooms (owner and rules), pairs two players and relays their lines in order.
 *
 * Start: java stubs/server/onlineserver/OnlineServer.java [port]   (default port 14438)
 *
 * Lines (UTF-8, fields split by tabs), client to server:
 *   get room count <game> <roomType>   answer: the number of rooms waiting (roomType 0 public, 1 private)
 *   private <game> <id> <password>     answer: wait (a new room), start 1 (joined) or refused
 *   list <game>                        answer: room <code> <owner> <rules> for each public room, then end
 *   create <game> <owner> <rules>      answer: wait
 *   join <game> <code>                 answer: start 1, or refused
 * The room's owner gets start 0 when a second player joins. From then on every line of one player
 * goes to the other as it is; when one leaves, the other gets gone and is closed.
 */
package onlineserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class OnlineServer implements Runnable {

	class Room {
		String game, code, owner, rules, password;
		int type;
		Player player;
	}

	class Player implements Runnable {
		Socket socket;
		Player peer;
		Room room;

		Player(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					request(this, line);
				}
			} catch (IOException e) {
			}
			leave(this);
		}

		synchronized void send(String line) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((line + "\n").getBytes("UTF-8"));
				out.flush();
			} catch (IOException e) {
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	ServerSocket serverSocket;
	ArrayList<Room> rooms = new ArrayList<Room>();
	ArrayList<Player> players = new ArrayList<Player>();
	int roomCode;

	public OnlineServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void start() {
		new Thread(this).start();
	}

	public void run() {
		try {
			while (true) {
				Player player = new Player(serverSocket.accept());
				synchronized (this) {
					players.add(player);
				}
				new Thread(player).start();
			}
		} catch (IOException e) {
		}
	}

	/** Closes the server and every connection. */
	public synchronized void stop() throws IOException {
		serverSocket.close();
		for (Player player : players) {
			player.close();
		}
	}

	synchronized void request(Player player, String line) {
		if (player.peer != null) {
			player.peer.send(line);
			return;
		}
		String[] f = line.split("\t", -1);
		if (f[0].equals("get room count")) {
			int count = 0;
			for (Room room : rooms) {
				if (room.game.equals(f[1]) && String.valueOf(room.type).equals(f[2])) count++;
			}
			player.send(String.valueOf(count));
		} else if (f[0].equals("private")) {
			Room room = findRoom(f[1], 1, f[2]);
			if (room == null) {
				room = addRoom(player, f[1], 1, f[2]);
				room.password = f[3];
				player.send("wait");
			} else if (room.password.equals(f[3])) {
				pair(room, player);
			} else {
				player.send("refused");
			}
		} else if (f[0].equals("list")) {
			for (Room room : rooms) {
				if (room.game.equals(f[1]) && room.type == 0) {
					player.send("room\t" + room.code + "\t" + room.owner + "\t" + room.rules);
				}
			}
			player.send("end");
		} else if (f[0].equals("create")) {
			Room room = addRoom(player, f[1], 0, String.valueOf(++roomCode));
			room.owner = f[2];
			room.rules = f[3];
			player.send("wait");
		} else if (f[0].equals("join")) {
			Room room = findRoom(f[1], 0, f[2]);
			if (room == null) {
				player.send("refused");
			} else {
				pair(room, player);
			}
		}
	}

	Room findRoom(String game, int type, String code) {
		for (Room room : rooms) {
			if (room.game.equals(game) && room.type == type && room.code.equals(code)) return room;
		}
		return null;
	}

	Room addRoom(Player player, String game, int type, String code) {
		Room room = new Room();
		room.game = game;
		room.type = type;
		room.code = code;
		room.player = player;
		player.room = room;
		rooms.add(room);
		return room;
	}

	void pair(Room room, Player player) {
		rooms.remove(room);
		room.player.peer = player;
		player.peer = room.player;
		room.player.send("start\t0");
		player.send("start\t1");
	}

	synchronized void leave(Player player) {
		players.remove(player);
		rooms.remove(player.room);
		if (player.peer != null) {
			player.peer.send("gone");
			player.peer.close();
		}
		player.close();
	}

	public static void main(String[] args) throws IOException {
		OnlineServer server = new OnlineServer(args.length > 0 ? Integer.parseInt(args[0]) : 14438);
		System.out.println("online server stand-in on 127.0.0.1:" + server.getPort());
		server.run();
	}
}
