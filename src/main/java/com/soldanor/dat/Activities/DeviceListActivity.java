/*
 * Builds its screen in code, with no layout file: a ListView with one row per paired device,
 * written as the name, a line break, then the address. The position of a tapped row indexes back
 * into the same device list, so the rows and the devices must stay in one order.
 */
package com.soldanor.dat.Activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; a tap returns the device's address to the caller as a
 * String extra under BluetoothDevice.EXTRA_DEVICE.
 */
public class DeviceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies the bonded set into a list so that a row position can pick out its device.
        List<BluetoothDevice> lstDevice = new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        List<String> arrDevice = new ArrayList<>();
        for (int i = 0; i < lstDevice.size(); i++) {
            // A device whose getName returns null shows as "null", by string concatenation.
            arrDevice.add(lstDevice.get(i).getName() + "\n" + lstDevice.get(i).getAddress());
        }

        ListView lv_devices = new ListView(this);
        lv_devices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrDevice));
        lv_devices.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, lstDevice.get(position).getAddress());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        setContentView(lv_devices);
    }
}
