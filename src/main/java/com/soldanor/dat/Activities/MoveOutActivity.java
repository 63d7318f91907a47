/*
 * Runs the move-out-for-sale screen for assets. The user first picks a customer from a
 * server-loaded list and enters an order number. The user then collects tag or barcode values by
 * single RFID read, continuous RFID inventory, the built-in 2D scanner or a camera scan screen.
 * Every collected value sits in lstRFID, and after each new value the whole list is sent for
 * validation, which replaces lstAsset. Save posts the IDs of the validated assets. Three requests
 * share one response callback, asyncResponse, which tells their replies apart by the request type
 * that each call stores in clsCommon.CurrentAPIType just before sending.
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
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import com.soldanor.dat.Adapters.clsAssetMoveOutAdapter;
import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.AsyncRequestWithoutLoader;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsAssetMoveOutForSellResponse;
import com.soldanor.dat.Models.clsAssetValidation;
import com.soldanor.dat.Models.clsCustomerResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both async-request callback interfaces, so replies from AsyncRequest and
 * AsyncRequestWithoutLoader both arrive in asyncResponse on this activity.
 */
public class MoveOutActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete, AsyncRequestWithoutLoader.OnAsyncRequestComplete {

    private ImageView iv_back, iv_status, iv_reset;
    private RecyclerView recy_assets;
    private TextView tv_TotalScan, tv_scanning, tv_Customer, tv_SelectedCustomerName;
    private RelativeLayout rl_scanner, rl_init, rl_ScanResult, rl_Customer;
    private LinearLayout ll_continue, ll_barcode;
    private Spinner spinner_Customer;
    private EditText et_Note, et_OrderNo;
    private RadioButton radio_rfid, radio_barcode_scan, radio_rfid_multi_scan;
    private RadioGroup radio_group;

    MediaPlayer mediaPlayer;
    int ValidAssetCount = 0, CurrentIndex = 0;
    DBHelper dbHelper;
    /**
     * Collected EPCs and barcodes, in scan order and without duplicates. It is a synchronized list
     * because TagThread adds to it from a background thread while the UI thread reads its size and
     * contents.
     */
    List<String> lstRFID = Collections.synchronizedList(new ArrayList<>());
    /**
     * These flags are volatile because TagThread polls loopFlag, and the UI thread clears loopFlag
     * to end the loop. MultiScanStart toggles on each trigger press in multi-scan mode.
     * PageLoadCompleted lets the spinner skip its first selection callback.
     */
    volatile Boolean loopFlag = false, MultiScanStart = false, PageLoadCompleted = false;
    /**
     * An empty string means no customer is chosen; Continue refuses to proceed while it is empty.
     * Otherwise it holds the chosen customer's ID as text, for the move-out request.
     */
    String SelectedCustomerID = "";

