package com.game.good.klaberjass;

import static com.game.good.klaberjass.NetTcpipServiceTest.assertSameLayout;
import static com.game.good.klaberjass.NetTcpipServiceTest.choice;
import static com.game.good.klaberjass.NetTcpipServiceTest.deal;
import static com.game.good.klaberjass.NetTcpipServiceTest.handshake;
import static com.game.good.klaberjass.NetTcpipServiceTest.playHand;
import static com.game.good.klaberjass.NetTcpipServiceTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Two activities play over the Bluetooth service; Robolectric's Bluetooth stands in for the radio
 * and the test joins the two sockets' streams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NetBluetoothServiceTest {

	BluetoothAdapter adapter;
	BluetoothDevice hostDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");

	@Before
	public void setUp() {
		Play.fastSettings("opponent", "2");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_ADVERTISE);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(hostDevice).setName("host");
		shadowOf(adapter).setBondedDevices(Collections.singleton(hostDevice));
	}

	@Test
	public void hostAndJoinPlayAHand() throws Exception {
		GeneralActivity hostActivity = Play.start();
		Main host = hostActivity.main, client = Play.start().main;
		NetBluetoothService hostNet = (NetBluetoothService) host.net, clientNet = (NetBluetoothService) client.net;

		// the host turns Bluetooth on, asks to be discoverable for 120 s and listens
		shadowOf(choice(host)).clickOnItem(0);
		until(() -> hostNet.serverSocket != null);
		assertTrue(adapter.isEnabled());
		Intent intent = shadowOf(hostActivity).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, intent.getAction());
		assertEquals(120, intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));

		// the other side picks the host from its paired devices
		AlertDialog dialog = choice(client);
		shadowOf(dialog).clickOnItem(1);
		until(() -> clientNet.dialog != dialog);
		assertEquals("host", shadowOf(clientNet.dialog).getItems()[0].toString());
		shadowOf(clientNet.dialog).clickOnItem(0);
		until(() -> clientNet.socket != null);

		// the radio: the host accepts, and each side's output reaches the other's input
		BluetoothSocket accepted = shadowOf(hostNet.serverSocket)
				.deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"));
		pump(shadowOf(accepted).getOutputStreamSink(), shadowOf(clientNet.socket).getInputStreamFeeder());
		pump(shadowOf(clientNet.socket).getOutputStreamSink(), shadowOf(accepted).getInputStreamFeeder());

		handshake(host, client);
		deal(host, client);
		playHand(host, client);
		assertSameLayout(host, client);
		assertEquals(host.engine.getTotalScoreS(), client.engine.getTotalScoreN());

		// the link goes while the host waits for the next deal: the host is told
		host.vPanel.dialogScore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> host.vPanel.state == 5);
		shadowOf(accepted).getInputStreamFeeder().close();
		until(() -> host.vPanel.errorNetFlg);
		assertFalse(hostNet.isConnected());
	}

	@Test
	public void optionsBranches() throws Exception {
		// turning_on off: the user is asked to turn Bluetooth on; discoverable off: not asked
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("turning_on", false).putString("discoverable", "5").commit();
		GeneralActivity activity = hostAskedToTurnOn();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Bluetooth already on: nothing asked; cancel on the wait stops the service
		adapter.enable();
		GeneralActivity activity2 = Play.start();
		NetBluetoothService net2 = (NetBluetoothService) activity2.main.net;
		AlertDialog choice = choice(activity2.main);
		shadowOf(choice).clickOnItem(0);
		until(() -> net2.dialog != choice);
		AlertDialog waiting = net2.dialog;
		assertNull(shadowOf(activity2).getNextStartedActivity());
		waiting.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		until(() -> net2.stopFlg && !waiting.isShowing());
	}

	@Test
	public void permissionsAnswerComesFirst() throws Exception {
		// refused: a message, and no choice that would need the permission
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_ADVERTISE);
		shadowOf(hostDevice).setShouldThrowSecurityExceptions(true);
		GeneralActivity activity = Play.start();
		NetBluetoothService net = (NetBluetoothService) activity.main.net;
		assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		String[] permissions = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};
		activity.onRequestPermissionsResult(0, permissions,
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		Play.idle();
		assertNull(net.dialog);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bt_msg_permission),
				ShadowToast.getTextOfLatestToast());
		// granted: host or join
		activity.onRequestPermissionsResult(0, permissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		choice(activity.main);
	}

	/** A Bluetooth that enable() does not turn on, as for an app that targets SDK 33 or later. */
	@Implements(BluetoothAdapter.class)
	public static class RefusingBluetoothAdapter extends ShadowBluetoothAdapter {
		@Implementation
		protected boolean enable() {
			return false;
		}
	}

	@Test
	@Config(shadows = RefusingBluetoothAdapter.class)
	public void enableRefusedAsksTheUser() throws Exception {
		Play.fastSettings("discoverable", "5");
		hostAskedToTurnOn();
	}

	/** Hosts: Bluetooth stays off, and the user is asked to turn it on. */
	GeneralActivity hostAskedToTurnOn() throws Exception {
		GeneralActivity activity = Play.start();
		NetBluetoothService net = (NetBluetoothService) activity.main.net;
		shadowOf(choice(activity.main)).clickOnItem(0);
		until(() -> net.serverSocket != null);
		assertFalse(adapter.isEnabled());
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
		return activity;
	}

	/** Copies one socket's output to the other's input, as the radio would. */
	static void pump(final InputStream in, final OutputStream out) {
		new Thread() {
			public void run() {
				byte[] buffer = new byte[1024];
				int n;
				try {
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						out.flush();
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}
}
