/*
 * Top-level object written to the save file, bundling the screen state and AI level with the
 * engine, brain and panel snapshots.
 */
package com.game.good.klaberjass;

import java.io.Serializable;

class GameSaveData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	int state;
	
	int aiLevel;
	
	GameSaveDataEngine engine = new GameSaveDataEngine();
	
	GameSaveBrain brain = new GameSaveBrain();
	
	GameSavePanel panel = new GameSavePanel();
	
	public GameSaveData() {
	}
	
}
