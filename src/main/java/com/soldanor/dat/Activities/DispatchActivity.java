/*
 * Drives a dispatch screen that moves RFID-tagged assets from one stored location to another. The
 * user first picks a source and a destination location, then reads tags in single or continuous
 * mode. The collected tags go to a validation request, and the response fills the asset list and
 * the valid and invalid counts. Save posts only the valid tags as a dispatch. Both requests share
 * asyncResponse, which branches on clsCommon.CurrentAPIType, so each request sets that type before
 * it is sent. lstRFID and loopFlag are shared between the UI thread and the background TagThread
 * used for continuous reads.
 */
package com.soldanor.dat.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import com.soldanor.dat.Adapters.clsDispatchAsset_ListAdapter;
import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsAssetCountLocationWiseResponse;
import com.soldanor.dat.Models.clsDispatchResponse;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.KeyEventCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete {
    int ValidAssetCount = 0;
    ImageView iv_back;
    MediaPlayer mediaPlayer;
    RelativeLayout rl_scanner;
    RelativeLayout rl_select_location;
    private ProgressDialog _progressDialog;
    /**
     * Room-style database handle; its location DAO gives both the spinner labels and the location
     * IDs.
     */
    DBHelper dbHelper;
    Gson mGson;
    /**
     * Result of the latest ValidateDispatch response. The asset list, Save, RemoveItem and the
     * dispatch payload all read its asset list.
     */
    clsValidateAssetResponse objclsValidateAssetResponse;
    clsAssetCountLocationWiseResponse objclsAssetCountLocationWiseResponse;
    TextView tv_location;
    Spinner spinner_location;
    Spinner spinner_destination_location;
    LinearLayout ll_continue;
    List<String> arrLocation;
    LinearLayout ll_footer_lower;
    ImageView iv_status;
    TextView tv_scanning;
    RecyclerView recy_assets;
    TextView tv_TotalScan;
    TextView tv_Status;
    TextView tv_UnknownAsset;
    TextView tv_ValidAsset;
    RadioButton radio_rfid_multi_scan;
    RadioButton radio_rfid;
    RadioGroup radio_group;
    /**
     * Tags read so far, without duplicates. It is synchronized because TagThread adds to it while
     * the UI thread reads, clears or removes from it.
     */
    List<String> lstRFID = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so that when the UI thread clears it in stopInventory, TagThread sees the change
     * and its loop ends.
     */
    volatile Boolean loopFlag = false;

    /**
     * Toggled by each trigger press in continuous mode: true while an inventory run is active.
     */
    Boolean MultiScanStart = false;
    /**
     * Stays false until the destination spinner reports its first selection. Until then, both
     * spinner listeners ignore the selections Android reports while the adapters are being set.
     */
    Boolean PageLoadCompleted = false;
    RelativeLayout rl_Location, rl_destination_Location;
    /**
     * An empty string means no location is chosen yet. Continue needs both IDs set and different.
     */
    String SelectedLocationID = "", SelectedDestinationLocationID = "";
    TextView tv_destination_location;
    EditText tv_Note;
    private ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        dbHelper = DBHelper.getDatabase(getApplicationContext());

        tv_Note = findViewById(R.id.tv_Note);
        ll_footer_lower = findViewById(R.id.ll_footer_lower);
        spinner_destination_location = findViewById(R.id.spinner_destination_location);
        tv_destination_location = findViewById(R.id.tv_destination_location);
        rl_destination_Location = findViewById(R.id.rl_destination_Location);
        tv_UnknownAsset = findViewById(R.id.tv_UnknownAsset);
        tv_ValidAsset = findViewById(R.id.tv_ValidAsset);
        recy_assets = findViewById(R.id.recy_assets);
        tv_location = findViewById(R.id.tv_location);
        rl_Location = findViewById(R.id.rl_Location);
        spinner_location = findViewById(R.id.spinner_location);
        ll_continue = findViewById(R.id.ll_continue);
        rl_scanner = findViewById(R.id.rl_scanner);
        rl_select_location = findViewById(R.id.rl_select_location);
        iv_status = findViewById(R.id.iv_status);
        tv_TotalScan = findViewById(R.id.tv_TotalScan);
        tv_scanning = findViewById(R.id.tv_scanning);
        tv_Status = findViewById(R.id.tv_Status);
        radio_rfid = findViewById(R.id.radio_rfid);
        radio_rfid_multi_scan = findViewById(R.id.radio_rfid_multi_scan);
        radio_group = findViewById(R.id.radio_group);
        iv_back = findViewById(R.id.iv_back);
        // The back arrow works in two steps: on the scanner panel it returns to location
        // selection, and only from location selection does it close the activity.
        iv_back.setOnClickListener(v -> {
            if (rl_scanner.getVisibility() == View.GONE) {
                finish();
            } else {
                ValidAssetCount = 0;
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }
        });

        LinearLayout ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(view -> {
            // Save dispatches only rows the server marked "Valid". If the last validation returned
            // no valid rows, it shows a toast and sends nothing.
            List<clsValidateAssetResponse.AssetDataModelBean> ValidAssets =
                    Linq.stream(objclsValidateAssetResponse.getAssetDataModel())
                            .where(c -> c.getIsValid().equals("Valid")).toList();
            if (ValidAssets != null && ValidAssets.size() > 0) {
                callDispatchAPI();
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.ScanAssetBeforeDispatch, Toast.LENGTH_LONG).show();
            }
        });

        LinearLayout linReset = findViewById(R.id.ll_reset);
        // Reset clears the scanned tags and the count and shows the empty status view again, but
        // keeps the chosen locations.
        linReset.setOnClickListener(view -> {
            rl_select_location.setVisibility(View.GONE);
            rl_scanner.setVisibility(View.VISIBLE);

            ll_footer_lower.setVisibility(View.INVISIBLE);
            iv_status.setVisibility(View.VISIBLE);
            tv_Status.setVisibility(View.VISIBLE);
            recy_assets.setVisibility(View.GONE);
            tv_UnknownAsset.setVisibility(View.GONE);
            tv_ValidAsset.setVisibility(View.GONE);
            tv_TotalScan.setText("");

            lstRFID.clear();
        });

        // Checks run in order: source chosen, destination chosen, then source and destination
        // differ. Each failed check shows its own toast and leaves the selection panel open.
        ll_continue.setOnClickListener(v -> {
            if (!SelectedLocationID.equals("")) {
                if (!SelectedDestinationLocationID.equals("")) {
                    if (!SelectedLocationID.equals(SelectedDestinationLocationID)) {
                        rl_select_location.setVisibility(View.GONE);
                        rl_scanner.setVisibility(View.VISIBLE);

                        ll_footer_lower.setVisibility(View.INVISIBLE);
                        iv_status.setVisibility(View.VISIBLE);
                        tv_Status.setVisibility(View.VISIBLE);
                        recy_assets.setVisibility(View.GONE);
                        tv_UnknownAsset.setVisibility(View.GONE);
                        tv_ValidAsset.setVisibility(View.GONE);
                        tv_TotalScan.setText("");

                        // Clears the tag list so a new session does not resend tags from an
                        // earlier one.
                        lstRFID.clear();

                    } else {
                        Toast.makeText(getApplicationContext(), clsMessage.From_Destination_Location_Different, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.Select_Destination_Location, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Select_From_Location, Toast.LENGTH_LONG).show();
            }

        });

        spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PageLoadCompleted) {
                    tv_location.setText(arrLocation.get(position));
                    // A spinner position indexes both getAllNames (the label) and getAllLocations
                    // (the ID), so both DAO queries must return locations in the same order.
                    SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(position).getLocationID());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Records the currently shown item before opening the dropdown. Spinner does not report a
        // reselection of the same item, and the first callback is ignored, so without this a user
        // who accepts the default entry would have no SelectedLocationID.
        rl_Location.setOnClickListener(v -> {
            if (arrLocation.size() > 0) {
                tv_location.setText(arrLocation.get(spinner_location.getSelectedItemPosition()));
                SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(spinner_location.getSelectedItemPosition()).getLocationID());
                spinner_location.performClick();
            }
        });
        // Same as the source row: it stores the current destination before opening the dropdown so
        // the default entry can be accepted.
        rl_destination_Location.setOnClickListener(v -> {
            if (arrLocation.size() > 0) {
                tv_destination_location.setText(arrLocation.get(spinner_destination_location.getSelectedItemPosition()));
                SelectedDestinationLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(spinner_destination_location.getSelectedItemPosition()).getLocationID());
                spinner_destination_location.performClick();
            }
        });

        spinner_destination_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PageLoadCompleted) {
                    tv_destination_location.setText(arrLocation.get(position));
                    SelectedDestinationLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(position).getLocationID());
                } else {
                    // The first destination callback only marks loading as done. After that, both
                    // spinners record real choices.
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        radioGroupListner();

        rl_select_location.setVisibility(View.VISIBLE);
        rl_scanner.setVisibility(View.GONE);

        recy_assets.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recy_assets.setHasFixedSize(true);

        // Key events from the RFID reader itself. Only keycode 1 starts a scan, and only while the
        // reader reports CONNECTED.
        clsCommon.rfidWithUHF.setKeyEventCallback(new KeyEventCallback() {
            @Override
            public void onKeyDown(int keycode) {
                if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED) {
                    if (keycode != 3 && keycode == 1) {
                        StartScan();
                    }
                }
            }

            @Override
            public void onKeyUp(int keycode) {
            }
        });
    }

    /**
     * Sets CurrentAPIType to Dispatch before the request so asyncResponse parses the reply as a
     * clsDispatchResponse. Without a connection it shows a toast and sends nothing.
     */
    private void callDispatchAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.Dispatch;

                String url = clsCommon.BaseURL(DispatchActivity.this) + "Dispatch";

                new AsyncRequest(DispatchActivity.this, "POST_JSON", GetDispatchAPIParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dispatch body from the chosen locations, the note text, the stored user ID (empty
     * string when absent) and today's date. addedBy/operatedBy and addedDate/operatedOn take the
     * same values.
     */
    private JSONObject GetDispatchAPIParams() {
        JSONObject jObjectData = new JSONObject();
        try {
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);

            // Date only, in yyyy-MM-dd form, formatted in the device's default locale.
            String CalDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());

            List<clsValidateAssetResponse.AssetDataModelBean> ValidAssets =
                    Linq.stream(objclsValidateAssetResponse.getAssetDataModel())
                            .where(c -> c.getIsValid().equals("Valid")).toList();

            // Joins valid tags with "|" and cuts the trailing separator, so tags A and B give
            // "A|B|" and then "A|B". substring needs at least one tag, which the Save handler
            // checks before calling.
            String RFIDs = "";
            for (int i = 0; i < ValidAssets.size(); i++) {
                RFIDs = RFIDs.concat(ValidAssets.get(i).getRfid()).concat("|");
            }
            RFIDs = RFIDs.substring(0, RFIDs.length() - 1);

            jObjectData.put("dispatchFromLocationID", SelectedLocationID);
            jObjectData.put("dispatchToLocationID", SelectedDestinationLocationID);
            jObjectData.put("rfiDs", RFIDs);

            jObjectData.put("title", "");
            jObjectData.put("description", tv_Note.getText().toString());
            jObjectData.put("addedBy", preferences.getString(clsCommon.UserID_String, ""));
            jObjectData.put("addedDate", CalDate);
            jObjectData.put("operationName", "RFID Scan");
            jObjectData.put("operatedBy", preferences.getString(clsCommon.UserID_String, ""));
            jObjectData.put("operatedOn", CalDate);
            jObjectData.put("operationFrom", "RFID Scanner");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObjectData;
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends any continuous read and detaches the reader's key callback, so key presses no longer
     * reach this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopInventory();
        clsCommon.rfidWithUHF.setKeyEventCallback(null);
    }

    @Override
    protected void onResume() {
        // Resets the mode to single scan and reloads the locations on every resume. Both spinners
        // share one arrLocation list.
        super.onResume();
        radio_rfid.setChecked(true);

        arrLocation = dbHelper.locationDmDao().getAllNames();
        ArrayAdapter<String> adapterLocation = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arrLocation);
        adapterLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_location.setAdapter(adapterLocation);

        ArrayAdapter<String> adapterDestinationLocation = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arrLocation);
        adapterDestinationLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_destination_location.setAdapter(adapterDestinationLocation);
    }

    /**
     * Sets CurrentAPIType to EquipmentDetails so asyncResponse treats the reply as a validation
     * result. The request always carries the whole tag list, so each reply replaces the previous
     * result rather than adding to it.
     */
    private void callEquipmentDetailsAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.EquipmentDetails;

                String url = clsCommon.BaseURL(DispatchActivity.this) + "Dispatch/ValidateDispatch";

                new AsyncRequest(DispatchActivity.this, "POST_JSON", GetAssetsValidateAPIParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins every collected tag with "|" and drops the last separator. Both callers send only when
     * lstRFID has at least one tag, which the substring needs. The source location goes with the
     * tags.
     */
    private JSONObject GetAssetsValidateAPIParams() {
        JSONObject jObjectData = new JSONObject();
        try {
            String RFIDs = "";
            for (int i = 0; i < lstRFID.size(); i++) {
                RFIDs = RFIDs.concat(lstRFID.get(i)).concat("|");
            }
            RFIDs = RFIDs.substring(0, RFIDs.length() - 1);
            jObjectData.put("rfiDs", RFIDs);
            jObjectData.put("locationID", SelectedLocationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObjectData;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // hardware scan trigger keys
        if (keyCode == 139 || keyCode == 293 || keyCode == 280) {
            try {
                StartScan();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The key event still goes to the default handling after the scan.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideProgressDialog() {
        try {
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showProgressMessage(String message) {
        try {
            // Reuses the current dialog if there is one and only updates its message. The dialog
            // cannot be cancelled by the user.
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }
            _progressDialog.setTitle("");
            _progressDialog.setMessage(message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles one trigger press. Single mode reads one tag and validates right away. Continuous
     * mode starts a run on one press and stops and validates on the next.
     */
    private void StartScan() {
        if (radio_rfid.isChecked()) {
            String strEPC = clsCommon.SingleScan();
            // The beep plays before the result is checked, so an empty read sounds the beep and
            // then the error sound.
            playSound(1);
            if (TextUtils.isEmpty(strEPC)) {
                Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                playSound(2);
            } else {
                // A tag already in the list is ignored without a message, and no request is sent.
                if (!lstRFID.contains(strEPC)) {
                    lstRFID.add(strEPC);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                    callEquipmentDetailsAPI();
                }
            }
        }

        if (radio_rfid_multi_scan.isChecked()) {
            MultiScanStart = !MultiScanStart;
            if (MultiScanStart) {
                //start scanning
                lstRFID.clear();
                // TagThread is started only if the reader accepts the inventory start. If it
                // refuses, the toggle is set back so the next press tries to start again.
                if (clsCommon.rfidWithUHF.startInventoryTag()) {
                    loopFlag = true;
                    tv_scanning.setVisibility(View.VISIBLE);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText("");
                    new TagThread().start();
                } else {
                    MultiScanStart = false;
                    tv_scanning.setVisibility(View.GONE);
                    clsCommon.rfidWithUHF.stopInventory();
                    Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                    playSound(2);
                }
            } else {
                //stop scanning
                tv_scanning.setVisibility(View.GONE);
                // Stop the reader before validating, so TagThread has stopped adding tags when the
                // list is sent.
                stopInventory();
                if (lstRFID.size() > 0) {
                    String strEPC = "";
                    for (int i = 0; i < lstRFID.size(); i++) {
                        strEPC = strEPC.concat(lstRFID.get(i)).concat("|");
                    }
                    callEquipmentDetailsAPI();
                }
            }
        }
    }

    /**
     * Background reader loop that runs while loopFlag is true. It polls the reader buffer every
     * mBetween milliseconds.
     */
    class TagThread extends Thread {
        private int mBetween = 10;

        @Override
        public void run() {
            while (loopFlag) {
                UHFTAGInfo tag = clsCommon.rfidWithUHF.readTagFromBuffer();
                String strEPC = "";
                if (tag != null) {
                    strEPC = tag.getEPC();
                    // EPCs made only of zeros, of the two lengths shown, are skipped: they are not
                    // counted, shown or beeped.
                    if (!strEPC.equals("0000000000000000") && !strEPC.equals("000000000000000000000000")) {
                        // Runs for every non-zero read, including repeats, so the scanning dots
                        // keep moving while tags are in range.
                        UpdateUI();
                        // contains and add are two separate calls. During continuous mode only
                        // this thread adds to the list.
                        if (!lstRFID.contains(strEPC)) {
                            try {
                                lstRFID.add(strEPC);
                                playSound(1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                try {
                    this.sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing unless a continuous run is active, so onDestroy after single scans does not
     * send a stop to the reader. Clearing loopFlag first lets TagThread exit even if the stop
     * fails.
     */
    private void stopInventory() {
        if (loopFlag) {
            loopFlag = false;
            if (!clsCommon.rfidWithUHF.stopInventory()) {
                Toast.makeText(getApplicationContext(), clsMessage.StopFail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called with a row position, asking the user to confirm before the asset is removed.
     */
    public void RemoveItem(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to remove asset with serial number: " +
                objclsValidateAssetResponse.getAssetDataModel().get(position).getEquipmentNr() + "?");

        builder.setNegativeButton("No", (D, which) -> {
            D.dismiss();
        });
        builder.setPositiveButton("Yes", (dialog, which) -> {
            // Removes the row from the validation result that the list and the dispatch read, and
            // its tag from lstRFID, so a later scan does not validate it again.
            lstRFID.remove(objclsValidateAssetResponse.getAssetDataModel().remove(position).getRfid());
            // The adapter holds this same asset list, so notifying it is enough to redraw without
            // the removed row.
            recy_assets.getAdapter().notifyDataSetChanged();
            if (objclsValidateAssetResponse.getAssetDataModel().size() > 0) {
                // Recounts after removal. For example, 4 rows with 3 valid leave, after removing a
                // valid one, "Valid: 2" and "Invalid: 1".
                List<clsValidateAssetResponse.AssetDataModelBean> ValidAssets =
                        Linq.stream(objclsValidateAssetResponse.getAssetDataModel())
                                .where(c -> c.getIsValid().equals("Valid")).toList();

                tv_ValidAsset.setVisibility(View.VISIBLE);
                tv_ValidAsset.setText("Valid: " + String.valueOf(ValidAssets.size()));

                tv_UnknownAsset.setVisibility(View.VISIBLE);
                tv_UnknownAsset.setText("Invalid: " + String.valueOf((objclsValidateAssetResponse.getAssetDataModel().size() - ValidAssets.size())));

            } else {
                tv_UnknownAsset.setVisibility(View.GONE);
                tv_ValidAsset.setVisibility(View.GONE);
                recy_assets.setVisibility(View.GONE);
                iv_status.setVisibility(View.VISIBLE);
                tv_Status.setVisibility(View.VISIBLE);
                ll_footer_lower.setVisibility(View.INVISIBLE);
                tv_TotalScan.setText("");
            }
        });
        builder.show();
    }

    /**
     * Posts to the UI thread because it is called from TagThread. Updates happen only while a
     * continuous run is flagged active.
     */
    private void UpdateUI() {
        runOnUiThread(() -> {
            if (MultiScanStart) {
                tv_scanning.setVisibility(View.VISIBLE);
                tv_TotalScan.setVisibility(View.VISIBLE);
                // Cycles the label Scanning, Scanning., Scanning.., Scanning..., then back to
                // Scanning, one step per read. Any other text is left as it is.
                if (tv_scanning.getText().equals("Scanning")) {
                    tv_scanning.setText("Scanning.");
                } else if (tv_scanning.getText().equals("Scanning.")) {
                    tv_scanning.setText("Scanning..");
                } else if (tv_scanning.getText().equals("Scanning..")) {
                    tv_scanning.setText("Scanning...");
                } else if (tv_scanning.getText().equals("Scanning...")) {
                    tv_scanning.setText("Scanning");
                }
                // The total is written only once at least one tag is in the list, so the cleared
                // text stays blank until the first tag.
                if (lstRFID.size() > 0) {
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                }
            }
        });
    }

    private void radioGroupListner() {
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
        });
    }

    /**
     * Releases the previous player before creating a new one. Id 1 is the normal beep, 2 the error
     * sound and 3 the barcode beep.
     */
    public void playSound(int id) {
        if (mediaPlayer != null) mediaPlayer.release();
        switch (id) {
            case 1:
                try {
                    mediaPlayer = MediaPlayer.create(DispatchActivity.this, R.raw.beep);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    mediaPlayer = MediaPlayer.create(DispatchActivity.this, R.raw.serror);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    mediaPlayer = MediaPlayer.create(DispatchActivity.this, R.raw.barcodebeep);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Plays the current player at full volume on both channels. If it is already playing, it is
     * stopped and replaced first.
     */
    public void playBeep() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setVolume(1, 1);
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

            if (clsCommon.CurrentAPIType == clsCommon.APIType.EquipmentDetails) {
                // The type is reset before parsing, so a later reply is not treated as a
                // validation result unless a new validation request sets the type again.
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                objclsValidateAssetResponse = mGson.fromJson(response, clsValidateAssetResponse.class);
                if (objclsValidateAssetResponse.isSuccessful()) {
                    // A successful reply with rows shows the list and footer. A reply with no
                    // rows, or one that is not successful, shows the empty status view instead.
                    if (objclsValidateAssetResponse.getAssetDataModel().size() > 0) {
                        iv_status.setVisibility(View.GONE);
                        tv_Status.setVisibility(View.GONE);
                        recy_assets.setVisibility(View.VISIBLE);
                        ll_footer_lower.setVisibility(View.VISIBLE);

                        if (objclsValidateAssetResponse.getAssetDataModel().size() > 0) {
                            // Invalid is the total minus the rows marked "Valid". For example, 5
                            // rows with 3 valid give "Valid: 3" and "Invalid: 2".
                            List<clsValidateAssetResponse.AssetDataModelBean> ValidAssets =
                                    Linq.stream(objclsValidateAssetResponse.getAssetDataModel())
                                            .where(c -> c.getIsValid().equals("Valid")).toList();

                            tv_ValidAsset.setVisibility(View.VISIBLE);
                            tv_ValidAsset.setText("Valid: " + String.valueOf(ValidAssets.size()));

                            tv_UnknownAsset.setVisibility(View.VISIBLE);
                            tv_UnknownAsset.setText("Invalid: " + String.valueOf((objclsValidateAssetResponse.getAssetDataModel().size() - ValidAssets.size())));
                        } else {
                            tv_UnknownAsset.setVisibility(View.GONE);
                            tv_ValidAsset.setVisibility(View.GONE);
                        }

                        // The adapter receives the same list object that RemoveItem changes. The
                        // activity is passed so rows can call RemoveItem.
                        recy_assets.setAdapter(new clsDispatchAsset_ListAdapter(objclsValidateAssetResponse.getAssetDataModel(), DispatchActivity.this));

                    } else {
                        recy_assets.setVisibility(View.GONE);
                        iv_status.setVisibility(View.VISIBLE);
                        tv_Status.setVisibility(View.VISIBLE);
                    }
                } else {
                    recy_assets.setVisibility(View.GONE);
                    iv_status.setVisibility(View.VISIBLE);
                    tv_Status.setVisibility(View.VISIBLE);
                }
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.Dispatch) {
                clsDispatchResponse obj = mGson.fromJson(response, clsDispatchResponse.class);
                // After a successful dispatch, the scanner returns to its empty state with the
                // same locations, ready for the next batch. The server message is shown whether
                // the dispatch succeeded or not.
                if (obj.isSuccessful()) {
                    rl_select_location.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);

                    ll_footer_lower.setVisibility(View.INVISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    tv_Status.setVisibility(View.VISIBLE);
                    recy_assets.setVisibility(View.GONE);
                    tv_UnknownAsset.setVisibility(View.GONE);
                    tv_ValidAsset.setVisibility(View.GONE);
                    tv_TotalScan.setText("");

                    lstRFID.clear();
                }
                Toast.makeText(getApplicationContext(), obj.getMessage(), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
