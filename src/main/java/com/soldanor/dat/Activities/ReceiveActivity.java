/*
 * Runs the receive screen for RFID-tagged assets. The user picks a destination location, which
 * loads the dispatches sent there, then picks one dispatch and moves on to a scanner view. Tags
 * from the handheld reader collect in lstRFID, either one per trigger press or continuously in a
 * background thread. The whole list is posted for validation after a single read adds a new tag,
 * or when a continuous read stops with tags collected. Validated assets are listed, can be removed
 * one at a time, and are finally posted as received or rejected. All three requests share one
 * response callback, which branches on the global clsCommon.CurrentAPIType set just before each
 * request is sent.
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
import com.soldanor.dat.Models.clsDispatchListResponse;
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

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete {
    // Context, System
    private ConnectionDetector connectionDetector;
    DBHelper dbHelper;
    Gson mGson;

    LinearLayout ll_footer_lower, ll_continue;
    TextView tv_UnknownAsset;
    RecyclerView recy_assets;
    RelativeLayout rl_Location, rl_dispatch_ref_no, rl_scanner, rl_select_location;

    // RFID
    int ValidAssetCount = 0;
    /**
     * Synchronized because TagThread adds tags on its own thread while the UI thread reads the
     * size, clears the list and builds request strings from it. Duplicates are kept out by
     * contains checks before each add, so the size is the count of distinct tags.
     */
    List<String> lstRFID = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so the running TagThread sees the UI thread's stop and leaves its loop. It is true
     * only while continuous inventory is running.
     */
    volatile Boolean loopFlag = false;
    /**
     * Flipped on every trigger press in multi-scan mode: true means a continuous read is in
     * progress, and the next press stops it and validates.
     */
    Boolean MultiScanStart = false;

    /**
     * Shared by both spinners. The first selection callback from either spinner only sets this
     * flag, so the selection event delivered when an adapter is first attached starts no request.
     */
    Boolean PageLoadCompleted = false;
    /**
     * An empty string means nothing has been chosen yet. The location ID goes into the dispatch
     * list query. The dispatch ID and its source location come from lstDispatchList and are sent
     * with validation and receive requests.
     */
    String SelectedLocationID = "", SelectedDispatchRefNo = "", SelectedFromLocationID = "";
    /**
     * Entry 0 is the placeholder prompt, so location names start at index 1. It is rebuilt in
     * every onResume.
     */
    List<String> arrLocation;

    // Json Obj Class
    clsAssetCountLocationWiseResponse objclsAssetCountLocationWiseResponse;
    /**
     * Latest validation result. Save, CreateReceivedParams and RemoveItem all read it, and its
     * asset list is the same list object the RecyclerView adapter displays.
     */
    clsValidateAssetResponse objclsValidateAssetResponse;

    MediaPlayer mediaPlayer;

    RadioGroup radio_group;
    RadioButton radio_rfid, radio_rfid_multi_scan;

    ImageView iv_back, iv_status;
    TextView tv_location, tv_scanning, tv_dispatch_ref_no, tv_Status, tv_TotalScan;
    Spinner spinner_location, spinner_dispatch_ref_no;
    List<String> arrDispatchRefNo;
    /**
     * Filled only from a non-empty dispatch list response. Spinner position p maps to entry p - 1
     * because of the placeholder.
     */
    List<clsDispatchListResponse.DispatchListBean> lstDispatchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        dbHelper = DBHelper.getDatabase(getApplicationContext());

        ll_footer_lower = findViewById(R.id.ll_footer_lower);
        tv_UnknownAsset = findViewById(R.id.tv_UnknownAsset);
        recy_assets = findViewById(R.id.recy_assets);

        tv_location = findViewById(R.id.tv_location);
        tv_dispatch_ref_no = findViewById(R.id.tv_dispatch_ref_no);
        rl_Location = findViewById(R.id.rl_Location);
        rl_dispatch_ref_no = findViewById(R.id.rl_dispatch_ref_no);
        spinner_location = findViewById(R.id.spinner_location);
        spinner_dispatch_ref_no = findViewById(R.id.spinner_dispatch_ref_no);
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
        // Same behaviour as onBackPressed. From the scanner view it returns to the selection view
        // and reloads dispatches for the chosen location; from the selection view it closes the
        // activity.
        iv_back.setOnClickListener(v -> {
            if (rl_scanner.getVisibility() == View.GONE) {
                finish();
            } else {
                ValidAssetCount = 0;
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
                callDispatchListAPI();
            }
        });

        LinearLayout ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(view -> {
            // Saving needs a successful validation with at least one valid asset. Status "2" is
            // sent here and "3" is sent by the reject confirmation.
            if (objclsValidateAssetResponse != null && objclsValidateAssetResponse.isSuccessful() && Linq.stream(objclsValidateAssetResponse.getAssetDataModel()).where(x -> x.getIsValid().equals("Valid")).toList().size() > 0) {
                callCreateReceivedAPI("2");
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.ScanAssetBeforeReceive, Toast.LENGTH_LONG).show();
            }
        });

        LinearLayout ll_reset = findViewById(R.id.ll_reset);
        ll_reset.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveActivity.this);
            builder.setMessage(clsMessage.RejectConfirmation);
            builder.setNegativeButton("No", (d, w) -> {
                d.dismiss();
            });
            builder.setPositiveButton("Yes", (d, w) -> {
                callCreateReceivedAPI("3");
            });
            builder.show();
        });

        // Both the location and the dispatch must be chosen. Entering the scanner view hides the
        // footer and list and clears lstRFID, so each scanning session starts empty.
        ll_continue.setOnClickListener(v -> {
            if (!SelectedLocationID.equals("")) {
                if (!SelectedDispatchRefNo.equals("")) {
                    rl_select_location.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    ll_footer_lower.setVisibility(View.INVISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    recy_assets.setVisibility(View.GONE);
                    tv_UnknownAsset.setVisibility(View.GONE);
                    tv_TotalScan.setText("");
                    lstRFID.clear();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select a dispatch ref no", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Select_From_Location, Toast.LENGTH_LONG).show();
            }
        });

        spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // After the first callback, picking a real location (position above 0) immediately
                // requests that location's dispatches. Picking the placeholder clears the ID and
                // resets the dispatch spinner to only its placeholder.
                if (PageLoadCompleted) {
                    tv_location.setText(arrLocation.get(position));
                    if (position > 0) {
                        // Position 1 maps to the first row of getAllLocations(), so this relies on
                        // that query returning rows in the same order getAllNames() gave when
                        // arrLocation was built in onResume.
                        SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(position - 1).getLocationID());
                        callDispatchListAPI();
                    } else {
                        SelectedLocationID = "";
                        arrDispatchRefNo = new ArrayList<>();
                        arrDispatchRefNo.add("Select a dispatch ref no");
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ReceiveActivity.this, android.R.layout.simple_spinner_item, arrDispatchRefNo);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_dispatch_ref_no.setAdapter(adapter);
                    }
                } else {
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_dispatch_ref_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PageLoadCompleted) {
                    tv_dispatch_ref_no.setText(arrDispatchRefNo.get(position));
                    if (position > 0) {
                        // Stores both the dispatch ID and the dispatch's source location.
                        // CreateReceivedParams sends the latter as dispatchFromLocationID.
                        SelectedDispatchRefNo = String.valueOf(lstDispatchList.get(position - 1).getDispatchID());
                        SelectedFromLocationID = String.valueOf(lstDispatchList.get(position - 1).getDispatchFrom());
                    } else {
                        SelectedDispatchRefNo = "";
                        SelectedFromLocationID = "";
                    }
                } else {
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Copies the current spinner selection into the label and ID before opening the dropdown.
        // The dispatch list request itself is started only by the selection listener.
        rl_Location.setOnClickListener(v -> {
            if (arrLocation.size() > 0) {
                try {
                    tv_location.setText(arrLocation.get(spinner_location.getSelectedItemPosition()));
                    if (spinner_location.getSelectedItemPosition() > 0) {
                        SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(spinner_location.getSelectedItemPosition() - 1).getLocationID());
                    }
                    spinner_location.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rl_dispatch_ref_no.setOnClickListener(v -> {
            // The null check is needed because arrDispatchRefNo exists only after a location
            // placeholder selection or a dispatch list response has built it.
            if (arrDispatchRefNo != null && arrDispatchRefNo.size() > 0) {
                if (spinner_dispatch_ref_no.getSelectedItemPosition() > 0) {
                    tv_dispatch_ref_no.setText(arrDispatchRefNo.get(spinner_dispatch_ref_no.getSelectedItemPosition()));
                    // Spinner entry 0 is the placeholder, so dispatch list entries are shifted by one
                    SelectedDispatchRefNo = String.valueOf(lstDispatchList.get(spinner_dispatch_ref_no.getSelectedItemPosition() - 1).getDispatchID());
                    SelectedFromLocationID = String.valueOf(lstDispatchList.get(spinner_dispatch_ref_no.getSelectedItemPosition() - 1).getDispatchFrom());
                } else {
                    tv_dispatch_ref_no.setText(arrDispatchRefNo.get(0));
                    SelectedDispatchRefNo = "";
                    SelectedFromLocationID = "";
                }
                spinner_dispatch_ref_no.performClick();
            }
        });

        radioGroupListner();

        rl_select_location.setVisibility(View.VISIBLE);
        rl_scanner.setVisibility(View.GONE);

        recy_assets.setLayoutManager(new LinearLayoutManager(ReceiveActivity.this, LinearLayoutManager.VERTICAL, false));
        recy_assets.setHasFixedSize(true);

        // Hardware keys reported by the reader library start a scan only while the reader is
        // connected. Key code 1 triggers StartScan; 3 and every other code do nothing.
        clsCommon.rfidWithUHF.setKeyEventCallback(new KeyEventCallback() {
            @Override
            public void onKeyDown(int keycode) {
                if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED) {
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

    /**
     * Asks the server for dispatches addressed to SelectedLocationID, passed as a query parameter,
     * with an empty parameter list. The result arrives in asyncResponse under the DispatchList
     * branch. The type must be set before the request starts so that branch is chosen.
     */
    private void callDispatchListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.DispatchList;
                String ServiceURL = clsCommon.BaseURL(this) + "Dispatch?DispatchToLocationID=" + SelectedLocationID;
                new AsyncRequest(ReceiveActivity.this, "GET_HEADER", GetDispatchListParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServiceURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<NameValuePair> GetDispatchListParams() {
        return new ArrayList<>();
    }

    /**
     * Posts the final receive or reject decision for the selected dispatch. asyncResponse handles
     * the reply under CreateReceived and, on success, resets the scanner view for a new session.
     */
    private void callCreateReceivedAPI(String statusID) {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.CreateReceived;
                String ServiceURL = clsCommon.BaseURL(this) + "Dispatch/CreateReceived";
                new AsyncRequest(ReceiveActivity.this, "POST_JSON", CreateReceivedParams(statusID)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServiceURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the receive body from the latest validation. Only assets whose isValid equals "Valid"
     * are included, joined by "|". For example, valid tags A and B give "A|B" after the trailing
     * separator is cut. The save path guarantees at least one valid asset, so the cut has a
     * character to remove. Dates use the device locale in yyyy-MM-dd form, and the user ID comes
     * from the "preferences" store, defaulting to empty.
     */
    private JSONObject CreateReceivedParams(String statusID) {
        JSONObject jsonObjectReturn = new JSONObject();
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);

            String CurrentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());

            List<clsValidateAssetResponse.AssetDataModelBean> lstAssets = Linq.stream(objclsValidateAssetResponse.getAssetDataModel()).where(x -> x.getIsValid().equals("Valid")).toList();
            String rfiDs = "";
            for (int i = 0; i < lstAssets.size(); i++) {
                rfiDs = rfiDs.concat(lstAssets.get(i).getRfid()).concat("|");
            }
            rfiDs = rfiDs.substring(0, rfiDs.length() - 1);

            jsonObjectReturn.put("dispatchFromLocationID", SelectedFromLocationID);
            jsonObjectReturn.put("dispatchToLocationID", SelectedLocationID);
            jsonObjectReturn.put("rfiDs", rfiDs);
            jsonObjectReturn.put("title", "");
            jsonObjectReturn.put("description", "");
            jsonObjectReturn.put("addedBy", sharedPreferences.getString(clsCommon.UserID_String, ""));
            jsonObjectReturn.put("addedDate", CurrentDate);
            jsonObjectReturn.put("operationName", "RFID Receive create");
            jsonObjectReturn.put("operatedBy", sharedPreferences.getString(clsCommon.UserID_String, ""));
            jsonObjectReturn.put("operatedOn", CurrentDate);
            jsonObjectReturn.put("operationFrom", "RFID Scanner");
            jsonObjectReturn.put("dispatchID", SelectedDispatchRefNo);
            jsonObjectReturn.put("statusID", statusID);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObjectReturn;
    }

    @Override
    public void onBackPressed() {
        try {
            if (rl_scanner.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                ValidAssetCount = 0;
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
                callDispatchListAPI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running continuous read and detaches the key callback, so reader keys no
        // longer reach this finished activity.
        stopInventory();
        clsCommon.rfidWithUHF.setKeyEventCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Single-scan mode is selected on every resume. The location spinner is rebuilt from the
        // database, placeholder first, which means the next selection callback can change
        // SelectedLocationID.
        radio_rfid.setChecked(true);

        arrLocation = new ArrayList<>();
        arrLocation.add("Select your location");
        arrLocation.addAll(dbHelper.locationDmDao().getAllNames());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrLocation);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_location.setAdapter(adapter);
    }

    /**
     * Sends every collected tag for checking against the selected dispatch. The reply replaces
     * objclsValidateAssetResponse and the displayed list in asyncResponse.
     */
    private void callValidateDispatchReceiveAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.ValidateDispatchReceive;
                String ServiceURL = clsCommon.BaseURL(this) + "Dispatch/ValidateDispatchReceive";
                new AsyncRequest(ReceiveActivity.this, "POST_JSON", GetAssetsValidateAPIParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServiceURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins all collected tags with "|", so tags X, Y and Z become "X|Y|Z". Both callers reach
     * this only with at least one tag in lstRFID. The dispatch ID is sent under the key
     * locationID.
     */
    private JSONObject GetAssetsValidateAPIParams() {
        JSONObject jsonObjectReturn = new JSONObject();
        try {
            String rfiDs = "";
            for (int i = 0; i < lstRFID.size(); i++) {
                rfiDs = rfiDs.concat(lstRFID.get(i)).concat("|");
            }
            jsonObjectReturn.put("rfiDs", rfiDs.substring(0, rfiDs.length() - 1));
            jsonObjectReturn.put("locationID", SelectedDispatchRefNo);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObjectReturn;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These three hardware key codes start a scan here, alongside the reader library's own key
        // callback. The event is still passed to the superclass.
        if ((keyCode == 139) || (keyCode == 293) || (keyCode == 280)) {
            try {
                StartScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reused across requests: showProgressMessage creates it only when absent, and
     * hideProgressDialog clears it so the next show makes a fresh one.
     */
    private ProgressDialog _progressDialog;

    @Override
    public void hideProgressDialog() {
        try {
            // Called with no dialog showing, this dereferences null, and the exception is
            // swallowed by the empty catch.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ex) {
        }
    }

    @Override
    public void showProgressMessage(String message) {
        try {
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }
            _progressDialog.setTitle("");
            _progressDialog.setMessage(message);
            // Not cancellable, so the user cannot dismiss the wait message before the response
            // arrives.
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Behaviour depends on which radio button is checked. In single mode, one read produces a beep
     * first. A new tag is added and the whole list revalidated, while an already collected tag is
     * ignored. For example, reading A and then B sends "A|B" on the second request. An empty read
     * shows an error toast and plays the error sound. In multi mode each call toggles continuous
     * reading on or off.
     */
    private void StartScan() {
        if (radio_rfid.isChecked()) {
            String RFID = clsCommon.SingleScan();
            playSound(1);
            if (!TextUtils.isEmpty(RFID)) {
                if (!lstRFID.contains(RFID)) {
                    lstRFID.add(RFID);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                    callValidateDispatchReceiveAPI();
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                playSound(2);
            }
        }

        if (radio_rfid_multi_scan.isChecked()) {
            MultiScanStart = !MultiScanStart;
            if (MultiScanStart) {
                // A new continuous session discards earlier tags, so validation after stopping
                // covers only this session's reads.
                lstRFID.clear();
                if (clsCommon.rfidWithUHF.startInventoryTag()) {
                    loopFlag = true;
                    tv_scanning.setVisibility(View.VISIBLE);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText("");
                    new TagThread().start();
                } else {
                    // If the reader refuses to start, the toggle is reset so the next press tries
                    // to start again rather than stop.
                    MultiScanStart = false;
                    tv_scanning.setVisibility(View.GONE);
                    clsCommon.rfidWithUHF.stopInventory();
                    Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                    playSound(2);
                }
            } else {
                tv_scanning.setVisibility(View.GONE);
                // Stopping clears loopFlag, which ends TagThread. Validation is requested only if
                // the session collected at least one tag.
                stopInventory();
                if (lstRFID.size() > 0) {
                    String rfiDs = "";
                    for (int i = 0; i < lstRFID.size(); i++) {
                        rfiDs = rfiDs.concat(lstRFID.get(i)).concat("|");
                    }
                    callValidateDispatchReceiveAPI();
                }
            }
        }
    }

    /**
     * Background reader loop for multi-scan. It polls the reader buffer every mBetween
     * milliseconds until loopFlag turns false. Each tag that is not one of the two zero EPC
     * constants refreshes the counter on the UI thread, and new tags are added to lstRFID with a
     * beep.
     */
    class TagThread extends Thread {
        private int mBetween = 10;

        public void run() {
            while (loopFlag) {
                UHFTAGInfo strTag = clsCommon.rfidWithUHF.readTagFromBuffer();
                if (strTag != null) {
                    String strEPC = strTag.getEPC();
                    if (!strEPC.equals("0000000000000000") && !strEPC.equals("000000000000000000000000")) {
                        // Live UI Update
                        UpdateUI();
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
                    sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only while a continuous read is running, so calling it in single-scan mode or a second
     * time does nothing. A failed reader stop shows a toast, but loopFlag is still cleared.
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
     * The position indexes the validation asset list that the adapter shows. The serial number in
     * the prompt is read before the user confirms.
     */
    public void RemoveItem(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveActivity.this);
        builder.setMessage("Are you want to remove asset with serial number: " + objclsValidateAssetResponse.getAssetDataModel().get(position).getEquipmentNr() + "?");
        builder.setNegativeButton("No", (d, w) -> {
            d.dismiss();
        });
        builder.setPositiveButton("Yes", (d, w) -> {
            // Removes the entry from the same list the adapter shows and that CreateReceivedParams
            // reads, and its tag from lstRFID, so a removed asset is neither displayed, sent nor
            // validated again by a later scan.
            lstRFID.remove(objclsValidateAssetResponse.getAssetDataModel().remove(position).getRfid());
            recy_assets.getAdapter().notifyDataSetChanged();
        });
        builder.show();
    }

    /**
     * Runs on the UI thread because TagThread calls it. It cycles the label through Scanning,
     * Scanning., Scanning.. and Scanning..., one step per accepted read. The total is shown only
     * when at least one tag is collected.
     */
    private void UpdateUI() {
        runOnUiThread(() -> {
            if (MultiScanStart) {
                tv_scanning.setVisibility(View.VISIBLE);
                tv_TotalScan.setVisibility(View.VISIBLE);

                if (tv_scanning.getText().equals("Scanning")) {
                    tv_scanning.setText("Scanning.");
                } else if (tv_scanning.getText().equals("Scanning.")) {
                    tv_scanning.setText("Scanning..");
                } else if (tv_scanning.getText().equals("Scanning..")) {
                    tv_scanning.setText("Scanning...");
                } else if (tv_scanning.getText().equals("Scanning...")) {
                    tv_scanning.setText("Scanning");
                }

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
     * Releases the previous player before creating a new one, so only one player is held at a
     * time. Choice 1 is the read beep, 2 the error sound and 3 the barcode beep. Any other value
     * creates nothing and plays nothing.
     */
    public void playSound(int choice) {
        try {
            if (mediaPlayer != null) mediaPlayer.release();
            switch (choice) {
                case 1://接收sound
                    mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    playBeep();
                    break;
                case 2://错误sound
                    mediaPlayer = MediaPlayer.create(this, R.raw.serror);
                    playBeep();
                    break;
                case 3://条形码扫描sound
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
            // Full volume on both channels, then playback of the clip loaded by playSound.
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void asyncResponse(String response) {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            mGson = builder.create();
            if (clsCommon.CurrentAPIType == clsCommon.APIType.ValidateDispatchReceive) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                objclsValidateAssetResponse = mGson.fromJson(response, clsValidateAssetResponse.class);
                if (objclsValidateAssetResponse.isSuccessful() && objclsValidateAssetResponse.getAssetDataModel().size() > 0) {
                    iv_status.setVisibility(View.GONE);
                    recy_assets.setVisibility(View.VISIBLE);
                    ll_footer_lower.setVisibility(View.VISIBLE);

                    // Tags the server did not return as assets count as unknown. For example, 5
                    // scanned tags and 3 returned assets show "Unknown Asset(s): 2".
                    if (lstRFID.size() > objclsValidateAssetResponse.getAssetDataModel().size()) {
                        tv_UnknownAsset.setVisibility(View.VISIBLE);
                        tv_UnknownAsset.setText("Unknown Asset(s): " + String.valueOf(lstRFID.size() - objclsValidateAssetResponse.getAssetDataModel().size()));
                    } else {
                        tv_UnknownAsset.setVisibility(View.GONE);
                    }

                    // The adapter gets the response's own list. RemoveItem removes from that same
                    // list, which is why it only needs notifyDataSetChanged.
                    recy_assets.setAdapter(new clsDispatchAsset_ListAdapter(objclsValidateAssetResponse.getAssetDataModel(), ReceiveActivity.this));
                } else {
                    // With no success or no assets, the status image returns. The footer keeps its
                    // previous visibility, and the previous list contents are hidden rather than
                    // cleared.
                    recy_assets.setVisibility(View.GONE);
                    iv_status.setVisibility(View.VISIBLE);

                    if (lstRFID.size() > objclsValidateAssetResponse.getAssetDataModel().size()) {
                        tv_UnknownAsset.setVisibility(View.VISIBLE);
                        tv_UnknownAsset.setText("Unknown Asset(s): " + String.valueOf(lstRFID.size() - objclsValidateAssetResponse.getAssetDataModel().size()));
                    } else {
                        tv_UnknownAsset.setVisibility(View.GONE);
                    }
                }
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.DispatchList) {
                // The spinner list is rebuilt with the placeholder at 0 and one scan code per
                // dispatch after it. With an empty response lstDispatchList keeps its old value,
                // but only the placeholder can then be chosen, so it is not indexed.
                arrDispatchRefNo = new ArrayList<>();
                arrDispatchRefNo.add("Select a dispatch ref no");
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsDispatchListResponse objclsDispatchListResponse = mGson.fromJson(response, clsDispatchListResponse.class);
                if (objclsDispatchListResponse.getDispatchList() != null && objclsDispatchListResponse.getDispatchList().size() > 0) {
                    lstDispatchList = objclsDispatchListResponse.getDispatchList();
                    for (int i = 0; i < objclsDispatchListResponse.getDispatchList().size(); i++) {
                        arrDispatchRefNo.add(objclsDispatchListResponse.getDispatchList().get(i).getScanCode());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Currently you don't have any dispatch data", Toast.LENGTH_LONG).show();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ReceiveActivity.this, android.R.layout.simple_spinner_item, arrDispatchRefNo);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_dispatch_ref_no.setAdapter(adapter);
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.CreateReceived) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsDispatchResponse objclsDispatchResponse = mGson.fromJson(response, clsDispatchResponse.class);
                // Success resets the scanner view to the same empty state as entering it through
                // continue. The server's message is shown whether or not the call succeeded.
                if (objclsDispatchResponse.isSuccessful()) {
                    rl_select_location.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    ll_footer_lower.setVisibility(View.INVISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    recy_assets.setVisibility(View.GONE);
                    tv_UnknownAsset.setVisibility(View.GONE);
                    tv_TotalScan.setText("");
                    lstRFID.clear();
                }
                Toast.makeText(getApplicationContext(), objclsDispatchResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
