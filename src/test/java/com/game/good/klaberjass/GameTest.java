package com.game.good.klaberjass;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** A person's taps: on each own turn, the shown buttons and cards in random order until one takes. */
	static void playTurn(Main main, Random random) {
		PanelView p = main.vPanel;
		List<DrawBitmap> areas = new ArrayList<>();
		Collections.addAll(areas, p.bmpAreaBtn21, p.bmpAreaBtn22, p.bmpAreaBtn23, p.bmpAreaBtn31,
				p.bmpAreaBtn32, p.bmpAreaBtn33, p.bmpAreaBtn34, p.bmpAreaBtn35, p.bmpAreaCardS);
		for (DrawBitmap d : p.bmpAreaHandS) if (d != null) areas.add(d);
		Collections.shuffle(areas, random);
		for (DrawBitmap area : areas) {
			int before = main.engine.getState();
			long a = System.currentTimeMillis();
			Play.tap(main, area);
			Play.tap(main, area);
			if (System.currentTimeMillis() - a > 100) System.out.println("slow tap " + (System.currentTimeMillis() - a) + " st " + before + " -> " + main.engine.getState());
			if (p.state != 6 || main.engine.getState() != before) return;
		}
	}

	@Test
	public void wholeGameAgainstTheComputer() {
		Play.fastSettings();
		GeneralActivity activity = Play.start();
		Main main = activity.main;
		Random random = new Random(1);
		Play.tap(main, main.vPanel.bmpAreaBtn1);
		long end = System.currentTimeMillis() + 120000; long t0 = System.currentTimeMillis();
		int lastState = -1, same = 0;
		while (System.currentTimeMillis() < end && main.engine.getState() != 0) {
			Play.run(5);
			Play.answerDialog();
			if (main.vPanel.state == 6) {
				long a = System.currentTimeMillis();
				Play.render(main);
				long b = System.currentTimeMillis();
				playTurn(main, random);
				System.out.println("render " + (b - a) + " turn " + (System.currentTimeMillis() - b));
			}
			int st = main.engine.getState() * 100 + main.vPanel.state;
			if (st == lastState) same++; else { same = 0; lastState = st; System.out.println((System.currentTimeMillis() - t0) + " state " + main.engine.getState() + "/" + main.vPanel.state + " turn " + main.engine.getTurn()); }
			if (same > 100) { System.out.println("STUCK " + main.engine.getState() + "/" + main.vPanel.state + " cat " + main.vPanel.anmManager.getCategory() + " type " + main.vPanel.anmManager.getType() + " seq " + main.vPanel.motionSeq); break; }
		}
		assertTrue(main.engine.getState() == 0);
	}
}
