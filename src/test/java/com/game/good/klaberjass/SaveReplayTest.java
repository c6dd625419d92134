package com.game.good.klaberjass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

/** A game kept over a pause and a new start; a logged game replayed from the list. */
@RunWith(RobolectricTestRunner.class)
public class SaveReplayTest {

	/** Deals and plays a few turns, then stops the activity. */
	static Main playAndPause(ActivityController<GeneralActivity> controller, int turns) {
		GeneralActivity activity = controller.setup().get();
		Main main = activity.main;
		main.surfaceChanged(main.getHolder(), 0, 960, 500);
		Play.idle();
		Play.render(main);
		Play.tap(main, main.vPanel.bmpAreaBtn1);
		Random random = new Random(2);
		long end = System.currentTimeMillis() + 60000;
		for (int i = 0; i < turns && System.currentTimeMillis() < end; ) {
			Play.run(5);
			Play.answerDialog();
			if (main.vPanel.state == 6) {
				Play.render(main);
				GameTest.playTurn(main, random);
				i++;
			}
		}
		while (System.currentTimeMillis() < end) {
			Play.run(5);
			Play.answerDialog();
			// the loop waits for this side's tap, so nothing moves between the check and the pause
			synchronized (main) {
				if (main.vPanel.state == 6) {
					controller.pause().stop();
					return main;
				}
			}
		}
		return main;
	}

	static Main restart() {
		return Play.start().main;
	}

	@Test
	public void gameInProgressComesBackOnTheNextStart() {
		Play.fastSettings();
		Main before = playAndPause(Robolectric.buildActivity(GeneralActivity.class), 3);
		String layout = before.engine.getCardLayout().getDataString();
		int state = before.engine.getState();
		Main after = restart();
		assertEquals(layout, after.engine.getCardLayout().getDataString());
		assertEquals(state, after.engine.getState());
		assertEquals(before.engine.getDealer(), after.engine.getDealer());
		// a game in play comes back without the banner
		android.view.View banner = after.context.adManager.banner.viewAdMobBanner;
		Play.waitFor(() -> banner.getVisibility() == android.view.View.GONE);
		assertEquals(android.view.View.GONE, banner.getVisibility());
	}

	@Test
	public void savingOffOrAnotherLevelStartsANewGame() {
		Play.fastSettings("ai_level", "2");
		playAndPause(Robolectric.buildActivity(GeneralActivity.class), 2);
		Play.fastSettings("ai_level", "4");
		assertEquals(0, restart().engine.getState());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("save", false).putString("ai_level", "2").commit();
		playAndPause(Robolectric.buildActivity(GeneralActivity.class), 2);
		assertEquals(0, restart().engine.getState());
	}

	/** The replay to the end of the hand, when the score dialog is due. */
	static void handEnd(Main main) {
		Play.waitFor(() -> main.vPanel.isShowingDialog);
	}

	@Test
	public void loggedGameReplaysHandByHand() {
		Play.fastSettings();
		Main main = Play.start().main;
		Play.tap(main, main.vPanel.bmpAreaBtn1);
		GameTest.playToEnd(main, new Random(3));
		main.vPanel.stop();
		GameLogHeader header = main.log.getGameLogHeaderList().get(0);
		GameLogData logged = main.log.getGameLogData(header.getFileName());

		GeneralActivity replay = Robolectric.buildActivity(GeneralActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
						.putExtra(GeneralActivity.EXTRA_LOG, header.getFileName())).setup().get();
		Main r = replay.main;
		assertTrue(replay.isReplayMode());
		r.surfaceChanged(r.getHolder(), 0, 960, 500);
		Play.idle();
		Play.render(r);
		Play.tap(r, r.vPanel.bmpAreaBtn1);
		handEnd(r);
		// every move of the first hand was played back, in order, up to the next deal
		assertEquals(1, r.engine.getDeal());
		assertEquals("d:layout", logged.getKey(r.log.getDataIndex()));
		String hand1 = r.engine.getCardLayout().getDataString();
		Play.waitFor(() -> Play.answerDialog());
		Play.waitFor(() -> r.engine.getDeal() == 2);
		assertEquals(2, r.engine.getDeal());

		Play.render(r);
		Play.tapMenu(r, Main.MENU_REPLAY_BACK);
		Play.waitFor(() -> r.engine.getDeal() == 1);
		handEnd(r);
		assertEquals("index " + r.vPanel.replayData.getIndex() + " stop " + r.vPanel.replayStopFlg + " state "
				+ r.engine.getState() + "/" + r.vPanel.state, 1, r.engine.getDeal());
		assertEquals(hand1, r.engine.getCardLayout().getDataString());
		Play.waitFor(() -> Play.answerDialog());
		Play.waitFor(() -> r.engine.getDeal() == 2);
		Play.render(r);
		Play.tapMenu(r, Main.MENU_REPLAY_NEXT);
		// past the last hand seen, next plays the hand through to the next one
		Play.waitFor(() -> {
			Play.answerDialog();
			return r.engine.getDeal() == 3;
		});
		assertEquals(3, r.engine.getDeal());
	}
}
