/*
 * Base screen for the app's Bluetooth UHF reader, kept in clsCommon.rfidWithUHF. Each resume
 * checks Bluetooth: with no adapter it only warns, and when the adapter is off it opens
 * ConnectScannerActivity and finishes. One second later it gets the reader instance and runs
 * InitTask, which calls init off the UI thread and switches to EPC and TID mode on success.
 * onPause drops that delayed step, and the progress dialog helpers can be overridden by
 * subclasses.
 */
package com.soldanor.dat.Activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.R;
import com.rscja.deviceapi.RFIDWithUHFBLE;
import com.rscja.deviceapi.interfaces.ConnectionStatus;

public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog _progressDialog;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.activity_base);

    }

    /**
     * Shows a spinner, runs the reader's init in the background, then closes the spinner and
     * reports the outcome.
     */
    public class InitTask extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog mypDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            return clsCommon.rfidWithUHF.init(BaseActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mypDialog.cancel();

            if (!result) {
                Toast.makeText(BaseActivity.this, "init fail",
                        Toast.LENGTH_SHORT).show();
            } else {
                // EPC and TID mode is set only after init reports success; on failure only the
                // "init fail" toast appears.
                clsCommon.rfidWithUHF.setEPCAndTIDMode();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mypDialog = new ProgressDialog(BaseActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("init...");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.show();
        }
    }

    /**
     * Inflates the layout into the window's content view as an added child, keeping what is
     * already there.
     */
    public void AddView(int layoutID){
        getLayoutInflater().inflate(layoutID, findViewById(android.R.id.content));
    }
    @Override
    protected void onResume() {
        super.onResume();

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), "Device does not support Bluetooth", Toast.LENGTH_LONG).show();
        } else if (!bluetoothAdapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), "Bluetooth is not enabled", Toast.LENGTH_LONG).show();
            startActivity(new Intent(BaseActivity.this, ConnectScannerActivity.class));
            finish();
            return;
        }

        // Runs one second after resume. With no reader object, it obtains one and initialises it.
        // With an existing but unconnected reader, it only asks for a connection and skips init.
        handler.postDelayed(() -> {
            if (clsCommon.rfidWithUHF == null) {
                try {
                    clsCommon.rfidWithUHF = RFIDWithUHFBLE.getInstance();
                } catch (Exception e) {
                    // If getInstance throws, its message is shown and init is skipped for this
                    // resume.
                    runOnUiThread(() -> Toast.makeText(BaseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show());
                    return;
                }
                if (clsCommon.rfidWithUHF != null) {
                    runOnUiThread(() -> new InitTask().execute());
                }
            } else {
                if (clsCommon.rfidWithUHF.getConnectStatus() != ConnectionStatus.CONNECTED) {

                    runOnUiThread(() -> Toast.makeText(BaseActivity.this, "Please connect the scanner", Toast.LENGTH_SHORT).show());
                    return;
                }
                try {
                    clsCommon.rfidWithUHF = RFIDWithUHFBLE.getInstance();
                    // Re-initialises the connected reader off the UI thread, behind InitTask's dialog.
                    new InitTask().execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The setup posted by onResume is dropped; the next onResume posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    public void hideProgressDialog() {
        try {
            // When no dialog is showing, _progressDialog is null and the exception is swallowed.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception e) {
        }
    }

    public void showProgressMessage(String message) {
        try {
            // One dialog is reused; it is created only when none exists and cannot be cancelled by
            // the user.
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }
            _progressDialog.setTitle(R.string.app_name);
            _progressDialog.setMessage(message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception e) {
        }
    }

}
