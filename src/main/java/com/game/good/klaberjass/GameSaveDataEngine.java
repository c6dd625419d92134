/*
 * Serializable copy of the game engine's deal, turn and scoring state. saveData reads each engine
 * field into the holder and loadData writes each one back, using the same names in the same order.
 * Arrays and the layout are assigned by reference, so the holder points at the engine's own
 * objects until GameSave serializes them. A GameEngine field that must survive a restart needs a
 * field here plus a line in both methods.
 */
package com.game.good.klaberjass;

import java.io.Serializable;

class GameSaveDataEngine implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * CardLayout must itself be serializable; otherwise writeObject throws an IOException and
	 * GameSave.saveData returns false.
	 */
	CardLayout layout;
	
	boolean playing;
	
	int state;
	
	int gameState;
	
	int deal;
	
	int dealer;
	
	int turn;
	
	int maker;
	
	int trumpSuit;

	boolean flgBellaS;
	
	boolean flgBellaN;
	
	int totalScoreS;
	
	int totalScoreN;
	
	int makerScoreS;
	
	int makerScoreN;
	
	int trickScoreS;
	
	int trickScoreN;
	
	int trickCount;
	
	int abeyanceScore;
	
	boolean[] selectedS;
	
	boolean[] selectedN;
	
	boolean[] selectDisabledS;
	
	boolean[] selectDisabledN;
	
	public void saveData( GameEngine engine ) {
		layout = engine.layout;
		playing = engine.playing;
		state = engine.state;
		gameState = engine.gameState;
		deal = engine.deal;
		dealer = engine.dealer;
		turn = engine.turn;
		maker = engine.maker;
		trumpSuit = engine.trumpSuit;
		flgBellaS = engine.flgBellaS;
		flgBellaN = engine.flgBellaN;
		totalScoreS = engine.totalScoreS;
		totalScoreN = engine.totalScoreN;
		makerScoreS = engine.makerScoreS;
		makerScoreN = engine.makerScoreN;
		trickScoreS = engine.trickScoreS;
		trickScoreN = engine.trickScoreN;
		trickCount = engine.trickCount;
		abeyanceScore = engine.abeyanceScore;
		selectedS = engine.selectedS;
		selectedN = engine.selectedN;
		selectDisabledS = engine.selectDisabledS;
		selectDisabledN = engine.selectDisabledN;
	}	
	
	public void loadData( GameEngine engine ) {
		engine.layout = layout;
		engine.playing = playing;
		engine.state = state;
		engine.gameState = gameState;
		engine.deal = deal;
		engine.dealer = dealer;
		engine.turn = turn;
		engine.maker = maker;
		engine.trumpSuit = trumpSuit;
		engine.flgBellaS = flgBellaS;
		engine.flgBellaN = flgBellaN;
		engine.totalScoreS = totalScoreS;
		engine.totalScoreN = totalScoreN;
		engine.makerScoreS = makerScoreS;
		engine.makerScoreN = makerScoreN;
		engine.trickScoreS = trickScoreS;
		engine.trickScoreN = trickScoreN;
		engine.trickCount = trickCount;
		engine.abeyanceScore = abeyanceScore;
		engine.selectedS = selectedS;
		engine.selectedN = selectedN;
		engine.selectDisabledS = selectDisabledS;
		engine.selectDisabledN = selectDisabledN;
	}	

}
