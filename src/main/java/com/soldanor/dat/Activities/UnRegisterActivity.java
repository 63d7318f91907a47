/*
 * Lets a user unregister RFID-tagged assets one tag at a time and keeps a running count of
 * successful unregistrations on screen. A scan starts from either the handheld's hardware keys
 * (onKeyDown) or the trigger of the connected UHF reader (the KeyEventCallback set in onCreate).
 * StartScan reads one tag, plays a beep and either posts the tag to the "AssetRFIDUnregister"
 * endpoint or shows a not-found toast with an error sound. The request is handed to AsyncRequest
 * with this activity as its OnAsyncRequestComplete listener, and asyncResponse parses the JSON
 * reply, shows its message and raises ValidAssetCount on success.
 */
package com.soldanor.dat.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsAssetScanResponse;
import com.soldanor.dat.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.KeyEventCallback;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnRegisterActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete {

    private ConnectionDetector connectionDetector;
    private ProgressDialog _progressDialog;
    /**
     * Rebuilt on every response in asyncResponse, so it holds no state between calls.
     */
    Gson mGson;
    ImageView iv_back;
    TextView tv_TotalAsset;
    MediaPlayer mediaPlayer;
    /**
     * Counts only responses whose first element reports success. It starts at 0 for each new
     * activity instance and is never decremented.
     */
    int ValidAssetCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        tv_TotalAsset = findViewById(R.id.tv_TotalAsset);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> finish());
        // Registered on the reader object shared through clsCommon, so trigger presses from the
        // reader reach this activity while it is created.
        clsCommon.rfidWithUHF.setKeyEventCallback(new KeyEventCallback() {

            @Override
            public void onKeyDown(int keycode) {

                // Scan trigger key of the connected UHF reader
                if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED) {
                    // A scan starts only when the reader reports CONNECTED and the key code is 1.
                    // Code 3 and every other code are ignored.
                    if (keycode != 3) {
                        if (keycode == 1) {
                            StartScan();
                        }

                    }
                }
            }

            @Override
            public void onKeyUp(int keycode) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any of these three device key codes starts a scan. The event is still passed to super,
        // so the platform's default handling runs as well.
        if (keyCode == 139 || keyCode == 293 || keyCode == 280) {
            try {
                StartScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Clearing the field makes the next showProgressMessage build a new dialog. If no dialog
     * exists, the NullPointerException from dismiss is swallowed.
     */
    @Override
    public void hideProgressDialog() {
        try {
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Reuses the existing dialog if there is one. Because it is not cancelable, the user cannot
     * close it with Back.
     */
    @Override
    public void showProgressMessage(String Message) {
        try {
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }

            _progressDialog.setTitle("");
            _progressDialog.setMessage(Message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The success beep plays before the result is checked. On an empty read the error sound
     * follows, and that second playSound call releases the player that held the beep.
     */
    private void StartScan() {
        String _strAssetRFiD = clsCommon.SingleScan();
        playSound(1);
        if (!TextUtils.isEmpty(_strAssetRFiD)) {
            CallUnRegisterAssetAPI(_strAssetRFiD);
        } else {
            Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
            playSound(2);
        }
    }

    /**
     * Call Asset Unregister API
     */
    private void CallUnRegisterAssetAPI(String RFIDNumber) {
        try {
            if (connectionDetector.isConnectingToInternet()) {

                // The endpoint is the configured base URL with "AssetRFIDUnregister" appended.
                final String url = clsCommon.BaseURL(UnRegisterActivity.this) + "AssetRFIDUnregister";
                AsyncRequest asyncRequest = new AsyncRequest(this, "POST_JSON", GetUnRegisterAssetJson(RFIDNumber));
                // Runs on the thread-pool executor, so rapid scans can have several requests in
                // flight at once, and each reply updates the counter separately.
                asyncRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
            } else {
                // When there is no connection the tag is dropped and no request is queued.
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a body such as {"rfid":"<tag>","addedBy":"<stored user id>"}. addedBy is an empty
     * string when no user ID is stored. If put throws, the partly filled object is still returned.
     */
    private JSONObject GetUnRegisterAssetJson(String RFIDNumber) {
        JSONObject objUnRegisterAssetParameters = new JSONObject();
        try {
            SharedPreferences sharedpreferences = getSharedPreferences("preferences", MODE_PRIVATE);
            objUnRegisterAssetParameters.put("rfid", RFIDNumber);
            objUnRegisterAssetParameters.put("addedBy", sharedpreferences.getString(clsCommon.UserID_String, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objUnRegisterAssetParameters;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 1 plays the beep, 2 the error sound and 3 the barcode beep; any other value plays nothing.
     * Each call releases the previous player and replaces mediaPlayer with a new one.
     */
    public void playSound(int status) {
        try {
            if (mediaPlayer != null) mediaPlayer.release();
            // MediaPlayer.create returns null when the sound cannot be loaded. playBeep then
            // throws, and the exception is printed.
            switch (status) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects mediaPlayer to have just been set by playSound. Any failure is printed rather than
     * propagated.
     */
    public void playBeep() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void asyncResponse(String response) {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            mGson = builder.create();

            // The reply must be a JSON array. Only its first element is used. An empty array makes
            // get(0) throw, and the catch below then shows no toast.
            List<clsAssetScanResponse> data = Arrays.asList(mGson.fromJson(response, clsAssetScanResponse[].class));
            Toast.makeText(getApplicationContext(), data.get(0).getMessage(), Toast.LENGTH_LONG).show();
            if (data.get(0).isSuccessful()) {
                ValidAssetCount = ValidAssetCount + 1;
                // After three successful replies, for example, the label reads the "total" string
                // followed by " 3 Asset Unregistered".
                tv_TotalAsset.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(ValidAssetCount).concat(" Asset Unregistered")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
