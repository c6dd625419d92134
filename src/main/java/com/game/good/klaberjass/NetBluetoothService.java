package com.game.good.klaberjass;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The game over Bluetooth (RFCOMM): the host listens, discoverable for the chosen time, and the
 * other side joins it from its paired devices.
 */
public class NetBluetoothService extends NetStreamService {

	static final UUID SERVICE_UUID = UUID.fromString("5b0f3a52-8e6d-4c1a-9f27-3d84c1e6a9b0");

	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	BluetoothServerSocket serverSocket;
	BluetoothSocket socket;

	public NetBluetoothService(Main main) {
		super(main);
	}

	public void prepare() {
		if (adapter == null) {
			main.vPanel.showToast(R.string.bt_msg_unavailable);
			return;
		}
		// Android 12 and later ask the user for the Bluetooth permissions; the answer goes on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && main.context.checkSelfPermission(
				Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
			main.context.requestPermissions(new String[] {Manifest.permission.BLUETOOTH_CONNECT,
					Manifest.permission.BLUETOOTH_ADVERTISE}, 0);
			return;
		}
		showChoice(R.string.bt_title);
	}

	/** The user's answer to the permissions: all granted goes on, a refusal ends in a message. */
	void permissionsResult(int[] grantResults) {
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
		if (granted) showChoice(R.string.bt_title);
		else main.vPanel.showToast(R.string.bt_msg_permission);
	}

	/**
	 * Bluetooth on: by itself when turning_on says so, else the user is asked; also when enable()
	 * does not turn it on (it does nothing for an app that targets SDK 33 or later).
	 */
	void turnOn() {
		if (adapter.isEnabled()) return;
		if (!main.settings.getTurningOn() || !adapter.enable()) {
			main.context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
		}
	}

	void host() {
		type = TYPE_SERVER;
		turnOn();
		int duration = main.settings.getDiscoverableDuration();
		if (duration > 0) {
			main.context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
					.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration));
		}
		showWaiting(R.string.bt_title, main.context.getString(R.string.net_msg_waiting) + "\n" + adapter.getName());
		new Link() {
			void open() throws IOException {
				serverSocket = adapter.listenUsingRfcommWithServiceRecord(GameSettings.APPLICATIN_NAME,
						SERVICE_UUID);
				socket = serverSocket.accept();
				serverSocket.close();
				connected(socket.getInputStream(), socket.getOutputStream());
			}
		}.start();
	}

	/** The paired devices by name; the one picked is joined. */
	void showJoin() {
		turnOn();
		final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
		String[] names = new String[devices.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = devices.get(i).getName();
		}
		showDialog(new AlertDialog.Builder(main.context).setTitle(R.string.bt_title)
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						join(devices.get(which));
					}
				})
				.setNegativeButton(R.string.str_cancel, null));
	}

	void join(final BluetoothDevice device) {
		type = TYPE_CLIENT;
		new Link() {
			void open() throws IOException {
				socket = device.createRfcommSocketToServiceRecord(SERVICE_UUID);
				socket.connect();
				connected(socket.getInputStream(), socket.getOutputStream());
			}
		}.start();
	}

	void close() {
		close(serverSocket, socket);
	}
}
