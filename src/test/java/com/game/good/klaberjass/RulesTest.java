package com.game.good.klaberjass;

import static com.game.good.klaberjass.GameEngine.NO_PLAYER;
import static com.game.good.klaberjass.GameEngine.TRICK_NO;
import static com.game.good.klaberjass.GameEngine.TRICK_OK;
import static com.game.good.klaberjass.GameEngine.TRICK_SUIT;
import static com.game.good.klaberjass.GameEngine.TRICK_SUIT_HIGHER;
import static com.game.good.klaberjass.GameEngine.TRICK_TRUMP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

/**
 * The rules the game rests on, on the program as it runs: the engine's rule methods, and the
 * panel's own steps taken one by one (its loop is stopped, so nothing moves on its own).
 * A card is written suit * 100 + rank: 1 spades, 2 hearts, 3 diamonds, 4 clubs; 1 ace, 7-13.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static final int SPADE = 1, HEART = 2, DIAMOND = 3;

	/** With the king of hearts up: S's six, N's six, then the three each of the second deal. */
	static final int[] DEAL = { 107, 108, 109, 201, 301, 310, 111, 113, 209, 211, 407, 408,
			410, 413, 307, 409, 311, 312 };

	@Test
	public void cardPointsAndTheTrickWinner() throws Exception {
		GameEngine e = start().engine;
		e.setTrumpSuit(HEART);
		e.setMaker(1);
		// trumps J 20, 9 14, A 11, 10 10, K 4, Q 3; plain suits A 11, 10 10, K 4, Q 3, J 2
		int[] ranks = { 11, 9, 1, 10, 13, 12, 8, 7 };
		int[] trump = { 20, 14, 11, 10, 4, 3, 0, 0 };
		int[] plain = { 2, 0, 11, 10, 4, 3, 0, 0 };
		for (int i = 0; i < ranks.length; i++) {
			assertEquals(trump[i], e.getCardPoint(card(HEART * 100 + ranks[i])));
			assertEquals(plain[i], e.getCardPoint(card(SPADE * 100 + ranks[i])));
		}
		assertEquals(152, Arrays.stream(e.getInitCardList()).mapToInt(e::getCardPoint).sum());
		// N leads, S follows, the winner: plain A over 10 over K over Q over J; a trump over any
		// plain card; another plain suit loses; in trumps J over 9 over A
		int[][] tricks = { { 110, 101, 1 }, { 110, 113, 2 }, { 113, 111, 2 }, { 101, 207, 1 },
				{ 101, 301, 2 }, { 207, 101, 2 }, { 201, 211, 1 }, { 201, 209, 1 }, { 211, 209, 2 } };
		for (int[] t : tricks) {
			e.getCardLayout().cardN = card(t[0]);
			e.getCardLayout().cardS = card(t[1]);
			assertEquals(t[0] + " then " + t[1], t[2], e.checkTrickWinner(2));
		}
	}

	@Test
	public void legalCardsAndTheirWarnings() throws Exception {
		Main main = start();
		main.engine.setTrumpSuit(HEART);
		main.engine.setMaker(1);
		main.engine.setTurn(1);
		main.engine.setState(25);
		// S leads: any card
		legal(main, 0, TRICK_OK, 301, 107, 207);
		// a plain lead: follow suit (a lower card will do); void, trump (any trump); void of both, any
		legal(main, 113, TRICK_SUIT, 207, 107);
		legal(main, 113, TRICK_OK, 107, 207);
		legal(main, 113, TRICK_TRUMP, 301, 207);
		legal(main, 113, TRICK_OK, 207, 301);
		legal(main, 113, TRICK_OK, 301, 401);
		// a trump lead: follow with a higher trump when one is held, else with any trump
		legal(main, 210, TRICK_SUIT_HIGHER, 207, 211);
		legal(main, 210, TRICK_OK, 211, 207);
		legal(main, 210, TRICK_OK, 207, 208);
	}

	@Test
	public void bidsInTwoRoundsAndTheUpcardSuitWarning() throws Exception {
		Main main = start();
		GameEngine e = main.engine;
		PanelView p = main.vPanel;
		// first round: the elder (S, N deals) passes, the younger takes the upcard's suit
		rig(main, 2, 213, DEAL);
		step(main, p::clickBidPass1, 3, 2, NO_PLAYER);
		step(main, p::clickBidTake1, 10, 1, 2);
		assertEquals(HEART, e.getTrumpSuit());
		assertArrayEquals(new int[] { 9, 9 }, new int[] { e.getHandCountS(), e.getHandCountN() });
		// second round: the upcard's suit is refused with the warning, another suit is taken
		rig(main, 2, 213, DEAL);
		step(main, p::clickBidPass1, 3, 2, NO_PLAYER);
		step(main, p::clickBidPass1, 4, 1, NO_PLAYER);
		p.clickBidTake2(HEART);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.context.getString(R.string.str_warning4), ShadowToast.getTextOfLatestToast());
		at(e, 4, 1, NO_PLAYER);
		p.clickBidTake2(DIAMOND);
		motions(main);
		// S holds the seven of diamonds, but only the upcard's suit has a dix: on to the melds
		at(e, 10, 1, 1);
		assertEquals(DIAMOND, e.getTrumpSuit());
		// both pass twice: the hand is thrown in and the other player deals anew
		rig(main, 2, 213, DEAL);
		step(main, p::clickBidPass1, 3, 2, NO_PLAYER);
		step(main, p::clickBidPass1, 4, 1, NO_PLAYER);
		step(main, p::clickBidPass2, 5, 2, NO_PLAYER);
		step(main, p::clickBidPass2, 2, 2, NO_PLAYER);
		assertEquals(1, e.getDealer());
		assertArrayEquals(new int[] { 6, 6 }, new int[] { e.getHandCountS(), e.getHandCountN() });
	}

	@Test
	public void schmeissIsAnsweredByPlayingOrByANewDeal() throws Exception {
		Main main = start();
		GameEngine e = main.engine;
		PanelView p = main.vPanel;
		// S (elder) offers; N refuses and so plays the hand, with the upcard's suit as trump
		rig(main, 2, 213, DEAL);
		step(main, p::clickBidSchmeiss, 6, 2, NO_PLAYER);
		step(main, p::clickBidSchmeissNo, 10, 1, 2);
		assertEquals(HEART, e.getTrumpSuit());
		assertEquals(9, e.getHandCountN());
		// N (elder, the computer's side: no message wait) offers; S accepts: a new deal, N deals
		rig(main, 1, 213, DEAL);
		p.clickBidSchmeiss();
		at(e, 6, 1, NO_PLAYER);
		step(main, p::clickBidSchmeissYes, 2, 1, NO_PLAYER);
		assertEquals(2, e.getDealer());
		assertEquals(6, e.getHandCountS());
	}

	@Test
	public void dixIsTheSevenOfTheUpcardSuitAndItsHolderMayExchange() throws Exception {
		Main main = start();
		GameEngine e = main.engine;
		PanelView p = main.vPanel;
		CardLayout l = e.getCardLayout();
		// S holds the seven of hearts, takes the king of hearts, and exchanges
		int[] deal = DEAL.clone();
		deal[3] = 207;
		rig(main, 2, 213, deal);
		step(main, p::clickBidTake1, 8, 1, 1);
		step(main, p::clickDixExchange, 10, 1, 1);
		assertEquals(207, code(l.trump));
		assertTrue(e.getListIndexByKey(l.handS, card(213).getKey()) >= 0);
		assertEquals(-1, e.getListIndexByKey(l.handS, card(207).getKey()));
		// N holds it and passes: the hand and the upcard stay
		deal = DEAL.clone();
		deal[6] = 207;
		rig(main, 2, 213, deal);
		step(main, p::clickBidTake1, 8, 2, 1);
		step(main, p::clickDixExchangePass, 10, 1, 1);
		assertEquals(213, code(l.trump));
		assertTrue(e.containDixInHand(2));
	}

	@Test
	public void sequencesCompareByPointsLengthTopCardThenTrump() throws Exception {
		GameEngine e = start().engine;
		e.setTrumpSuit(HEART);
		e.setMaker(1);
		e.setDealer(1);
		// S is younger (deals), N elder; the results of checkSequence1, 2, 3, 4 in turn:
		// TRICK_NO the elder's run is better, TRICK_SUIT the younger's, TRICK_OK equal so far
		seq(e, "107 108", "", TRICK_OK);									// two cards are no run
		assertEquals(0, e.getSelectedLengthS());
		assertArrayEquals(new int[] { 0, 20, 50, 50 }, new int[] { e.getSequencePoint(0),
				e.getSequencePoint(3), e.getSequencePoint(4), e.getSequencePoint(5) });
		seq(e, "107 108 109", "407 408 409 410", TRICK_NO);				// 20 against 50
		e.setDealer(2);
		seq(e, "107 108 109", "407 408 409 410", TRICK_SUIT);			// the same, N now younger
		e.setDealer(1);
		seq(e, "107 108 109 110 111", "407 408 409 410", TRICK_OK, TRICK_SUIT);	// 50 each: longer
		seq(e, "112 113 101", "411 412 413", TRICK_OK, TRICK_OK, TRICK_SUIT);	// the ace tops a run
		seq(e, "107 108 109", "207 208 209", TRICK_OK, TRICK_OK, TRICK_OK, TRICK_NO);	// trumps
		seq(e, "207 208 209", "407 408 409", TRICK_OK, TRICK_OK, TRICK_OK, TRICK_SUIT);
		seq(e, "107 108 109", "407 408 409", TRICK_OK, TRICK_OK, TRICK_OK, TRICK_OK);
		// the automatic choice: the best run first, then the next; K-A joins
		seq(e, "401 107 209 108 210 109 211 212 407", "");
		e.initSelectedS();
		assertTrue(e.setAutoSequenceS());
		assertArrayEquals(new int[] { 2, 4, 6, 7 }, e.getSelectedIndexS());
		e.setSelectDisabledS();
		assertTrue(e.setAutoSequenceS());
		assertArrayEquals(new int[] { 1, 3, 5 }, e.getSelectedIndexS());
		e.setSelectDisabledS();
		assertFalse(e.setAutoSequenceS());
		e.initSelectDisabledS();
		e.setCardListToHand(e.getHand(1), cards(412, 413, 401));
		assertTrue(e.setAutoSequenceS());
		// bella is the king and queen of trumps only
		assertTrue(e.isBella(card(212)) && e.isBella(card(213)));
		assertFalse(e.isBella(card(113)) || e.isBella(card(211)));
	}

	@Test
	public void meldsAsThePanelAsksThemAndTheMeldSetting() throws Exception {
		Main main = start();
		GameEngine e = main.engine;
		int[] s = { 107, 108, 109, 201, 212, 301, 310, 410, 413 };
		int[] n = { 407, 408, 409, 111, 113, 209, 211, 311, 312 };
		// equal plain runs: nobody scores with meld 1, the elder (S) scores 20 with meld 2
		melds(main, GameSettings.MELD_NEITHER, s, n);
		assertArrayEquals(new int[] { 0, 0 }, new int[] { e.getTrickScoreS(), e.getTrickScoreN() });
		melds(main, GameSettings.MELD_ELDER, s, n);
		assertArrayEquals(new int[] { 20, 0 }, new int[] { e.getTrickScoreS(), e.getTrickScoreN() });
		// the younger's longer run is "not good" for the elder: the elder leads, then N shows 50
		n[3] = 410;
		s[7] = 111;
		melds(main, GameSettings.MELD_NEITHER, s, n);
		assertArrayEquals(new int[] { 0, 50 }, new int[] { e.getTrickScoreS(), e.getTrickScoreN() });
		assertEquals(8, e.getHandCountS());
		assertEquals(2, e.getTurn());
	}

	@Test
	public void tricksBellaLastTrickAndTheHandScore() throws Exception {
		Main main = start();
		GameEngine e = main.engine;
		rig(main, 2, 213, DEAL);
		e.setMaker(1);
		e.setTrumpSuit(HEART);
		e.setCardListToHand(e.getHand(1), cards(212, 213));
		e.setCardListToHand(e.getHand(2), cards(201, 208));
		for (int i = 0; i < 7; i++) e.countTrick();
		e.setState(25);
		e.setTurn(1);
		main.vPanel.state = 6;
		// the queen of trumps led must be overtrumped; the winner leads
		play(main, 212);
		assertEquals(TRICK_SUIT_HIGHER, e.checkValidTrickCard(card(208)));
		play(main, 201);
		assertEquals(2, e.getTurn());
		assertEquals(3 + 11, e.getTrickScoreN());
		// the king after the queen is bella 20; the last trick 10; then the hand is scored
		play(main, 208);
		play(main, 213);
		assertEquals(9, e.getTrickCount());
		assertEquals(30, e.getState());
		assertEquals(4 + 20 + 10, e.getTrickScoreS());
		assertArrayEquals(new int[] { 34, 14 }, new int[] { e.getTotalScoreS(), e.getTotalScoreN() });
	}

	@Test
	public void scoringWithMakerPointAndTheGameEnd() throws Exception {
		Main main = start();
		GameEngine e = main.engine;
		setting(main, "maker_point", GameSettings.MAKER_POINT_NOTHING);
		score(e, 1, 100, 62, 100, 62);		// the maker wins: each keeps its own
		score(e, 1, 60, 102, 0, 162);		// the maker loses: all to the opponent
		score(e, 2, 90, 72, 162, 0);
		score(e, 1, 81, 81, 0, 81);			// a tie: the maker scores nothing, nothing is held
		score(e, 2, 70, 92, 70, 92);
		assertArrayEquals(new int[] { 332, 397 }, new int[] { e.getTotalScoreS(), e.getTotalScoreN() });
		assertFalse(e.checkGameEnd());
		setting(main, "maker_point", GameSettings.MAKER_POINT_WINNER);
		score(e, 2, 81, 81, 81, 0);			// the maker's 81 are held for the next hand's winner
		score(e, 2, 100, 62, 162 + 81, 0);
		score(e, 1, 81, 81, 0, 81);
		score(e, 1, 100, 62, 100 + 81, 62);
		// 500 ends the game, the higher total wins; a tie plays on
		e.totalScoreS = 499;
		e.totalScoreN = 480;
		assertFalse(e.checkGameEnd());
		e.totalScoreS = 500;
		assertTrue(e.checkGameEnd());
		assertEquals(1, e.checkWinner());
		e.totalScoreN = 500;
		assertTrue(e.checkTie());
		assertEquals(NO_PLAYER, e.checkWinner());
	}

	@Test
	public void eachLevelPlaysAWholeHandWithLegalCards() throws Exception {
		for (int level = 1; level <= 6; level++) {
			Main main = start();
			GameEngine e = main.engine;
			PanelView p = main.vPanel;
			main.brain.initLevel(level);
			assertTrue(level == 6 ? main.brain.aiLevel <= 5 : main.brain.aiLevel == level);
			// the same brain bids, melds and plays for both sides, through the panel's own steps;
			// the panel refuses (and stays) on an illegal card or a second bid on the upcard's suit
			p.clickDeal();
			int meld = 0, bella = 0;
			for (int i = 0; e.getState() != 30; i++) {
				assertTrue("hand stuck at state " + e.getState(), i < 20000);
				int before = e.getTrickScoreS() + e.getTrickScoreN(), was = e.getState();
				if (p.state == 4) p.tick(); else p.aiturn();
				assertTrue("refused at state " + was, p.state == 4 || e.getState() != was);
				int delta = e.getTrickScoreS() + e.getTrickScoreN() - before;
				if (e.getState() == 19 && was != 19) {
					assertTrue("meld " + delta, delta == 20 || delta == 50);
					meld += delta;
				}
				if (e.getState() == 10) bella = bella(e, 1) + bella(e, 2);
			}
			List<Card> played = new ArrayList<>(Arrays.asList(e.getCardLayout().wasteS.getCardList()));
			played.addAll(Arrays.asList(e.getCardLayout().wasteN.getCardList()));
			assertEquals(9, e.getTrickCount());
			assertEquals(18, played.size());
			assertEquals(0, e.getHandCountS() + e.getHandCountN());
			// every point: the cards taken, the last trick, the melds shown, bella
			int points = played.stream().mapToInt(e::getCardPoint).sum();
			int s = e.getTrickScoreS(), n = e.getTrickScoreN();
			assertEquals(points + 10 + meld + bella, s + n);
			assertNotEquals(NO_PLAYER, e.getMaker());
			int makerPoints = e.getMaker() == 1 ? s : n;
			assertEquals(makerPoints * 2 == s + n ? makerPoints : s + n, e.getTotalScoreS() + e.getTotalScoreN());
		}
	}

	static Main start() throws InterruptedException {
		prefs("animation", "60", "animation_message", "1", "animation_trick", "1");
		Main main = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
		// the host lays the view out, which starts the loop: stop it, the test takes each step
		Thread loop = main.vPanel.thread;
		main.vPanel.stop();
		if (loop != null) loop.join();
		return main;
	}

	static void prefs(String... kv) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < kv.length; i += 2) edit.putString(kv[i], kv[i + 1]);
		edit.commit();
	}

	/** Runs the motions under way to their end, as the loop would. */
	static void motions(Main main) {
		drive(main, () -> main.vPanel.state != 4);
	}

	/** Steps as the loop would, the brain deciding for both sides, until done. */
	static void drive(Main main, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 1000);
			if (main.vPanel.state == 4) main.vPanel.tick(); else main.vPanel.aiturn();
		}
	}

	static Card card(int code) {
		Card c = new Card();
		c.setSuit(code / 100);
		c.setRank(code % 100);
		c.setKey((code / 100 - 1) * 8 + (code % 100 == 1 ? 1 : code % 100 - 5));
		return c;
	}

	static Card[] cards(int... codes) {
		return Arrays.stream(codes).mapToObj(RulesTest::card).toArray(Card[]::new);
	}

	static int code(Card c) {
		return c.getSuit() * 100 + c.getRank();
	}

	static void at(GameEngine e, int state, int turn, int maker) {
		assertArrayEquals(new int[] { state, turn, maker }, new int[] { e.getState(), e.getTurn(), e.getMaker() });
	}

	/** The player on turn answers through the panel; then the state, turn and maker it leads to. */
	static void step(Main main, Runnable answer, int state, int turn, int maker) {
		answer.run();
		motions(main);
		at(main.engine, state, turn, maker);
	}

	/** A deal at the first bid: S's six, N's six, the stock with the second deal's six on top. */
	static void rig(Main main, int dealer, int upcard, int[] deal) {
		GameEngine e = main.engine;
		e.initGame();
		e.setDealer(dealer);
		List<Integer> used = IntStream.concat(Arrays.stream(deal), IntStream.of(upcard)).boxed().toList();
		List<Card> stock = new ArrayList<>(Arrays.stream(e.getInitCardList()).filter(c -> !used.contains(code(c))).toList());
		for (int i = deal.length - 1; i >= 12; i--) stock.add(card(deal[i]));
		stock.forEach(c -> c.setReverse(true));
		CardLayout l = e.getCardLayout();
		l.setLayoutData(stock.toArray(new Card[0]));
		for (int i = 0; i < 6; i++) {
			l.handS[i] = card(deal[i]);
			l.handN[i] = card(deal[6 + i]);
			l.handN[i].setReverse(true);
		}
		l.trump = card(upcard);
		e.setTurn(e.getOpponent(dealer));
		e.setState(2);
		e.setGameState(2);
		main.vPanel.state = main.vPanel.getThinkState();
	}

	/** S plays hand[0] after N's lead: the engine's code, and the panel's warning for a refusal. */
	static void legal(Main main, int lead, int code, int... hand) {
		GameEngine e = main.engine;
		CardLayout l = e.getCardLayout();
		l.cardN = lead == 0 ? null : card(lead);
		e.setCardListToHand(l.handS, cards(hand));
		Card c = l.handS[0];
		assertEquals(code, e.checkValidTrickCard(c));
		if (code == TRICK_OK) return;
		int[] warnings = { 0, 0, 0, R.string.str_warning1, R.string.str_warning2, R.string.str_warning3 };
		ShadowToast.reset();
		assertFalse(main.vPanel.clickTrick(c, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.context.getString(warnings[code]), ShadowToast.getTextOfLatestToast());
		assertEquals(25, e.getState());
		assertNull(l.cardS);
	}

	/** S's and N's hands, all their cards selected; then checkSequence1.. must give the results. */
	static void seq(GameEngine e, String s, String n, int... results) {
		String[] hands = { s, n };
		for (int p = 1; p <= 2; p++) {
			int[] codes = Arrays.stream(hands[p - 1].split(" ")).filter(c -> !c.isEmpty()).mapToInt(Integer::parseInt).toArray();
			e.setCardListToHand(e.getHand(p), cards(codes));
			e.initSelected(p);
			for (int i = 0; i < codes.length; i++) e.getSelected(p)[i] = true;
		}
		for (int i = 0; i < results.length; i++) {
			int got = i == 0 ? e.checkSequence1() : i == 1 ? e.checkSequence2() : i == 2 ? e.checkSequence3() : e.checkSequence4();
			assertEquals(s + " / " + n + " check " + (i + 1), results[i], got);
		}
	}

	/** From the first meld (S elder, hearts trump) until the tricks start, the brain choosing the runs. */
	static void melds(Main main, int meldSetting, int[] s, int[] n) {
		setting(main, "meld", meldSetting);
		GameEngine e = main.engine;
		rig(main, 2, 213, DEAL);
		e.setMaker(1);
		e.setTrumpSuit(HEART);
		e.setCardListToHand(e.getHand(1), cards(s));
		e.setCardListToHand(e.getHand(2), cards(n));
		e.setState(10);
		e.setGameState(5);
		main.vPanel.state = 6;
		drive(main, () -> e.getState() == 25 && main.vPanel.state != 4);
	}

	/** The player on turn plays the card and the motions run. */
	static void play(Main main, int code) {
		GameEngine e = main.engine;
		int index = e.getHandIndexByKey(card(code).getKey());
		assertTrue(main.vPanel.clickTrick(e.getHandCardByIndex(index), index));
		motions(main);
	}

	static void setting(Main main, String key, int value) {
		prefs(key, String.valueOf(value));
		main.settings.load();
		main.settings.setNetValue();
	}

	/** One hand settled: the maker, the trick points, then the points each side is given. */
	static void score(GameEngine e, int maker, int s, int n, int gotS, int gotN) {
		int totalS = e.getTotalScoreS(), totalN = e.getTotalScoreN();
		e.initGame();
		e.setMaker(maker);
		e.addTrickScoreS(s);
		e.addTrickScoreN(n);
		e.calcScore();
		assertArrayEquals(new int[] { gotS, gotN }, new int[] { e.getTotalScoreS() - totalS, e.getTotalScoreN() - totalN });
	}

	static int bella(GameEngine e, int player) {
		return Arrays.stream(e.getHand(player)).filter(c -> c != null && e.isBella(c)).count() == 2 ? 20 : 0;
	}
}
