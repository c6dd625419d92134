/*
 * Robolectric tests that drive the game activity through the Play helpers. They check drawn pixels
 * against the table colour, count draws after the surface is rebuilt, and play a whole game by
 * random taps until the engine returns to state 0. They also open the score info, the opponents
 * dialog and the rules dialog. playToEnd and playTurn act as a person at the table, tapping the
 * shown buttons and cards in a seeded random order.
 */
package com.game.good.klaberjass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The start, a whole game against the computer by taps, and the opponents and rules dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void startDrawsTheTableWithDealAndMenuBar() {
		GeneralActivity activity = Play.start();
		Main main = activity.main;
		Bitmap screen = Play.render(main);
		// Any pixel differing from the table colour at the centre of the Deal button shows that
		// the button was drawn.
		int table = BackgroundColor.getColor(main.settings.getBackgroundColor());
		DrawBitmap deal = main.vPanel.bmpAreaBtn1;
		assertNotEquals(table, screen.getPixel(deal.posX + deal.getWidth() / 2, deal.posY + deal.getHeight() / 2));
		assertEquals(Main.MENU_NEWGAME, main.menuItem[0]);
		DrawBitmap newgame = main.menuBitmap[0];
		// Sampled two pixels below the top edge of the first menu bitmap, at its horizontal
		// centre.
		assertNotEquals(table, screen.getPixel(newgame.posX + newgame.getWidth() / 2, newgame.posY + 2));
		assertEquals(0, main.engine.getState());
	}

	@Test
	public void surfaceMadeAgainWithTheSameSizeDrawsTheTable() {
		Main main = Play.start().main;
		// The first panel is stopped, so only the replacement's drawView calls are counted.
		main.vPanel.stop();
		int[] draws = {0};
		main.vPanel = new PanelView(main) {
			@Override
			void drawView() {
				draws[0]++;
			}
		};
		// Given the surface size again, surfaceChanged must trigger exactly one drawView.
		main.surfaceChanged(main.getHolder(), 0, 960, 500);
		assertEquals(1, draws[0]);
	}

	@Test
	public void wholeGameAgainstTheComputerToItsWinner() {
		Play.fastSettings();
		Main main = Play.start().main;
		int typeID = main.stats.getGameTypeID(main.settings);
		Play.tap(main, main.vPanel.bmpAreaBtn1);
		// Seed 1 makes the tap order, and so the game, repeat on each run.
		playToEnd(main, new Random(1));
		assertEquals(0, main.engine.getState());
		assertEquals(1, main.stats.getTotal(typeID));
		// One finished game adds one to this game type's total and one header to the game log.
		assertEquals(1, main.log.getGameLogHeaderList().size());
	}

	/** Taps as a person until the game is over: the shown buttons and cards in random order. */
	static void playToEnd(Main main, Random random) {
		// A wall-clock cap of 120 s ends the loop if the game never ends; the state assertion
		// after it then fails.
		long end = System.currentTimeMillis() + 120000;
		do {
			Play.run(5);
			Play.answerDialog();
			// Taps are made only in panel state 6; render first, so each tap area has its position
			// on screen.
			if (main.vPanel.state == 6) {
				Play.render(main);
				playTurn(main, random);
			}
		} while (main.engine.getState() != 0 && System.currentTimeMillis() < end);
	}

	static void playTurn(Main main, Random random) {
		PanelView p = main.vPanel;
		List<DrawBitmap> areas = new ArrayList<>();
		Collections.addAll(areas, p.bmpAreaBtn21, p.bmpAreaBtn22, p.bmpAreaBtn23, p.bmpAreaBtn31,
				p.bmpAreaBtn32, p.bmpAreaBtn33, p.bmpAreaBtn34, p.bmpAreaBtn35, p.bmpAreaCardS);
		// Empty hand slots are null and are left out.
		for (DrawBitmap d : p.bmpAreaHandS) if (d != null) areas.add(d);
		Collections.shuffle(areas, random);
		for (DrawBitmap area : areas) {
			int before = main.engine.getState();
			Play.tap(main, area);
			Play.tap(main, area);
			// Each area is tapped twice; the turn stops once the panel leaves state 6 or the
			// engine state moves, meaning a tap was taken.
			if (p.state != 6 || main.engine.getState() != before) return;
		}
	}

	@Test
	public void scoreImageOpensTheScoreInfo() {
		Play.fastSettings();
		Main main = Play.start().main;
		Play.tap(main, main.vPanel.bmpAreaBtn1);
		// The score image is tapped only after the engine reaches state 2, and rendering first
		// places its area.
		Play.waitFor(() -> main.engine.getState() >= 2);
		Play.render(main);
		Play.tap(main, main.vPanel.bmpAreaScore);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		android.widget.TextView name = dialog.findViewById(R.id.name_s);
		android.widget.TextView total = dialog.findViewById(R.id.total_n);
		assertEquals(main.settings.getPlayerName(), name.getText().toString());
		// Right after the first deal the N side's total is still 0.
		assertEquals("0", total.getText().toString());
	}

	@Test
	public void opponentsDialogChangesTheComputerLevel() {
		Main main = Play.start().main;
		Play.tapMenu(main, Main.MENU_OPPONENTS);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The item at index 4 is expected to set AI level 5 and a BrainLv5 brain; Play.run(300)
		// gives the change time to take effect.
		dialog.getListView().performItemClick(null, 4, 4);
		Play.answerDialog();
		Play.run(300);
		assertEquals(5, main.settings.getAILevel());
		assertTrue(main.brain.brain instanceof BrainLv5);
	}

	@Test
	public void rulesDialogShowsTheRules() {
		Main main = Play.start().main;
		Play.tapMenu(main, Main.MENU_RULES);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
		// The dialog's text must match getSettingInfo for the current settings exactly, and it
		// must include the schmeiss rule's text.
		assertEquals(new GameRules(main.context).getSettingInfo(main.settings), text);
		assertTrue(text.contains(main.context.getString(R.string.p_schmeiss_enable)));
	}
}
