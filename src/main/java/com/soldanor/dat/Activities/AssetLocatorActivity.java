/*
 * Locates one physical asset by its RFID tag. A serial number that is typed, read by the device
 * barcode module or returned from the camera screen is posted to the server, and the RFID in the
 * reply becomes the target, ScanRFID. A hardware trigger press then starts a UHF inventory on the
 * reader held in clsCommon.rfidWithUHF. A TagThread polls the reader buffer and, for each read of
 * the target tag, sets the progress bar from its RSSI and beeps more often as the signal gets
 * stronger. The flags loopFlag, MultiScanRunning and IsReadyForPlaySound, the timer and ScanRFID
 * are shared by the UI thread, the tag thread and timer tasks. Lookup replies come back through
 * asyncResponse, which checks the clsCommon.CurrentAPIType set before each request.
 */
package com.soldanor.dat.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetLocatorActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * True while TagThread keeps polling; it is set only after startInventoryTag succeeds in
     * onKeyDown and cleared only by stopInventory.
     */
    boolean loopFlag = false;
    /**
     * Makes the trigger key a toggle: a press while this is false starts a scan, a press while it
     * is true stops it.
     */
    boolean MultiScanRunning = false;
    EditText et_enter_serial;
    TextView tv_scanning, tv_GRAI;
    Timer timer;
    /**
     * Pause in milliseconds before the next beep is allowed; TagThread overwrites it from the RSSI
     * band before every schedule, so the initial 3000 is never used for a schedule.
     */
    int TimerDelay = 3000;
    /**
     * Beep gate: cleared when a beep plays and set again by a TimerTask after TimerDelay, so at
     * most one beep sounds per delay.
     */
    boolean IsReadyForPlaySound = true;
    MediaPlayer mediaPlayer;
    ImageView iv_back;
    TextView tv_CurrentPower;
    clsValidateAssetResponse objclsValidateAssetResponse;
    Gson mGson;
    ProgressBar simpleProgressBar;
    LinearLayout ll_reset;
    ProgressDialog _progressDialog;
    /**
     * EPC of the asset being searched for, taken from the server reply; while it is empty the
     * trigger key only shows the Enter_SerialNumber toast.
     */
    String ScanRFID = "";
    /**
     * Every barcode the receiver has accepted, trimmed; a repeat is refused for as long as this
     * activity lives.
     */
    List<String> lstBarcode = new ArrayList<String>();
    private ConnectionDetector connectionDetector;
    private BarcodeDataReceiver barcodeDataReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_locator_activity);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        simpleProgressBar = findViewById(R.id.simpleProgressBar);
        ll_reset = findViewById(R.id.ll_reset);
        iv_back = findViewById(R.id.iv_back);
        // The timer is cancelled first so no pending gate-reset task fires after the scan is
        // stopped and the screen closes.
        iv_back.setOnClickListener(v -> {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            stopInventory();
            finish();
        });
        connectionDetector = new ConnectionDetector(getApplicationContext());
        et_enter_serial = findViewById(R.id.et_enter_serial);
        tv_scanning = findViewById(R.id.tv_scanning);
        tv_GRAI = findViewById(R.id.tv_GRAI);
        tv_CurrentPower = findViewById(R.id.tv_CurrentPower);
        // Reset, back and a second trigger press set this to null; TagThread creates a new one
        // when it next needs to schedule.
        timer = new Timer();
        // Reset clears the target, progress, serial and label, so trigger presses show the
        // enter-serial toast until a new lookup succeeds.
        ll_reset.setOnClickListener(v -> {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            simpleProgressBar.setProgress(0);
            ScanRFID = "";
            et_enter_serial.setText("");
            tv_GRAI.setText(clsMessage.RFID);
            stopInventory();
        });
        et_enter_serial.setOnEditorActionListener((v, actionId, event) -> {

            // Because && binds tighter than ||, this accepts IME_ACTION_DONE alone, or IME_NULL
            // together with the Enter key.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // The serial must be longer than three characters: "1234" is looked up, "123" only
                // shows a toast.
                if (et_enter_serial.getText().toString().length() > 3) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_enter_serial.getWindowToken(), 0);
                    }
                    // Any running scan is ended before a new target is requested.
                    stopInventory();
                    CallGetTagBySerialNoAPI();
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.Enter_ValidSerialNumber, Toast.LENGTH_LONG).show();
                }
                // Returning true consumes the action for both valid and too-short input.
                return true;
            }
            return false;
        });
        ImageView iv_barcode = findViewById(R.id.iv_barcode);
        iv_barcode.setOnClickListener(view -> {
            // While a reader object exists but is not connected, the first tap initialises the
            // built-in barcode module, and later taps do nothing here. With no reader object, or a
            // connected one, the camera screen opens only on a tap made while camera permission is
            // held.
            if (clsCommon.rfidWithUHF != null && clsCommon.rfidWithUHF.getConnectStatus() != ConnectionStatus.CONNECTED) {
                if (clsCommon.barcodeUtility == null) {
                    clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                    new InitBarcodeTask().execute();
                }
            } else {
                if (checkCameraPermission(AssetLocatorActivity.this)) {
                    startActivity(new Intent(AssetLocatorActivity.this, Scan2Activity.class));
                }
            }
        });

    }

    /**
     * Runs on InitBarcodeTask's background thread, which is why its toasts go through
     * runOnUiThread. It sets the module to broadcast results on action "com.scanner.broadcast"
     * with the text under extra "data", the names BarcodeDataReceiver listens for.
     */
    private void OpenBarCodeScan() {
        try {
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.setOutputMode(AssetLocatorActivity.this, 2);
                clsCommon.barcodeUtility.setScanResultBroadcast(AssetLocatorActivity.this, "com.scanner.broadcast", "data");
                clsCommon.barcodeUtility.open(AssetLocatorActivity.this, BarcodeUtility.ModuleType.BARCODE_2D);
                clsCommon.barcodeUtility.setReleaseScan(AssetLocatorActivity.this, false);
                clsCommon.barcodeUtility.setScanFailureBroadcast(AssetLocatorActivity.this, true);
                clsCommon.barcodeUtility.enableContinuousScan(AssetLocatorActivity.this, false);
                clsCommon.barcodeUtility.enablePlayFailureSound(AssetLocatorActivity.this, false);
                clsCommon.barcodeUtility.enableEnter(AssetLocatorActivity.this, false);
                clsCommon.barcodeUtility.setBarcodeEncodingFormat(AssetLocatorActivity.this, 1);
                // The receiver is registered once; onDestroy unregisters it.
                if (barcodeDataReceiver == null) {
                    barcodeDataReceiver = new BarcodeDataReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.scanner.broadcast");
                    registerReceiver(barcodeDataReceiver, filter);
                }
            } else
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Barcode Scanner not open", Toast.LENGTH_LONG).show());
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Returns true below API level M or when permission is granted. Otherwise it asks for it with
     * request code 1001, through a rationale dialog when the system says one should be shown, and
     * returns false so the caller does not open the camera on this tap.
     */
    public boolean checkCameraPermission(final Context context)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Camera permission is necessary");
                    builder.setPositiveButton(android.R.string.yes, (dialog, which) -> ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.CAMERA}, 1001));
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CAMERA}, 1001);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Sets CurrentAPIType, then posts the serial as JSON to BaseURL plus the equipment-details
     * path on the thread-pool executor; the reply reaches asyncResponse. When offline it only
     * shows a toast and sends nothing.
     */
    private void CallGetTagBySerialNoAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                // This must be set before the request starts, because asyncResponse parses the
                // reply only when the type is EquipmentDetails.
                clsCommon.CurrentAPIType = clsCommon.APIType.EquipmentDetails;
                String URL = clsCommon.BaseURL(this);
                URL = URL + "assets/AssetDetailsEquipmentWise";
                AsyncRequest task = new AsyncRequest(this, "POST_JSON", GetAssetsValidateAPIParams());
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);

            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds {"equipmentNr": <text of the serial field>}; on JSONException the object is returned
     * without that key.
     */
    private JSONObject GetAssetsValidateAPIParams() {
        JSONObject objAssetsValidateParams = new JSONObject();
        try {
            objAssetsValidateParams.put("equipmentNr", et_enter_serial.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objAssetsValidateParams;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the reader's current power each time the screen returns and shows it after the
        // Power_Set prefix.
        int power = clsCommon.rfidWithUHF.getPower();
        tv_CurrentPower.setText(clsMessage.Power_Set.concat(String.valueOf(power)));
        // A serial the camera screen read is looked up once.
        if (!clsCommon.BarcodeResult.equals("")) {
            et_enter_serial.setText(clsCommon.BarcodeResult);
            clsCommon.BarcodeResult = "";
            CallGetTagBySerialNoAPI();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the one-time registration in OpenBarCodeScan.
        if (barcodeDataReceiver != null) unregisterReceiver(barcodeDataReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Same teardown as the back icon before the default back handling closes the screen.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            stopInventory();
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware scan trigger keys of the handheld reader
        if (keyCode == 139 || keyCode == 293 || keyCode == 280) {
            try {
                // The trigger keys act only once a lookup has set a target RFID.
                if (!ScanRFID.equals("")) {
                    if (!MultiScanRunning) {
                        // The gate is reopened on each start, because a stop may have cancelled
                        // the timer while a reset task was still pending, which would otherwise
                        // leave beeps blocked.
                        IsReadyForPlaySound = true;
                        MultiScanRunning = true;
                        boolean scanResult = clsCommon.rfidWithUHF.startInventoryTag();
                        if (scanResult) {
                            loopFlag = true;
                            tv_scanning.setVisibility(View.VISIBLE);
                            new TagThread().start();
                        } else {
                            // On a failed start the flag is undone so the next press tries again,
                            // and the reader is told to stop.
                            MultiScanRunning = false;
                            tv_scanning.setVisibility(View.INVISIBLE);
                            clsCommon.rfidWithUHF.stopInventory();
                            Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                            playSound(2);
                        }
                    } else {
                        // A press while a scan runs stops it, cancelling any pending gate reset.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        stopInventory();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.Enter_SerialNumber, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Trigger keys are also passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void stopInventory() {
        // Does nothing unless a scan thread is running. Clearing loopFlag ends TagThread's loop
        // after its current pass.
        if (loopFlag) {
            MultiScanRunning = false;
            loopFlag = false;
            tv_scanning.setVisibility(View.INVISIBLE);
            if (!clsCommon.rfidWithUHF.stopInventory()) {
                Toast.makeText(getApplicationContext(), clsMessage.StopFail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Polls the reader buffer every mBetween milliseconds until loopFlag turns false, handling one
     * tag read per pass.
     */
    class TagThread extends Thread {
        private int mBetween = 10;
        HashMap<String, String> map;

        public TagThread() {

        }

        public void run() {
            while (loopFlag) {
                UHFTAGInfo res = clsCommon.rfidWithUHF.readTagFromBuffer();
                if (res != null) {
                    String epc = res.getEPC();
                    // Reads with either of these two EPC values are ignored entirely.
                    if (epc.equals("0000000000000000") || epc.equals("000000000000000000000000")) {
                    } else {
                        // Every other read, target or not, advances the scanning animation.
                        UpdateUI();
                        if (ScanRFID.equals(epc)) {
                            try {
                                // A non-numeric RSSI string throws here; the exception is caught
                                // and that read is skipped.
                                double rssi = Double.parseDouble(res.getRssi());
                                if (IsReadyForPlaySound) {
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            IsReadyForPlaySound = true;
                                        }
                                    };
                                    // Stronger signal means a shorter pause between beeps
                                    if (rssi > -40) {
                                        TimerDelay = 350;
                                    } else if (rssi > -50) {
                                        TimerDelay = 700;
                                    } else if (rssi > -60) {
                                        TimerDelay = 1050;
                                    } else if (rssi > -70) {
                                        TimerDelay = 1400;
                                    } else if (rssi > -80) {
                                        TimerDelay = 1750;
                                    } else {
                                        TimerDelay = 2100;
                                    }
                                    // The timer is recreated here because reset, back and a
                                    // stopping trigger press leave it null.
                                    if (timer == null) timer = new Timer();
                                    // The gate closes before the beep and the schedule, so
                                    // matching reads within the delay update the bar without
                                    // beeping.
                                    IsReadyForPlaySound = false;
                                    playSound(1);
                                    timer.schedule(task, TimerDelay);
                                }
                                // The bar shows rounded RSSI plus 100: -45.6 rounds to -46 and
                                // gives 54, while -40 gives 60.
                                simpleProgressBar.setProgress(Long.valueOf(Math.round(rssi)).intValue() + 100);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    // A 10 ms pause between buffer reads.
                    sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void UpdateUI() {
        // Runs on the UI thread and checks loopFlag again, so updates queued before a stop that
        // run after it leave the label alone. Each call moves the text one step through the four
        // "Scanning" forms; any other text is left unchanged.
        runOnUiThread(() -> {
            if (loopFlag) {
                tv_scanning.setVisibility(View.VISIBLE);
                if(tv_scanning.getText().equals("Scanning")){
                    tv_scanning.setText("Scanning.");
                }
                else if(tv_scanning.getText().equals("Scanning.")){
                    tv_scanning.setText("Scanning..");
                }
                else if(tv_scanning.getText().equals("Scanning..")){
                    tv_scanning.setText("Scanning...");
                }
                else if(tv_scanning.getText().equals("Scanning...")){
                    tv_scanning.setText("Scanning");
                }

            }
        });
    }

    @Override
    public void hideProgressDialog() {
        try {
            // When no dialog is showing, _progressDialog is null and the exception is swallowed.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception e) {
        }
    }

    @Override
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

    /**
     * 1 is the match beep, 2 the error sound, 3 the barcode beep; any other id plays nothing. Each
     * call releases the previous player and creates a new one.
     */
    public void playSound(int soundId) {
        try {
            if (mediaPlayer != null) mediaPlayer.release();
            switch (soundId) {
                case 1:
                    mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    playBeep();
                    break;
                case 2:
                    mediaPlayer = MediaPlayer.create(this, R.raw.serror);
                    playBeep();
                    break;
                case 3:
                    mediaPlayer = MediaPlayer.create(this, R.raw.barcodebeep);
                    playBeep();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void playBeep() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            // Plays the player that playSound just created, at full volume on both channels;
            // failures are only logged.
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void asyncResponse(String response) {
        try {
            // A new Gson with the reply's date format is built for every response.
            final GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            mGson = builder.create();

            if (clsCommon.CurrentAPIType == clsCommon.APIType.EquipmentDetails) {
                objclsValidateAssetResponse = mGson.fromJson(response, clsValidateAssetResponse.class);
                // On success with at least one entry, the first entry's rfid becomes both the
                // label and the target. Otherwise only a toast appears and any previous target
                // stays in ScanRFID.
                if (objclsValidateAssetResponse.isSuccessful() && objclsValidateAssetResponse.getAssetDataModel().size() > 0) {
                    tv_GRAI.setText(clsMessage.RFID.concat(objclsValidateAssetResponse.getAssetDataModel().get(0).getRfid()));
                    ScanRFID = objclsValidateAssetResponse.getAssetDataModel().get(0).getRfid();
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.EnterAValidSerialNumber, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies marked with SCAN_STATE "cancel" are ignored. Non-empty data beeps, stops the 2D scan
     * and looks the code up unless it was seen before. Missing or empty data plays the error sound
     * with a not-found toast.
     */
    protected class BarcodeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String data = intent.getStringExtra("data");
            String state = intent.getStringExtra("SCAN_STATE");
            if (state != null && state.equals("cancel")) {
                return;
            } else {
                if (data != null && !data.equals("")) {
                    runOnUiThread(() -> {
                        playSound(1);
                        clsCommon.barcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
                        // Clearing this stops onResume from looking up an older camera result on
                        // top of this scan.
                        clsCommon.BarcodeResult = "";
                        // Duplicates are compared after trimming, so " A12" and "A12" count as the
                        // same code, though the field shows the untrimmed text.
                        if (!lstBarcode.contains(data.trim())) {
                            lstBarcode.add(data.trim());
                            et_enter_serial.setText(data);
                            CallGetTagBySerialNoAPI();
                        } else {
                            Toast.makeText(getApplicationContext(), clsMessage.Already_Process, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        playSound(2);
                        Toast.makeText(getApplicationContext(), clsMessage.QR_Code_Barcode_Not_Found, Toast.LENGTH_LONG).show();
                    });
                }

            }
        }
    }
    /**
     * onPreExecute shows a spinner on the UI thread, doInBackground opens the module through
     * OpenBarCodeScan, and onPostExecute closes the spinner three seconds later. The result is
     * always true.
     */
    public class InitBarcodeTask extends AsyncTask<String, Integer, Boolean> {

        ProgressDialog mypDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                OpenBarCodeScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            new Handler().postDelayed(() -> mypDialog.cancel(), 3000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mypDialog = new ProgressDialog(AssetLocatorActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("init...");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.setCancelable(false);
            mypDialog.show();
        }
    }
}
