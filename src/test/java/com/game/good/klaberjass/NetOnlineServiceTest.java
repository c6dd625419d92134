package com.game.good.klaberjass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import onlineserver.OnlineServer;

/**
 * Online play through the stand-in server (stubs/server), started here on a free loopback port:
 * two activities meet in a private room and in a public room, deal, and choose a rematch or not;
 * the notice counts the rooms waiting; then the error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NetOnlineServiceTest {

	OnlineServer server;
	ArrayList<ActivityController<GeneralActivity>> controllers = new ArrayList<ActivityController<GeneralActivity>>();
	ArrayList<Socket> sockets = new ArrayList<Socket>();

	@Before
	public void setUp() throws Exception {
		server = new OnlineServer(0);
		server.start();
		Play.fastSettings("frame_rate", "60", "online_host", "127.0.0.1", "online_port", String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<GeneralActivity> controller : controllers) {
			controller.pause().stop().destroy();
		}
		for (Socket socket : sockets) {
			socket.close();
		}
		server.stop();
	}

	@Test
	public void privateRoom() throws Exception {
		Main a = start("4");
		Main b = start("4");
		enterPrivateRoom(a, "room7", "secret");
		waitFor(() -> service(a).socket != null && dialogShowing(a));
		enterPrivateRoom(b, "room7", "secret");
		deal(a, b);
		assertTrue(a.onlinePrivate.saveId);
		assertEquals("room7", a.onlinePrivate.userID);

		// the game ends on both sides: both choose a rematch, and the host deals again
		gameEnd(a);
		gameEnd(b);
		waitFor(() -> service(a).rematchState == 4 && service(b).rematchState == 4 && dialogShowing(a) && dialogShowing(b));
		clickRematch(a, true);
		clickRematch(b, true);
		waitFor(() -> a.vPanel.state == 6 && b.vPanel.state == 5 && a.vPanel.netOnlineStateRematch == 5);
		deal(a, b);
	}

	@Test
	public void publicRoom() throws Exception {
		Main a = start("5");
		waitFor(() -> dialogShowing(a));
		service(a).dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> dialogShowing(a) && service(a).rooms.isEmpty());

		Main b = start("5");
		waitFor(() -> dialogShowing(b) && service(b).rooms.size() == 1);
		String item = shadowOf(service(b).dialog).getItems()[0].toString();
		assertTrue(item, item.startsWith("Player\n") && item.contains("Schmeiss"));
		shadowOf(service(b).dialog).clickOnItem(0);
		deal(a, b);

		// the game ends: the host says no rematch, and both go back to idle
		gameEnd(a);
		gameEnd(b);
		waitFor(() -> dialogShowing(a) && dialogShowing(b));
		clickRematch(a, false);
		waitFor(() -> !a.vPanel.netFlg && !b.vPanel.netFlg && a.vPanel.state == 0 && b.vPanel.state == 0);
		assertFalse(a.net.isConnected());
		assertFalse(b.net.isConnected());
		assertFalse(dialogShowing(b));
	}

	@Test
	public void notice() throws Exception {
		room("Anna");
		room("Ben");
		Main a = start("4");
		waitFor(() -> NetOnlineNotify.getRoomCount() == 2);
		assertTrue(a.vPanel.onlineNotify != null && !a.vPanel.checkNetConnection());
	}

	@Test
	public void errors() throws Exception {
		// wrong password: refused, the room's owner keeps waiting
		Main a = start("4");
		Main b = start("4");
		enterPrivateRoom(a, "room9", "right");
		waitFor(() -> dialogShowing(a));
		enterPrivateRoom(b, "room9", "wrong");
		waitFor(() -> text(R.string.online_msg_refused).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.net.isConnected());
		assertTrue(service(a).socket != null && !a.net.isConnected());

		// peer gone: the other side is told and left idle
		b.net.prepare();
		idle();
		enterPrivateRoom(b, "room9", "right");
		waitFor(() -> a.vPanel.state == 6 && b.vPanel.state == 5);
		controllers.remove(1).pause().stop().destroy();
		waitFor(() -> a.vPanel.errorNetFlg && a.vPanel.state == 0 && a.vPanel.netOnlineState == 3);
		assertFalse(a.net.isConnected());
		assertEquals(text(R.string.online_msg_lost), ShadowToast.getTextOfLatestToast());

		// server gone: both sides lose the link, and a new try cannot reach the server
		Main c = start("4");
		a.net.prepare();
		enterPrivateRoom(a, "room10", "pw");
		waitFor(() -> dialogShowing(a));
		enterPrivateRoom(c, "room10", "pw");
		waitFor(() -> a.vPanel.state == 6 && c.vPanel.state == 5);
		server.stop();
		waitFor(() -> a.vPanel.errorNetFlg && c.vPanel.errorNetFlg && !a.vPanel.netFlg && !c.vPanel.netFlg);
		assertFalse(a.net.isConnected() || c.net.isConnected());
		c.net.prepare();
		enterPrivateRoom(c, "room10", "pw");
		waitFor(() -> text(R.string.online_msg_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(c.net.isConnected());

		// a port out of range: the same message, and no thread dies of it (on a device, the app)
		ArrayList<Throwable> uncaught = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		ShadowToast.reset();
		c.settings.onlinePort = 70000;
		c.net.prepare();
		enterPrivateRoom(c, "room10", "pw");
		waitFor(() -> text(R.string.online_msg_error).equals(ShadowToast.getTextOfLatestToast()));
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(new ArrayList<Throwable>(), uncaught);
	}

	Main start(String opponent) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("opponent", opponent).commit();
		ActivityController<GeneralActivity> controller = Robolectric.buildActivity(GeneralActivity.class).setup();
		controllers.add(controller);
		Main main = controller.get().main;
		main.surfaceChanged(main.getHolder(), 0, 960, 500);
		idle();
		return main;
	}

	/** A public room waiting, made by a plain client. */
	void room(String owner) throws Exception {
		Socket socket = new Socket("127.0.0.1", server.getPort());
		sockets.add(socket);
		OutputStream out = socket.getOutputStream();
		out.write(("create\tklaberjass\t" + owner + "\tschmeiss=1\n").getBytes("UTF-8"));
		assertEquals("wait", new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
	}

	static NetOnlineService service(Main main) {
		return (NetOnlineService) main.net;
	}

	static boolean dialogShowing(Main main) {
		AlertDialog dialog = service(main).dialog;
		return dialog != null && dialog.isShowing();
	}

	/** Types the room's ID and password, ticks "save ID" and presses OK, as a person would. */
	void enterPrivateRoom(Main main, String id, String password) throws Exception {
		waitFor(() -> dialogShowing(main) && !views(service(main).dialog.getWindow().getDecorView(), EditText.class).isEmpty());
		AlertDialog dialog = service(main).dialog;
		View root = dialog.getWindow().getDecorView();
		ArrayList<EditText> edits = views(root, EditText.class);
		edits.get(0).setText(id);
		edits.get(1).setText(password);
		views(root, CheckBox.class).get(0).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The handshake is done (the host may deal), the host deals, and both sides see the deal. */
	void deal(Main a, Main b) throws Exception {
		waitFor(() -> a.vPanel.state == 6 && b.vPanel.state == 5 && a.engine.getState() == 0 && a.net.isConnected());
		assertEquals(NetService.TYPE_SERVER, a.net.getConnectionType());
		assertEquals(NetService.TYPE_CLIENT, b.net.getConnectionType());
		assertEquals(1, a.vPanel.netOnlineState);
		// the host's surface draws nothing: drawing it here places the Deal button
		Play.render(a);
		Play.tap(a, a.vPanel.bmpAreaBtn1);
		waitFor(() -> a.engine.getState() != 0 && b.engine.getState() != 0 && a.vPanel.state != 4 && b.vPanel.state != 4);
		assertEquals(a.engine.getCardLayout().trump.getKey(), b.engine.getCardLayout().trump.getKey());
	}

	/** What the score dialog does when the game is over. */
	void gameEnd(Main main) {
		synchronized (main) {
			main.engine.setState(0);
			main.vPanel.state = 0;
			main.vPanel.setGameEnd();
		}
	}

	void clickRematch(Main main, boolean rematch) {
		service(main).dialog.getButton(rematch ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
	}

	static <T> ArrayList<T> views(View view, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		if (type.isInstance(view)) list.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return list;
	}

	String text(int resId) {
		return controllers.get(0).get().getString(resId);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets both loops run, idling the main looper, until the condition holds (at most 10 s). */
	static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
