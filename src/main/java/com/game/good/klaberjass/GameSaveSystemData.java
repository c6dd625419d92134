/*
 * Serializable holder for the online account login, which GameSave writes to the system file. The
 * ID and password are kept only when the save-ID flag is set; otherwise both are cleared, both on
 * save and again on load.
 */
package com.game.good.klaberjass;

import java.io.Serializable;

class GameSaveSystemData implements Serializable {

	private static final long serialVersionUID = 1L;

	String netOnlineID;

	String netOnlinePassword;
	
	boolean netOnlineSaveID;

	public GameSaveSystemData() {
	}

	public void saveData( NetOnlineServicePrivate src ) {
		netOnlineSaveID = src.saveId;
		if ( netOnlineSaveID ) {
			netOnlineID = src.userID;
			netOnlinePassword = src.userPassword;
		} else {
			netOnlineID = "";
			netOnlinePassword = "";
		}
	}

	public void loadData( NetOnlineServicePrivate dst ) {
		dst.saveId = netOnlineSaveID;
		if ( dst.saveId ) {
			dst.userID = netOnlineID;
			dst.userPassword = netOnlinePassword;
		} else {
			dst.userID = "";
			dst.userPassword = "";
		}
	}

}
