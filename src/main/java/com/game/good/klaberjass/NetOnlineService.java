package com.game.good.klaberjass;

import java.io.IOException;

/** PLACEHOLDER: replaced by the real service. */
public class NetOnlineService implements NetService {
	Main main;
	int roomType;
	boolean saveId;
	String userID = "", userPassword = "";
	public NetOnlineService(Main main) { this.main = main; }
	public void prepare() {}
	public void end() {}
	public void stop() {}
	public void resume() {}
	public void pause() {}
	public void next() {}
	public void clean() {}
	public int getConnectionType() { return TYPE_SERVER; }
	public void changeState(int newState) {}
	public void closeDialog() {}
	public void init() {}
	public boolean checkResume() { return false; }
	public void write(String value) throws IOException {}
	public String read() throws IOException { return null; }
	public String read(boolean waitForever) throws IOException { return null; }
	public void releaseConnection() {}
	public boolean isConnected() { return false; }
	public void showConnected() {}
	public void showLostConnectionMessage() {}
}