    /**
     * Row clicks on the asset list are accepted but do nothing.
     */
    clsAssetMoveOutAdapter.RecyclerViewClickListener recyclerViewClickListener = new clsAssetMoveOutAdapter.RecyclerViewClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };
    /**
     * Validation results for the current lstRFID, filled from the validation response. Only
     * entries with AssetID above zero count as valid for saving.
     */
    List<clsAssetValidation.AssetData> lstAsset = new ArrayList<>();
    private ConnectionDetector connectionDetector;
    Gson mGson;
    private ProgressDialog _progressDialog;
    /**
     * ScannedBarcode records whether the current list came from a barcode (true) or from RFID
     * (false), so that switching input type can warn before discarding data. BarcodeScanSelected
     * mirrors whether the barcode radio option is checked.
     */
    Boolean ScannedBarcode = false, BarcodeScanSelected = false;
    List<clsCustomerResponse.CustomerData> lstCustomer = new ArrayList<>();
    /**
     * Spinner labels. Index 0 is a placeholder and index i maps to lstCustomer entry i - 1. It
     * stays null until the customer request succeeds, and onResume uses that null to decide
     * whether to load customers.
     */
    List<String> arrCustomer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_out);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        dbHelper = DBHelper.getDatabase(getApplicationContext());

        et_OrderNo = findViewById(R.id.et_OrderNo);
        et_Note = findViewById(R.id.et_Note);
        et_Note.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_Note.setRawInputType(InputType.TYPE_CLASS_TEXT);

        ll_barcode = findViewById(R.id.ll_barcode);
        recy_assets = findViewById(R.id.recy_assets);
        tv_Customer = findViewById(R.id.tv_Customer);
        rl_Customer = findViewById(R.id.rl_Customer);
        rl_ScanResult = findViewById(R.id.rl_ScanResult);
        spinner_Customer = findViewById(R.id.spinner_Customer);
        ll_continue = findViewById(R.id.ll_continue);
        rl_scanner = findViewById(R.id.rl_scanner);
        rl_init = findViewById(R.id.rl_init);
        iv_status = findViewById(R.id.iv_status);
        iv_reset = findViewById(R.id.iv_reset);
        tv_TotalScan = findViewById(R.id.tv_TotalScan);
        tv_scanning = findViewById(R.id.tv_scanning);
        tv_SelectedCustomerName = findViewById(R.id.tv_SelectedCustomerName);
        radio_rfid = findViewById(R.id.radio_rfid);
        radio_rfid_multi_scan = findViewById(R.id.radio_rfid_multi_scan);
        radio_barcode_scan = findViewById(R.id.radio_barcode_scan);
        radio_group = findViewById(R.id.radio_group);

        iv_back = findViewById(R.id.iv_back);
        // Back from the scanner panel returns to the setup panel rather than closing the screen.
        // The collected lists are kept there; only ValidAssetCount is zeroed.
        iv_back.setOnClickListener(v -> {
            if (rl_scanner.getVisibility() == View.GONE) {
                finish();
            } else {
                ValidAssetCount = 0;
                rl_init.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }
        });

        LinearLayout ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(view -> {
            // Only validated assets (AssetID > 0) can be submitted; rows the server did not
            // recognise are ignored here and in the request body.
            List<clsAssetValidation.AssetData> ValidAssets = Linq.stream(lstAsset).where(c -> c.getAssetID() > 0).toList();
            if (ValidAssets == null || ValidAssets.size() <= 0) {
                Toast.makeText(getApplicationContext(), clsMessage.ScanValidAssetBeforeSubmit, Toast.LENGTH_LONG).show();
            } else {
                callAssetMoveOutForSellAPI();
            }
        });

        LinearLayout ll_reset = findViewById(R.id.ll_reset);
        ll_reset.setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(MoveOutActivity.this);
            alert.setMessage(clsMessage.Reset_Confirmation);
            alert.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            // Confirming the reset discards all scanned and validated data and returns to the
            // customer and order setup panel.
            alert.setPositiveButton("Yes", (dialog, which) -> {
                lstRFID.clear();
                lstAsset.clear();
                rl_init.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            });
            alert.show();
        });

        // Both a customer and a non-blank order number must be present before moving to the
        // scanner panel. Entering it always starts from empty lists, so data from an earlier batch
        // is never carried over.
        ll_continue.setOnClickListener(v -> {
            if (!SelectedCustomerID.equals("")) {
                if (et_OrderNo.getText().toString().trim().length() > 0) {
                    rl_init.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    rl_ScanResult.setVisibility(View.GONE);
                    tv_TotalScan.setText("");
                    tv_SelectedCustomerName.setText("Customer: " + tv_Customer.getText().toString());
                    lstRFID.clear();
                    lstAsset.clear();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter order number", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please a customer", Toast.LENGTH_LONG).show();
            }
        });

        spinner_Customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the adapter fires one selection callback before the user touches the
                // spinner. The flag swallows that first call, so the placeholder does not
                // overwrite the label or the selection.
                if (PageLoadCompleted) {
                    tv_Customer.setText(arrCustomer.get(position));
                    if (position > 0) {
                        // The offset of one skips the placeholder row; for example, spinner
                        // position 3 selects lstCustomer.get(2).
                        SelectedCustomerID = String.valueOf(lstCustomer.get(position - 1).getCustomerID());
                    } else {
                        SelectedCustomerID = "";
                    }
                } else {
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tapping the customer row syncs the label and ID with the spinner's current position and
        // then opens the spinner dropdown. The row is inert until the customer list has loaded.
        rl_Customer.setOnClickListener(v -> {
            if (arrCustomer != null && arrCustomer.size() > 0) {
                try {
                    tv_Customer.setText(arrCustomer.get(spinner_Customer.getSelectedItemPosition()));
                    if (spinner_Customer.getSelectedItemPosition() > 0) {
                        SelectedCustomerID = String.valueOf(lstCustomer.get(spinner_Customer.getSelectedItemPosition() - 1).getCustomerID());
                    }
                    spinner_Customer.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        radioGroupListner();

        rl_init.setVisibility(View.VISIBLE);
        rl_scanner.setVisibility(View.GONE);

        recy_assets.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recy_assets.setHasFixedSize(true);

        ll_barcode.setOnClickListener(view -> {
            // The warning appears only when the existing list came from RFID and is non-empty.
            // Accepting it clears the list before the camera scan starts, so barcode and RFID
            // values are never mixed.
            if (ScannedBarcode == false && lstRFID.size() > 0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MoveOutActivity.this);
                alert.setMessage("Once you scan using barcode, your RFID scanned data will be lost. Do you want to continue?");
                alert.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                alert.setPositiveButton("Yes", (dialog, which) -> {
                    ResetPage();
                    StartBarcodeScan();
                });
                alert.show();
            } else {
                StartBarcodeScan();
            }
        });

        String model = android.os.Build.MODEL;
        // Devices whose model name contains any of these three substrings get the built-in scanner
        // radio option. All other devices get the camera barcode button instead.
        if (model.toLowerCase().contains("c71") || model.toLowerCase().contains("c72") || model.toLowerCase().contains("c66")) {
            radio_barcode_scan.setVisibility(View.VISIBLE);
            ll_barcode.setVisibility(View.GONE);
        } else {
            radio_barcode_scan.setVisibility(View.GONE);
            ll_barcode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the Continue path, this clears the collected data and shows the scanner panel in its
     * empty state. It does not touch the customer or order fields.
     */
    private void ResetPage() {
        rl_init.setVisibility(View.GONE);
        rl_scanner.setVisibility(View.VISIBLE);
        iv_status.setVisibility(View.VISIBLE);
        rl_ScanResult.setVisibility(View.GONE);
        tv_TotalScan.setText("");
        lstRFID.clear();
        lstAsset.clear();
    }

    /**
     * Returns true when the camera can be used right away. Otherwise it requests the permission,
     * with an explanation dialog first if the platform asks for a rationale. It then re-checks the
     * multi-scan option and returns false, so the caller does not open the camera screen on this
     * attempt.
     */
    public boolean checkCameraPermission(final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Activity activity = (Activity) context;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Camera permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA}, 1001));
                    alertBuilder.create().show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
                }
                radio_rfid_multi_scan.setChecked(true);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Configures the shared 2D scanner to report results as a broadcast with action
     * com.scanner.broadcast and extra data, which are the same action and key that
     * BarcodeDataReceiver listens for. The null check on the receiver registers it only once per
     * open cycle.
     */
    private void OpenBarCodeScan() {
        try {
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.setOutputMode(this, 2);
                clsCommon.barcodeUtility.setScanResultBroadcast(this, "com.scanner.broadcast", "data");
                clsCommon.barcodeUtility.open(this, BarcodeUtility.ModuleType.BARCODE_2D);
                clsCommon.barcodeUtility.setReleaseScan(this, false);
                clsCommon.barcodeUtility.setScanFailureBroadcast(this, true);
                clsCommon.barcodeUtility.enableContinuousScan(this, false);
                clsCommon.barcodeUtility.enablePlayFailureSound(this, false);
                clsCommon.barcodeUtility.enableEnter(this, false);
                clsCommon.barcodeUtility.setBarcodeEncodingFormat(this, 1);

                if (barcodeDataReceiver == null) {
                    barcodeDataReceiver = new BarcodeDataReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.scanner.broadcast");
                    registerReceiver(barcodeDataReceiver, filter);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Barcode Scanner not open", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops and closes the 2D module, unregisters the receiver and nulls the shared scanner
     * reference. The next barcode-mode selection therefore sees a null reference and re-runs
     * InitBarcodeTask to reopen it.
     */
    private void ReleaseBarcodeScan() {
        if (clsCommon.barcodeUtility != null) {
            clsCommon.barcodeUtility.stopScan(getApplicationContext(), BarcodeUtility.ModuleType.BARCODE_2D);
            clsCommon.barcodeUtility.close(getApplicationContext(), BarcodeUtility.ModuleType.BARCODE_2D);
            if (barcodeDataReceiver != null) {
                unregisterReceiver(barcodeDataReceiver);
                barcodeDataReceiver = null;
            }
            clsCommon.barcodeUtility = null;
        }
    }

    /**
     * The camera scan screen opens only when permission is already granted; otherwise the
     * permission flow runs and the user has to trigger the scan again.
     */
    private void StartBarcodeScan() {
        if (checkCameraPermission(MoveOutActivity.this)) {
            startActivity(new Intent(MoveOutActivity.this, Scan2Activity.class));
        }
    }

    private void callAssetMoveOutForSellAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                // The request type must be set before sending, because asyncResponse uses it to
                // parse the reply as a move-out result.
                clsCommon.CurrentAPIType = clsCommon.APIType.AssetMoveOutForSell;
                String url = clsCommon.BaseURL(this).concat("Assets/AssetMoveOutForSell");
                new AsyncRequest(MoveOutActivity.this, "POST_JSON", AssetMoveOutForSellParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the move-out body from validated assets only. For asset IDs 12 and 40, the loop
     * builds 12|40| and the substring drops the trailing bar, giving assetIds 12|40 and scannedQty
     * 2. Callers reach this only after the save button has confirmed that at least one valid asset
     * exists.
     */
    private JSONObject AssetMoveOutForSellParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            List<clsAssetValidation.AssetData> ValidAssets = Linq.stream(lstAsset).where(c -> c.getAssetID() > 0).toList();

            String assetIds = "";
            for (int i = 0; i < ValidAssets.size(); i++) {
                assetIds = assetIds.concat(String.valueOf(ValidAssets.get(i).getAssetID())).concat("|");
            }

            jsonObject.put("assetIds", assetIds.substring(0, assetIds.length() - 1));
            jsonObject.put("locationId", "0");
            jsonObject.put("customerId", SelectedCustomerID);
            jsonObject.put("refOrderNumber", et_OrderNo.getText().toString());
            jsonObject.put("comments", et_Note.getText().toString());
            jsonObject.put("scannedQty", String.valueOf(ValidAssets.size()));
            jsonObject.put("scanType", "Multi Scan");
            jsonObject.put("operationFrom", "RFID Scanner App");
            jsonObject.put("operationName", "RFID Assets Move Out Process");
            // The acting user's ID comes from the preferences store and is an empty string if it
            // was never saved.
            jsonObject.put("changedBy", sharedPreferences.getString(clsCommon.UserID_String, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onBackPressed() {
        try {
            // Mirrors the back icon: the system back key leaves the screen only from the setup
            // panel.
            if (rl_scanner.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                ValidAssetCount = 0;
                rl_init.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BarcodeDataReceiver barcodeDataReceiver = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Checking this option also fires the radio listener, which clears BarcodeScanSelected, so
        // each resume starts in multi-scan RFID mode.
        radio_rfid_multi_scan.setChecked(true);
        if (arrCustomer == null) callGetCustomerAPI();
        // The shared scanner is fetched and then released at once. This closes any 2D session left
        // open before the screen was paused, and leaves clsCommon.barcodeUtility null.
        clsCommon.barcodeUtility = BarcodeUtility.getInstance();
        ReleaseBarcodeScan();

        // Consumes a barcode value left in the shared clsCommon.BarcodeResult field. The field is
        // blanked afterwards, so the same value is not added again on the next resume.
        if (!clsCommon.BarcodeResult.equals("")) {
            if (lstRFID.contains(clsCommon.BarcodeResult) == false) {
                ScannedBarcode = true;
                lstRFID.add(clsCommon.BarcodeResult);
                tv_TotalScan.setVisibility(View.VISIBLE);
                tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                callAssetValidationAPI();
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Already_Process, Toast.LENGTH_LONG).show();
            }
            clsCommon.BarcodeResult = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (barcodeDataReceiver != null) unregisterReceiver(barcodeDataReceiver);
    }

    /**
     * Handles results from the built-in 2D scanner. A SCAN_STATE of cancel is ignored. A non-empty
     * value is trimmed, de-duplicated against lstRFID and triggers revalidation. A missing or
     * empty value plays the error sound.
     */
    protected class BarcodeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String barcode = intent.getStringExtra("data");
            String state = intent.getStringExtra("SCAN_STATE");

            if (state != null && state.equals("cancel")) {
                return;
            }

            if (barcode != null && !barcode.equals("")) {
                // UI updates and the list change are posted to the UI thread.
                runOnUiThread(() -> {
                    playSound(1);
                    // The scan is stopped after every successful read, so each trigger press
                    // yields at most one barcode.
                    clsCommon.barcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
                    clsCommon.BarcodeResult = "";
                    if (lstRFID.contains(barcode.trim()) == false) {
                        ScannedBarcode = true;
                        lstRFID.add(barcode.trim());
                        tv_TotalScan.setVisibility(View.VISIBLE);
                        tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                        callAssetValidationAPI();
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

    /**
     * Revalidates the entire collected list, not just the newest value. lstAsset is cleared first
     * because the response is appended to it, and the reply then holds the full, current set.
     */
    private void callAssetValidationAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                lstAsset.clear();
                clsCommon.CurrentAPIType = clsCommon.APIType.ValidateAsset;
                // The request type tells asyncResponse to read the reply as an asset validation
                // result.
                String url = clsCommon.BaseURL(this).concat("Assets/ChackValidRFID");
                new AsyncRequest(this, "POST_JSON", GetChackValidRFIDParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins every collected value with a vertical bar; for example, values A and B give A|B. Every
     * caller adds or checks for at least one entry first, so there is always a trailing bar for
     * the substring to remove.
     */
    private JSONObject GetChackValidRFIDParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            String Barcode = "";
            for (int i = 0; i < lstRFID.size(); i++) {
                Barcode = Barcode.concat(lstRFID.get(i)).concat("|");
            }
            jsonObject.put("rfiDs", Barcode.substring(0, Barcode.length() - 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private List<NameValuePair> GetBlankParams() {
        return new ArrayList<>();
    }

    /**
     * Loads the full customer list with paging turned off. The request goes out only when
     * connected; otherwise it shows a toast and leaves arrCustomer null, so the next onResume
     * tries again.
     */
    private void callGetCustomerAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                SharedPreferences sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                String CompanyName = sharedPreferences.getString(clsCommon.CompanyName_String, "");
                clsCommon.CurrentAPIType = clsCommon.APIType.GetCustomer;
                String url = clsCommon.BaseURL(this).concat("Customer").concat("?requestData.usePaging=false");
                new AsyncRequest(this, "GET_HEADER", GetBlankParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // hardware scan trigger keys
        if (keyCode == 139 || keyCode == 293 || keyCode == 280) {
            try {
                // The warning appears only when the list holds barcode data and the barcode option
                // is not selected. Accepting it discards that data before the RFID scan starts.
                // The key event is always passed on to the base class afterwards.
                if (ScannedBarcode && lstRFID.size() > 0 && BarcodeScanSelected == false) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(MoveOutActivity.this);
                    alert.setMessage("Once you scan using RFID, your barcode scanned data will be lost. Do you want to continue?");
                    alert.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                    alert.setPositiveButton("Yes", (dialog, which) -> {
                        ResetPage();
                        StartScan();
                    });
                    alert.show();
                } else {
                    StartScan();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the 2D scanner off the UI thread behind a spinner dialog that cannot be dismissed by
     * the user. The dialog is cancelled three seconds after the open finishes.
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
            // Always reports success; any failure inside OpenBarCodeScan is handled there or
            // printed here.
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
            mypDialog = new ProgressDialog(MoveOutActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("init...");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.setCancelable(false);
            mypDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        try {
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void showProgressMessage(String message) {
        try {
            // An existing dialog is reused, so repeated calls update one dialog instead of
            // stacking new ones.
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }
            _progressDialog.setTitle("");
            _progressDialog.setMessage(message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches one trigger press by the checked option. Single RFID does one read and adds it if
     * it is new. Multi-scan toggles continuous inventory on or off. Built-in barcode starts one 2D
     * scan, whose result arrives in BarcodeDataReceiver.
     */
    private void StartScan() {
        if (radio_rfid.isChecked() == true) {
            String epc = clsCommon.SingleScan();
            // The beep plays before the result is checked, so a failed read sounds the beep
            // followed by the error sound.
            playSound(1);
            if (!TextUtils.isEmpty(epc)) {
                // A tag that is already in the list is ignored without any message.
                if (lstRFID.contains(epc) == false) {
                    ScannedBarcode = false;
                    lstRFID.add(epc);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                    callAssetValidationAPI();
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                playSound(2);
            }
        } else if (radio_rfid_multi_scan.isChecked()) {
            // The first press starts inventory and the second stops it. For example, press one
            // clears the list and starts TagThread; press two stops the reader and validates
            // whatever was collected.
            MultiScanStart = !MultiScanStart;
            if (MultiScanStart) {
                // Each new multi-scan session starts from an empty list and discards earlier
                // reads.
                lstRFID.clear();
                if (clsCommon.rfidWithUHF.startInventoryTag()) {
                    // The flag must be set before the thread starts, or its loop would exit at
                    // once.
                    loopFlag = true;
                    tv_scanning.setVisibility(View.VISIBLE);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText("");
                    new TagThread().start();
                } else {
                    tv_scanning.setVisibility(View.GONE);
                    clsCommon.rfidWithUHF.stopInventory();
                    Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                    playSound(2);
                }
            } else {
                tv_scanning.setVisibility(View.GONE);
                stopInventory();
                // Validation runs only if at least one tag was read during the session.
                if (lstRFID.size() > 0) {
                    String Barcode = "";
                    for (int i = 0; i < lstRFID.size(); i++) {
                        Barcode = Barcode.concat(lstRFID.get(i)).concat("|");
                    }
                    ScannedBarcode = false;
                    CurrentIndex = 0;
                    callAssetValidationAPI();
                }
            }
        } else if (radio_barcode_scan.isChecked()) {
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.startScan(this, BarcodeUtility.ModuleType.BARCODE_2D);
            }
        }
    }

    /**
     * Clears loopFlag, which ends TagThread's loop after its current pass, and then stops the
     * reader. The loopFlag check keeps it from stopping the reader when no inventory is running.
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
     * Polls the reader buffer every 10 ms until loopFlag is cleared. It skips the two all-zero EPC
     * values and adds new EPCs to lstRFID with a beep.
     */
    class TagThread extends Thread {
        private int mBetween = 10;

        @Override
        public void run() {
            while (loopFlag) {
                UHFTAGInfo strTag = clsCommon.rfidWithUHF.readTagFromBuffer();
                if (strTag != null) {
                    String strUII = strTag.getEPC();
                    if (!(strUII.equals("0000000000000000") || strUII.equals("000000000000000000000000"))) {
                        // The UI refresh runs for every accepted read, including duplicates, so
                        // the dots keep moving while tags stay in range.
                        UpdateUI();
                        if (lstRFID.contains(strUII) == false) {
                            try {
                                lstRFID.add(strUII);
                                playSound(1);
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Runs on the UI thread and advances the Scanning label by one dot on each call, going back to
     * no dots after three. Text outside these four states is left as it is. It also refreshes the
     * count while multi-scan is active.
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
        radio_group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                // Moving to barcode mode with RFID data present asks first. Declining returns the
                // selection to multi-scan, and accepting clears the data. In either accepted path,
                // the scanner is fetched and opened only if no instance is held yet.
                case R.id.radio_barcode_scan:
                    if (ScannedBarcode == false && lstRFID.size() > 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(MoveOutActivity.this);
                        alert.setMessage("Once you scan using barcode, your RFID scanned data will be lost. Do you want to continue?");
                        alert.setNegativeButton("No", (dialog, which) -> {
                            radio_rfid_multi_scan.setChecked(true);
                            dialog.dismiss();
                        });
                        alert.setPositiveButton("Yes", (dialog, which) -> {
                            ResetPage();
                            BarcodeScanSelected = true;
                            if (clsCommon.barcodeUtility == null) {
                                clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                                new InitBarcodeTask().execute();
                            }
                        });
                        alert.show();
                    } else {
                        BarcodeScanSelected = true;
                        if (clsCommon.barcodeUtility == null) {
                            clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                            new InitBarcodeTask().execute();
                        }
                    }
                    break;
                case R.id.radio_rfid:
                    BarcodeScanSelected = false;
                    break;
                case R.id.radio_rfid_multi_scan:
                    BarcodeScanSelected = false;
                    break;
            }
        });
    }


    /**
     * 1 is the success beep, 2 the error sound and 3 the barcode beep. Any other id plays nothing.
     * Each call releases the previous MediaPlayer and creates a new one.
     */
    public void playSound(int id) {
        // The previous player is released before a new one is created, so repeated beeps do not
        // leave players holding resources.
        if (mediaPlayer != null) mediaPlayer.release();
        switch (id) {
            case 1:
                try {
                    mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    mediaPlayer = MediaPlayer.create(this, R.raw.serror);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    mediaPlayer = MediaPlayer.create(this, R.raw.barcodebeep);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    public void playBeep() {
        try {
            // A player that is still playing is stopped and replaced before start is called.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void asyncResponse(String JSonResponse) {
        try {
            final GsonBuilder builder = new GsonBuilder();
            // Sets the date pattern Gson uses for any date fields in the response models.
            builder.setDateFormat("M/d/yy hh:mm a");
            mGson = builder.create();

            if (clsCommon.CurrentAPIType == clsCommon.APIType.ValidateAsset) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                // Appends to lstAsset, which callAssetValidationAPI cleared before sending, and
                // rebuilds the adapter so the list shows the new results.
                lstAsset.addAll(mGson.fromJson(JSonResponse, clsAssetValidation.class).getAssetDataModel());
                iv_status.setVisibility(View.GONE);
                rl_ScanResult.setVisibility(View.VISIBLE);
                recy_assets.setAdapter(new clsAssetMoveOutAdapter(lstAsset, recyclerViewClickListener));

            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.GetCustomer) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsCustomerResponse customerResponse = mGson.fromJson(JSonResponse, clsCustomerResponse.class);

                if (customerResponse.getCustomerDm() != null && customerResponse.getCustomerDm().size() != 0) {
                    lstCustomer = customerResponse.getCustomerDm();
                    arrCustomer = new ArrayList<>();
                    // The placeholder goes in first, which creates the offset of one between
                    // spinner positions and lstCustomer indexes used in the selection handlers.
                    arrCustomer.add("Select customer");
                    for (int i = 0; i < lstCustomer.size(); i++) {
                        arrCustomer.add(lstCustomer.get(i).getCustomerName());
                    }

                    ArrayAdapter<String> adpCustomer = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrCustomer);
                    adpCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_Customer.setAdapter(adpCustomer);
                } else {
                    Toast.makeText(this, "Customer Not Found", Toast.LENGTH_SHORT).show();
                }

            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.AssetMoveOutForSell) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsAssetMoveOutForSellResponse assetMoveOutForSellResponse = mGson.fromJson(JSonResponse, clsAssetMoveOutForSellResponse.class);
                // After a successful move-out, the screen returns to an empty scanner panel for
                // the next batch. The customer and order number stay as they were. The server's
                // message is shown whether or not the request succeeded.
                if (assetMoveOutForSellResponse.isSuccessful()) {
                    rl_init.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    rl_ScanResult.setVisibility(View.GONE);
                    tv_TotalScan.setText("");
                    lstRFID.clear();
                    lstAsset.clear();
                }
                Toast.makeText(getApplicationContext(), assetMoveOutForSellResponse.getMessage(), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
