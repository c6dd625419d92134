/*
 * A plain holder for one online room's listing fields, with a getter and setter for each. It does
 * no checking, so any value, including null strings or negative counts, is stored as given.
 */
package com.game.good.klaberjass;

public class NetOnlineRoomData {

	// ID
	int id;
	// 部屋のコード
	String roomCode;
	// 部屋のオーナーの名前
	String ownerName;
	// 現在のプレイヤの数
	int playerNumber;
	// 現在の接続数
	int connectionNumber;
	// 親のパラメータ
	String condition;
	// 対応しているサーバーのID
	int serverID;

	public int getID() {
		return id;
	}
	/**
	 * The accessor pair is named getID/setID even though the field is id.
	 */
	public void setID(int id) {
		this.id = id;
	}
	public String getRoomCode() {
		return roomCode;
	}
	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public int getPlayerNumber() {
		return playerNumber;
	}
	public void setPlayerNumber(int playerNumber) {
		this.playerNumber = playerNumber;
	}
	public int getConnectionNumber() {
		return connectionNumber;
	}
	public void setConnectionNumber(int connectionNumber) {
		this.connectionNumber = connectionNumber;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public int getServerID() {
		return serverID;
	}
	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

}
