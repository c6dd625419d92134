package com.game.good.klaberjass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Two activities play over TCP/IP on loopback: one hosts, the other joins through the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NetTcpipServiceTest {

	int port;

	@Before
	public void setUp() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Play.fastSettings("opponent", "3", "port", String.valueOf(port));
	}

	@Test
	public void hostAndJoinPlayAGame() throws Exception {
		Main host = start();
		Main client = start();
		connect(host, client);
		playGame(host, client);
	}

	@Test
	public void hostResumesInterruptedGame() throws Exception {
		Main host = start();
		Main client = start();
		connect(host, client);
		assertFalse(host.net.checkResume());
		deal(host, client);
		String layout = host.engine.getCardLayout().getDataString();
		breakAndConnectAgain(host, client);
		assertTrue(host.net.checkResume());
		assertEquals(layout, host.engine.getCardLayout().getDataString());
		assertSameLayout(host, client);
		assertTrue(client.vPanel.state == 5 || client.vPanel.state == 6);
	}

	/** The link goes (the host keeps the game) and both start anew: the host's game comes back. */
	void breakAndConnectAgain(Main host, Main client) throws Exception {
		client.net.stop();
		until(() -> host.vPanel.errorNetFlg && host.vPanel.state == 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_msg_lost), ShadowToast.getTextOfLatestToast());
		connectAgain(host, client);
	}

	void connectAgain(Main host, Main client) throws Exception {
		synchronized (host) {
			host.vPanel.newgame();
		}
		synchronized (client) {
			client.vPanel.newgame();
		}
		connect(host, client);
	}

	@Test
	public void gameStoppedBetweenHandsGoesOnToTheNextDeal() throws Exception {
		ActivityController<GeneralActivity> hostApp = Robolectric.buildActivity(GeneralActivity.class).setup();
		Main host = hostApp.get().main;
		host.surfaceChanged(host.getHolder(), 0, 960, 500);
		Main client = start();
		connect(host, client);
		deal(host, client);
		playHand(host, client);
		// both apps go while the score shows (the host's keeps the game): it shows again on both
		// sides, with the names
		client.net.stop();
		hostApp.pause().resume();
		connectAgain(host, client);
		until(() -> host.vPanel.dialogScore != null && client.vPanel.dialogScore != null);
		for (Main main : new Main[] {host, client}) {
			assertNotEquals("", ((TextView) main.vPanel.dialogScore.findViewById(R.id.name_n)).getText().toString());
		}
		// stopped after the host (next non-dealer) closed it: the other side deals the next hand
		closeScore(host);
		breakAndConnectAgain(host, client);
		until(() -> host.engine.getState() >= 2 && client.engine.getState() >= 2
				&& host.vPanel.state != 4 && client.vPanel.state != 4);
		assertEquals(1, client.engine.getDealer());
		assertSameLayout(host, client);
	}

	@Test
	public void portOutOfRangeEndsInAMessage() throws Exception {
		Play.fastSettings("port", "70000");
		Main host = start();
		shadowOf(choice(host)).clickOnItem(0);
		until(() -> RuntimeEnvironment.getApplication().getString(R.string.net_msg_failed)
				.equals(ShadowToast.getTextOfLatestToast()));
		until(() -> ((NetStreamService) host.net).dialog == null);
	}

	@Test
	public void protocolErrors() throws Exception {
		// a joining peer of another protocol, then a link that goes
		Main host = start();
		hostThroughDialog(host);
		try (Socket peer = new Socket("127.0.0.1", port)) {
			peer.setSoTimeout(10000);
			new PrintWriter(peer.getOutputStream(), true).println("other 1.0");
			until(() -> host.vPanel.errorNetFlg && ((NetTcpipService) host.net).socket.isClosed());
			assertEquals(-1, peer.getInputStream().read());
		}
		assertFalse(host.net.isConnected());

		// a host of another protocol
		Main client = start();
		try (ServerSocket server = new ServerSocket(port)) {
			server.setSoTimeout(10000);
			joinThroughDialog(client);
			try (Socket peer = server.accept()) {
				peer.setSoTimeout(10000);
				until(() -> client.vPanel.netInitStage > 0);
				BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
				assertEquals(client.vPanel.getNetInitText(), in.readLine());
				new PrintWriter(peer.getOutputStream(), true).println("other 1.0");
				until(() -> client.vPanel.errorNetFlg);
			}
		}

		// the link goes mid-handshake: the other side is told
		Main client2 = start();
		try (ServerSocket server = new ServerSocket(port)) {
			server.setSoTimeout(10000);
			joinThroughDialog(client2);
			server.accept().close();
			until(() -> client2.vPanel.errorNetFlg);
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_msg_lost), ShadowToast.getTextOfLatestToast());
	}

	// region : helpers (also for the Bluetooth test)

	/** An activity with its surface sized: the loop runs and the service's dialog is up. */
	static Main start() throws Exception {
		return Play.start().main;
	}

	void hostThroughDialog(Main host) throws Exception {
		shadowOf(choice(host)).clickOnItem(0);
		until(() -> ((NetTcpipService) host.net).serverSocket != null);
	}

	void joinThroughDialog(Main client) throws Exception {
		AlertDialog choice = choice(client);
		shadowOf(choice).clickOnItem(1);
		until(() -> ((NetStreamService) client.net).dialog != choice);
		AlertDialog dialog = ((NetStreamService) client.net).dialog;
		((EditText) shadowOf(dialog).getView()).setText("127.0.0.1");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> client.net.getConnectionType() == NetService.TYPE_CLIENT);
	}

	/** The service's first dialog: host or join. */
	static AlertDialog choice(Main main) throws Exception {
		until(() -> ((NetStreamService) main.net).dialog != null);
		return ((NetStreamService) main.net).dialog;
	}

	/** Host and join through the dialogs, until the handshake is over. */
	void connect(Main host, Main client) throws Exception {
		hostThroughDialog(host);
		joinThroughDialog(client);
		handshake(host, client);
	}

	static void handshake(Main host, Main client) throws Exception {
		until(() -> host.vPanel.state != 10 && host.vPanel.state != 0
				&& client.vPanel.state != 10 && client.vPanel.state != 0);
		assertEquals(NetService.TYPE_SERVER, host.net.getConnectionType());
		assertEquals(NetService.TYPE_CLIENT, client.net.getConnectionType());
	}

	/** The host deals (Deal button) and both sides wait for the first bid. */
	static void deal(Main host, Main client) throws Exception {
		Play.render(host);
		Play.tap(host, host.vPanel.bmpAreaBtn1);
		until(() -> host.engine.getState() >= 2 && client.engine.getState() >= 2
				&& host.vPanel.state != 4 && client.vPanel.state != 4);
	}

	/**
	 * Hand after hand to the game's end, the layouts and the scores agreeing; after the first hand
	 * both sides' totals are put near 500 (mirrored), so that the game ends soon. Then the host
	 * deals the next game.
	 */
	static void playGame(Main host, Main client) throws Exception {
		deal(host, client);
		for (int hand = 1; ; hand++) {
			assertSameLayout(host, client);
			playHand(host, client);
			assertSameLayout(host, client);
			assertEquals(host.engine.getTotalScoreS(), client.engine.getTotalScoreN());
			assertEquals(host.engine.getTotalScoreN(), client.engine.getTotalScoreS());
			boolean end = host.engine.checkGameEnd() && !host.engine.checkTie();
			// the next dealer closes the score last, then deals
			boolean hostDeals = host.engine.getDealer() != 1;
			closeScore(hostDeals ? client : host);
			closeScore(hostDeals ? host : client);
			if (end) break;
			until(() -> host.engine.getState() >= 2 && client.engine.getState() >= 2
					&& host.vPanel.state != 4 && client.vPanel.state != 4);
			if (hand == 1) {
				synchronized (host) {
					host.engine.totalScoreS = client.engine.totalScoreN = 490;
					host.engine.totalScoreN = client.engine.totalScoreS = 480;
				}
			}
		}
		until(() -> host.vPanel.state == 6 && host.engine.getState() == 0 && client.engine.getState() == 0);
		deal(host, client);
		assertSameLayout(host, client);
	}

	/** Both sides play the hand by taps until both show the score. */
	static void playHand(Main host, Main client) throws Exception {
		until(() -> {
			move(host);
			move(client);
			return host.vPanel.dialogScore != null && client.vPanel.dialogScore != null;
		});
	}

	static void closeScore(Main main) throws Exception {
		main.vPanel.dialogScore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> main.vPanel.dialogScore == null);
	}

	/** One tap where it is this side's move: take, no schmeiss, keep the dix, meld, a legal card. */
	static void move(Main main) {
		synchronized (main) {
			PanelView v = main.vPanel;
			if (v.state != 6 || main.engine.getTurn() != 1 || v.dialogScore != null) return;
			Play.render(main);
			int s = main.engine.getState();
			if (s == 2 || s == 3) Play.tap(main, v.bmpAreaBtn21);
			else if (s == 6 || s == 8) Play.tap(main, v.bmpAreaBtn22);
			else if (s >= 10 && s <= 22) Play.tap(main, v.bmpAreaBtn1);
			else if (s == 27) Play.tap(main, v.bmpAreaBtn1);
			else if (s == 23 || s == 25) {
				Card[] hand = main.engine.getHand(1);
				for (int i = 0; i < hand.length; i++) {
					int valid = hand[i] == null ? 3 : main.engine.checkValidTrickCard(hand[i]);
					if (valid != 3 && valid != 4 && valid != 5) {
						Play.tap(main, v.bmpAreaHandS[i]);
						return;
					}
				}
			}
		}
	}

	/** Both sides hold the same cards (a hand in any order), each seeing its own hand at the bottom. */
	static void assertSameLayout(Main host, Main client) {
		CardLayout a = host.engine.getCardLayout(), b = client.engine.getCardLayout();
		assertEquals(hand(a.handS), hand(b.handN));
		assertEquals(hand(a.handN), hand(b.handS));
		assertEquals(keys(a.pile.getCardList()), keys(b.pile.getCardList()));
		assertEquals(keys(new Card[] {a.trump, a.cardS, a.cardN}), keys(new Card[] {b.trump, b.cardN, b.cardS}));
		assertEquals(keys(a.wasteS.getCardList()), keys(b.wasteN.getCardList()));
		assertEquals(keys(a.wasteN.getCardList()), keys(b.wasteS.getCardList()));
	}

	static java.util.List<Integer> hand(Card[] cards) {
		java.util.List<Integer> list = new java.util.ArrayList<Integer>();
		for (Card c : cards) if (c != null) list.add(c.getKey());
		java.util.Collections.sort(list);
		return list;
	}

	static String keys(Card[] cards) {
		StringBuilder sb = new StringBuilder();
		for (Card c : cards) sb.append(c == null ? "-" : String.valueOf(c.getKey())).append(' ');
		return sb.toString();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(2);
		}
	}

	// endregion helpers
}
