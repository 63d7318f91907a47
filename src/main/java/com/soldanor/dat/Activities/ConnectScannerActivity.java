/*
 * Lets the user pick a Bluetooth device, connects the shared UHF RFID reader to it, and opens
 * MainActivity once the link is up. onCreate sets up the reader held in clsCommon and checks
 * Bluetooth. Tapping the connect layout opens DeviceListActivity for a result. onActivityResult
 * drops any live connection, then connect hands the chosen address and the BTStatus callback to
 * the reader. BTStatus moves to MainActivity and closes this screen only when the reader reports
 * CONNECTED.
 */
package com.soldanor.dat.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.R;
import com.rscja.deviceapi.RFIDWithUHFBLE;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.ConnectionStatusCallback;

public class ConnectScannerActivity extends AppCompatActivity {

    private ProgressDialog _progressDialog;
    /**
     * Request code that onActivityResult matches to recognise the device picker's reply.
     */
    private static final int REQUEST_SELECT_DEVICE = 1;
    boolean PageLoadCompleted = false;

    public BluetoothDevice mDevice = null;
    BTStatus btStatus = new BTStatus(); // 连接状态回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_scanner);

        //1 连接
        LinearLayout layoutConnect = findViewById(R.id.ll_Connect);
        // Bluetooth is checked again on each tap because it may have been turned off since
        // onCreate. The picker opens only when the adapter exists and is enabled.
        layoutConnect.setOnClickListener(v -> {

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(getApplicationContext(), "Device does not support Bluetooth", Toast.LENGTH_LONG).show();
            } else if (!mBluetoothAdapter.isEnabled()) {
                Toast.makeText(getApplicationContext(), "Bluetooth is not enabled", Toast.LENGTH_LONG).show();
                // Opens the system Bluetooth settings instead of the picker, so the user must tap
                // again after enabling Bluetooth.
                startActivity(new Intent().setAction(Settings.ACTION_BLUETOOTH_SETTINGS));
            } else {
                startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_SELECT_DEVICE);
            }
        });

        // The reader is kept in a static field of clsCommon so other activities use the same
        // instance. init must run before getConnectStatus or connect are called on it.
        clsCommon.rfidWithUHF = RFIDWithUHFBLE.getInstance();
        clsCommon.rfidWithUHF.init(getApplicationContext());

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), "Device does not support Bluetooth", Toast.LENGTH_LONG).show();
        } else if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), "Bluetooth is not enabled", Toast.LENGTH_LONG).show();
            startActivity(new Intent().setAction(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }

    /**
     * Any exception is swallowed, so calling this when no dialog exists (field still null) does
     * nothing visible.
     */
    public void hideProgressDialog() {
        try {
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ex) {
        }
    }

    /**
     * One dialog is created lazily and reused. It is not cancelable, so the user cannot dismiss it
     * with back.
     */
    public void showProgressMessage(String message) {
        try {
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }

            _progressDialog.setTitle("");
            _progressDialog.setMessage(message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ex) {
        }
    }

    public void connect(String deviceAddress) {
        // While an attempt is already in progress, a repeated request only shows a toast and
        // starts no second connection.
        if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTING) {
            Toast.makeText(getApplicationContext(), "Connecting...", Toast.LENGTH_LONG).show();
        } else {
                clsCommon.rfidWithUHF.connect(deviceAddress, btStatus);

        }
    }

    public void disconnect(boolean isActiveDisconnect) {
        clsCommon.rfidWithUHF.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_DEVICE:
                //When the DeviceListActivity return, with the selected device address
                if (resultCode == Activity.RESULT_OK && data != null) {


                    // An existing connection is closed first, so the reader is never asked to
                    // connect while still linked to another device.
                    if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED)
                        disconnect(true);

                    // The picker returns the device address as a string extra under EXTRA_DEVICE.
                    String deviceAddress = data.getStringExtra(BluetoothDevice.EXTRA_DEVICE);
                    mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
                    connect(deviceAddress);
                }
                break;

            default:
                break;
        }
    }

    class BTStatus implements ConnectionStatusCallback<Object> {
        @Override
        public void getStatus(final ConnectionStatus connectionStatus, final Object device) {
            // The reader may report status from a background thread, so toasts and activity
            // changes are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) device;
                    if (connectionStatus == ConnectionStatus.CONNECTED) {
                        Toast.makeText(getApplicationContext(), "Connected Scanner: " + bluetoothDevice.getName(), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(ConnectScannerActivity.this, MainActivity.class));
                        // Finishing removes this screen, so back from MainActivity does not return
                        // to the picker.
                        finish();
                    } else if (connectionStatus == ConnectionStatus.CONNECTING) {
                    } else if (connectionStatus == ConnectionStatus.DISCONNECTED) {
                    }
                }
            });
        }
    }
}
