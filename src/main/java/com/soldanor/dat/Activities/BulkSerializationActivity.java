/*
 * Runs a two-stage screen for registering a batch of new assets. The user first picks a location,
 * a product and an expected quantity, then collects tag or code values by single RFID read,
 * continuous RFID inventory, the built-in barcode module or a separate camera scan screen. Every
 * collected value goes into lstRFID, and after each addition (or when a multi scan is stopped) the
 * whole list is sent for validation. asyncResponse then splits the values into valid and invalid
 * lists by the position of each returned entry, and saving posts the valid values as one
 * pipe-joined record. Both requests are told apart in asyncResponse only by
 * clsCommon.CurrentAPIType, so it must be set before each request starts, while TagThread shares
 * lstRFID with the UI thread during an inventory.
 */
package com.soldanor.dat.Activities;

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
import android.widget.AutoCompleteTextView;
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

import com.soldanor.dat.Adapters.clsRFIDAdapter;
import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.AsyncRequestWithoutLoader;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsAssetValidation;
import com.soldanor.dat.Models.clsBulkAssetSerializationResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results of the requests this screen starts are handled in asyncResponse, which relies on
 * clsCommon.CurrentAPIType to decide how to parse them.
 */
public class BulkSerializationActivity extends BaseActivity implements
        AsyncRequest.OnAsyncRequestComplete, AsyncRequestWithoutLoader.OnAsyncRequestComplete {
    /**
     * Created lazily by showProgressMessage and set back to null by hideProgressDialog, so the
     * next message builds a fresh dialog.
     */
    private ProgressDialog _progressDialog;
    private ConnectionDetector connectionDetector;
    DBHelper dbHelper;
    AutoCompleteTextView et_Product;
    EditText et_Quantity, et_Note;
    ImageView iv_back, iv_reset, iv_status;
    LinearLayout ll_barcode, ll_continue, ll_valid_select, ll_invalid_select;
    MediaPlayer mediaPlayer;
    RecyclerView recy_assets;
    TextView tv_invalid, tv_valid, tv_ScannedAssetType, tv_ScannedQuantity, tv_ExpectedScannedQuantity, tv_location, tv_product,
            tv_TotalScan, tv_scanning, tv_SelectedProductName;
    RelativeLayout rl_Location, rl_product, rl_ScanResult, rl_scanner, rl_select_location;
    Spinner spinner_location, spinner_product;
    List<String> arrLocation, arrProduct;
    int ValidAssetCount = 0;
    int CurrentIndex = 0;
    Gson mGson;
    /**
     * Synchronized because TagThread adds to it on a background thread while the UI thread reads
     * its size. Every add path checks contains first, so each value appears once. Its order
     * matters, because validation results are matched to it by index.
     */
    List<String> lstRFID = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Rebuilt from scratch by each validation response; this list is what the save button submits.
     */
    List<String> lstValidAsset = new ArrayList<String>();
    List<String> lstInvalidAsset = new ArrayList<String>();
    /**
     * loopFlag keeps TagThread polling and is volatile so the thread sees stopInventory clear it.
     * MultiScanStart flips on each trigger press in multi scan mode. PageLoadCompleted lets the
     * first spinner selection event be ignored.
     */
    volatile Boolean loopFlag = false, MultiScanStart = false, PageLoadCompleted = false;
    /**
     * An empty string means nothing is chosen; the Continue button refuses to move on while either
     * value is empty.
     */
    String SelectedLocationID = "", SelectedProductID = "";
    /**
     * ScannedBarcode is true when the latest added value came from a barcode, and false after an
     * RFID read; the confirmation dialogs use it to stop RFID and barcode values being mixed in
     * one batch.
     */
    Boolean ScannedBarcode = false, BarcodeScanSelected = false;
    RadioButton radio_rfid, radio_rfid_multi_scan, radio_barcode_scan;
    RadioGroup radio_group;
    /**
     * Non-null only while registered, which lets OpenBarCodeScan avoid registering a second copy.
     */
    private BarcodeDataReceiver barcodeDataReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_serialization);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        dbHelper = DBHelper.getDatabase(getApplicationContext());
        et_Product = findViewById(R.id.et_Product);
        et_Quantity = findViewById(R.id.et_Quantity);
        et_Note = findViewById(R.id.et_Note);

        // Together with the raw text input type, this makes the keyboard offer a Done action for
        // the note field instead of a newline key.
        et_Note.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_Note.setRawInputType(InputType.TYPE_CLASS_TEXT);

        ll_invalid_select = findViewById(R.id.ll_invalid_select);
        ll_valid_select = findViewById(R.id.ll_valid_select);
        tv_valid = findViewById(R.id.tv_valid);
        tv_invalid = findViewById(R.id.tv_invalid);
        tv_ScannedAssetType = findViewById(R.id.tv_ScannedAssetType);
        tv_ScannedQuantity = findViewById(R.id.tv_ScannedQuantity);
        tv_ExpectedScannedQuantity = findViewById(R.id.tv_ExpectedScannedQuantity);
        ll_barcode = findViewById(R.id.ll_barcode);
        recy_assets = findViewById(R.id.recy_assets);
        tv_location = findViewById(R.id.tv_location);
        tv_product = findViewById(R.id.tv_product);
        rl_Location = findViewById(R.id.rl_Location);
        rl_product = findViewById(R.id.rl_product);
        rl_ScanResult = findViewById(R.id.rl_ScanResult);
        spinner_location = findViewById(R.id.spinner_location);
        spinner_product = findViewById(R.id.spinner_product);
        ll_continue = findViewById(R.id.ll_continue);
        rl_scanner = findViewById(R.id.rl_scanner);
        rl_select_location = findViewById(R.id.rl_select_location);
        iv_status = findViewById(R.id.iv_status);
        iv_reset = findViewById(R.id.iv_reset);
        tv_TotalScan = findViewById(R.id.tv_TotalScan);
        tv_scanning = findViewById(R.id.tv_scanning);
        tv_SelectedProductName = findViewById(R.id.tv_SelectedProductName);
        radio_rfid = findViewById(R.id.radio_rfid);
        radio_rfid_multi_scan = findViewById(R.id.radio_rfid_multi_scan);
        radio_barcode_scan = findViewById(R.id.radio_barcode_scan);
        radio_group = findViewById(R.id.radio_group);

        iv_back = findViewById(R.id.iv_back);
        // On the selection stage this closes the screen. On the scanner stage it only returns to
        // selection, leaving the lists in place until Continue clears them.
        iv_back.setOnClickListener(v -> {
            if (rl_scanner.getVisibility() == View.GONE) {
                BulkSerializationActivity.this.finish();
            } else {
                ValidAssetCount = 0;
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }
        });

        LinearLayout ll_save = findViewById(R.id.ll_save);
        // Submits only when at least one valid value exists; invalid values are never sent as
        // assets.
        ll_save.setOnClickListener(view -> {
            if (lstValidAsset != null && lstValidAsset.size() > 0) {
                callBulkAssetSerializationAPI();
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.ScanValidAssetBeforeSubmit, Toast.LENGTH_LONG).show();
            }
        });

        LinearLayout ll_reset = findViewById(R.id.ll_reset);
        ll_reset.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(BulkSerializationActivity.this);
            builder.setMessage(clsMessage.Reset_Confirmation);
            builder.setNegativeButton("No",
                    (dialog, which) -> dialog.dismiss());

            // Clears only the collected values and returns to selection; the valid and invalid
            // lists stay until Continue or the next validation rebuilds them.
            builder.setPositiveButton("Yes", (dialog, which) -> {
                lstRFID.clear();
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            });
            builder.show();
        });

        RelativeLayout rl_valid = findViewById(R.id.rl_valid);
        // Highlights the valid tab and binds a new adapter over lstValidAsset on every tap.
        rl_valid.setOnClickListener(view -> {
            tv_ScannedAssetType.setText("Valid New RFID Number");
            tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_invalid.setTextColor(getResources().getColor(R.color.colorBlack));

            ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            ll_invalid_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            clsRFIDAdapter adapter = new clsRFIDAdapter(lstValidAsset, recyclerViewClickListener);
            recy_assets.setAdapter(adapter);
        });

        RelativeLayout rl_invalid = findViewById(R.id.rl_invalid);
        // Mirror of the valid tab handler, binding a new adapter over lstInvalidAsset.
        rl_invalid.setOnClickListener(view -> {
            tv_ScannedAssetType.setText("InValid Existing RFID Number");
            tv_valid.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_invalid.setTextColor(getResources().getColor(R.color.colorAccent));

            ll_valid_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            ll_invalid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            clsRFIDAdapter adapter = new clsRFIDAdapter(lstInvalidAsset, recyclerViewClickListener);
            recy_assets.setAdapter(adapter);
        });

        // Checks location, then product, then quantity, and shows the toast for the first one
        // missing. The quantity check only requires non-blank text. On success it clears all three
        // lists and opens the scanner stage with the valid tab highlighted and the expected
        // quantity and product name copied into the header.
        ll_continue.setOnClickListener(v -> {
            if (!SelectedLocationID.equals("")) {
                if (!SelectedProductID.equals("")) {
                    if (et_Quantity.getText().toString().trim().length() > 0) {
                        rl_select_location.setVisibility(View.GONE);
                        rl_scanner.setVisibility(View.VISIBLE);
                        iv_status.setVisibility(View.VISIBLE);
                        rl_ScanResult.setVisibility(View.GONE);
                        tv_TotalScan.setText("");
                        lstRFID.clear();
                        lstValidAsset.clear();
                        lstInvalidAsset.clear();
                        tv_ExpectedScannedQuantity.setText(et_Quantity.getText().toString());
                        tv_ScannedQuantity.setText("");
                        tv_SelectedProductName.setText(et_Product.getText().toString());
                        tv_ScannedAssetType.setText("Valid New RFID Number");
                        tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
                        tv_invalid.setTextColor(getResources().getColor(R.color.colorBlack));

                        ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        ll_invalid_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter asset expected quantity", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select a product", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Select_From_Location, Toast.LENGTH_LONG).show();
            }
        });

        spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The first selection event only sets PageLoadCompleted and is otherwise dropped.
                // The flag is shared with the product spinner listener, so whichever listener
                // fires first consumes it.
                if (PageLoadCompleted) {
                    tv_location.setText(arrLocation.get(position));
                    // Position 0 is the "Select your location" entry added in onResume, so other
                    // positions index getAllLocations at position minus one. For example, position
                    // 3 takes the location at index 2. This relies on getAllLocations listing rows
                    // in the same order as getAllNames.
                    if (position > 0) {
                        SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(position - 1).getLocationID());
                    } else {
                        SelectedLocationID = "";
                    }
                } else {
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        et_Product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks the product up by the exact text now in the field and takes the first
                // match's ID. Typing a name without picking a suggestion leaves SelectedProductID
                // unchanged.
                SelectedProductID = String.valueOf(dbHelper.productDmDao().getItemByName(et_Product.getText().toString()).get(0).getProductID());
            }
        });

        spinner_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Position 0 clears the product choice; other positions map to getAllProducts at
                // position minus one.
                if (PageLoadCompleted) {
                    tv_product.setText(arrProduct.get(position));
                    if (position > 0) {
                        SelectedProductID = String.valueOf(dbHelper.productDmDao().getAllProducts().get(position - 1).getProductID());
                    } else {
                        SelectedProductID = "";
                    }
                } else {
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Refreshes the label and ID from the spinner's current position before opening its
        // dropdown. Position 0 leaves SelectedLocationID as it was, and any exception is only
        // logged.
        rl_Location.setOnClickListener(v -> {
            if (arrLocation.size() > 0) {
                try {
                    tv_location.setText(arrLocation.get(spinner_location.getSelectedItemPosition()));
                    if (spinner_location.getSelectedItemPosition() > 0) {
                        SelectedLocationID = String.valueOf(
                                dbHelper.locationDmDao().getAllLocations().get(spinner_location.getSelectedItemPosition() - 1).getLocationID());
                    }
                    spinner_location.performClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Opens the autocomplete suggestions only once onResume has loaded product names.
        rl_product.setOnClickListener(v -> {
            if (arrProduct != null && arrProduct.size() > 0) {
                et_Product.showDropDown();
            }
        });

        radioGroupListner();
        // The screen always starts on the selection stage, with the scanner stage hidden.
        rl_select_location.setVisibility(View.VISIBLE);
        rl_scanner.setVisibility(View.GONE);

        recy_assets.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recy_assets.setHasFixedSize(true);

        // If the list already holds RFID values, a confirmation is shown first, and Yes clears
        // them through ResetPage before the camera scan starts. If the list is empty or already
        // barcode-sourced, scanning starts at once.
        ll_barcode.setOnClickListener(view -> {
            if (!ScannedBarcode && lstRFID.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BulkSerializationActivity.this);
                builder.setMessage("Once you scan using barcode, your RFID scanned data will be lost. Do you want to continue?");
                builder.setNegativeButton("No",
                        (dialog, which) -> dialog.dismiss());
                builder.setPositiveButton("Yes", (dialog, which) -> {
                    ResetPage();
                    StartBarcodeScan();
                });
                builder.show();
            } else {
                StartBarcodeScan();
            }
        });

        // Devices with a built-in barcode module use the radio option instead of the barcode button
        String ModelNo = Build.MODEL;
        if (ModelNo.toLowerCase().contains("c71") || ModelNo.toLowerCase().contains("c72") || ModelNo.toLowerCase().contains("c66")) {
            radio_barcode_scan.setVisibility(View.VISIBLE);
            ll_barcode.setVisibility(View.GONE);
        } else {
            radio_barcode_scan.setVisibility(View.GONE);
            ll_barcode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the scanner stage and clears the total and all three lists. Unlike Continue, it keeps
     * the header values for expected quantity and product name.
     */
    private void ResetPage() {
        rl_select_location.setVisibility(View.GONE);
        rl_scanner.setVisibility(View.VISIBLE);
        iv_status.setVisibility(View.VISIBLE);
        rl_ScanResult.setVisibility(View.GONE);
        tv_TotalScan.setText("");
        lstRFID.clear();
        lstValidAsset.clear();
        lstInvalidAsset.clear();
    }

    /**
     * Returns true when the camera permission is granted or the OS is older than API 23, where
     * runtime permissions do not exist. Otherwise it requests the permission with request code
     * 1001, after a rationale dialog when the system asks for one, and returns false.
     */
    public boolean checkCameraPermission(final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        android.Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Camera permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.CAMERA}, 1001));

                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.CAMERA}, 1001);
                }
                // Checking the multi scan radio fires the radio group listener, which clears
                // BarcodeScanSelected, so the UI falls back to RFID multi scan while permission is
                // pending.
                radio_rfid_multi_scan.setChecked(true);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Row taps in the asset list do nothing; the adapter only needs a non-null listener.
     */
    clsRFIDAdapter.RecyclerViewClickListener recyclerViewClickListener = new clsRFIDAdapter.RecyclerViewClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };

    /**
     * The camera screen's result is read in onResume from clsCommon.BarcodeResult when this screen
     * becomes visible again.
     */
    private void StartBarcodeScan() {
        if (checkCameraPermission(BulkSerializationActivity.this)) {
            startActivity(new Intent(BulkSerializationActivity.this, Scan2Activity.class));
        }
    }

    /**
     * Configures the shared barcode utility so each result arrives as a broadcast with action
     * "com.scanner.broadcast" and extra "data". It also turns off continuous scan, the failure
     * sound and the trailing Enter, and turns on failure broadcasts. It runs on InitBarcodeTask's
     * background thread, which is why its toasts are posted through runOnUiThread.
     */
    private void OpenBarCodeScan() {
        try {
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.setOutputMode(BulkSerializationActivity.this, 2);
                clsCommon.barcodeUtility.setScanResultBroadcast(BulkSerializationActivity.this, "com.scanner.broadcast", "data");

                clsCommon.barcodeUtility.open(BulkSerializationActivity.this, BarcodeUtility.ModuleType.BARCODE_2D);
                clsCommon.barcodeUtility.setReleaseScan(BulkSerializationActivity.this, false);
                clsCommon.barcodeUtility.setScanFailureBroadcast(BulkSerializationActivity.this, true);
                clsCommon.barcodeUtility.enableContinuousScan(BulkSerializationActivity.this, false);
                clsCommon.barcodeUtility.enablePlayFailureSound(BulkSerializationActivity.this, false);
                clsCommon.barcodeUtility.enableEnter(BulkSerializationActivity.this, false);
                clsCommon.barcodeUtility.setBarcodeEncodingFormat(BulkSerializationActivity.this, 1);

                // The receiver is registered only once, so repeated initialisation does not
                // deliver each code twice.
                if (barcodeDataReceiver == null) {
                    barcodeDataReceiver = new BarcodeDataReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.scanner.broadcast");
                    registerReceiver(barcodeDataReceiver, filter);
                }
            } else {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Barcode Scanner not open", Toast.LENGTH_LONG).show());
            }
        } catch (Exception ex) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Shows a non-cancellable spinner, opens the barcode module on a background thread, then keeps
     * the spinner up for three more seconds before cancelling it. The Boolean result is always
     * true and is not otherwise used.
     */
    public class InitBarcodeTask extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog mypDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                OpenBarCodeScan();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Handler handler = new Handler();
            handler.postDelayed(() -> mypDialog.cancel(), 3000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mypDialog = new ProgressDialog(BulkSerializationActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("init...");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.setCancelable(false);
            mypDialog.show();
        }
    }

    /**
     * Stops and closes the 2D module, unregisters the receiver, and sets clsCommon.barcodeUtility
     * to null. Because of that null, the radio listener starts a fresh initialisation the next
     * time barcode mode is chosen. It does nothing when the utility is already null.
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
     * CurrentAPIType is set before the request starts so asyncResponse parses the reply as a
     * serialization result. The thread pool executor lets this task run alongside other AsyncTasks
     * instead of waiting in the default serial queue.
     */
    private void callBulkAssetSerializationAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.BulkAssetSerialization;
                String APIURL = clsCommon.BaseURL(BulkSerializationActivity.this).concat("AssetMultiScan/BulkAssetSerialization");
                AsyncRequest mAsync = new AsyncRequest(BulkSerializationActivity.this, "POST_JSON",
                        CreateBulkAssetSerializationParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, APIURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one asset record whose rfid field holds every valid value joined by "|", plus counts,
     * comments and the expected quantity as strings. For example, valid values A, B and C become
     * "A|B|C", with scannedQty counting all collected values including invalid ones. The user ID
     * comes from the "preferences" store and is empty if absent. Dates use the yyyy-MM-dd pattern
     * in the device's default locale.
     */
    private JSONObject CreateBulkAssetSerializationParams() {
        JSONObject objParams = new JSONObject();
        JSONArray arrObjAssets = new JSONArray();
        JSONObject obj_assets = new JSONObject();
        try {
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String curDate = dtFormat.format(calendar.getTime());

            String rfids = "";
            for (int i = 0; i < lstValidAsset.size(); i++) {
                rfids = rfids.concat(lstValidAsset.get(i)).concat("|");
            }
            // Strips the trailing separator. It needs at least one valid value, which the save
            // button checks before calling.
            rfids = rfids.substring(0, rfids.length() - 1);

            obj_assets.put("assetID", "0");
            obj_assets.put("equipmentNr", "");
            obj_assets.put("gebaude_building", "");
            obj_assets.put("raumNr_Roomno", "");
            obj_assets.put("rfid", rfids);
            obj_assets.put("locationID", SelectedLocationID);
            obj_assets.put("departmentID", "");
            obj_assets.put("productID", SelectedProductID);
            obj_assets.put("assetClassificationID", "");
            obj_assets.put("addedBy", preferences.getString(clsCommon.UserID_String, ""));
            obj_assets.put("addedDate", curDate);
            obj_assets.put("operationName", "Insert");
            obj_assets.put("operatedBy", preferences.getString(clsCommon.UserID_String, ""));
            obj_assets.put("operatedOn", curDate);
            obj_assets.put("operationFrom", "RFID Scanner App");
            obj_assets.put("assetTemplateID", "1");

            arrObjAssets.put(obj_assets);
            objParams.put("objAssetScanRequestModel", arrObjAssets);
            objParams.put("scanType", "Multi Scan");
            objParams.put("inValidQty", String.valueOf(lstInvalidAsset.size()));
            objParams.put("validQty", String.valueOf(lstValidAsset.size()));
            objParams.put("scannedQty", String.valueOf(lstRFID.size()));
            objParams.put("comments", et_Note.getText().toString());
            objParams.put("expectedQty", et_Quantity.getText().toString());
            objParams.put("isEquipmentNr", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objParams;
    }

    /**
     * Same two-stage behaviour as the back icon: it leaves the screen only from the selection
     * stage.
     */
    @Override
    public void onBackPressed() {
        try {
            if (rl_scanner.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                ValidAssetCount = 0;
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running inventory first so TagThread ends its loop and the reader stops before
        // the activity goes away.
        stopInventory();
        if (barcodeDataReceiver != null) unregisterReceiver(barcodeDataReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking multi scan on every resume fires the radio listener, so each return to this
        // screen starts in RFID multi scan mode.
        radio_rfid_multi_scan.setChecked(true);
        // Location and product lists are reloaded from the database on each resume. Only locations
        // get a leading placeholder entry, and product suggestions appear after two typed
        // characters.
        arrLocation = new ArrayList<String>();
        arrLocation.add("Select your location");
        arrLocation.addAll(dbHelper.locationDmDao().getAllNames());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrLocation);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_location.setAdapter(dataAdapter);

        arrProduct = new ArrayList<String>();
        arrProduct.addAll(dbHelper.productDmDao().getAllNames());
        ArrayAdapter<String> adpProduct = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrProduct);
        adpProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        et_Product.setAdapter(adpProduct);
        et_Product.setThreshold(2);

        // Gets the utility instance and at once releases it, closing the module and nulling the
        // field. The built-in barcode module is therefore initialised again only when the barcode
        // radio is chosen.
        clsCommon.barcodeUtility = BarcodeUtility.getInstance();
        ReleaseBarcodeScan();

        // Consumes a result left by the camera scan screen. A new value is marked as
        // barcode-sourced, counted and triggers validation, while a duplicate only shows a toast.
        // The field is cleared either way so the same result is not processed on the next resume.
        if (!clsCommon.BarcodeResult.equals("")) {
            if (!lstRFID.contains(clsCommon.BarcodeResult)) {
                ScannedBarcode = true;
                lstRFID.add(clsCommon.BarcodeResult);

                tv_TotalScan.setVisibility(View.VISIBLE);
                tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ")
                        .concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                callAssetValidationAPI();
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Already_Process, Toast.LENGTH_LONG).show();
            }
            clsCommon.BarcodeResult = "";
        }
    }

    /**
     * Sends the whole lstRFID, not just the newest value, so every call revalidates the entire
     * batch; for example, a third barcode sends "A|B|C". It also switches the view back to the
     * valid tab before the result arrives.
     */
    private void callAssetValidationAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                tv_ScannedAssetType.setText("Valid New RFID Number");
                tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_invalid.setTextColor(getResources().getColor(R.color.colorBlack));

                ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_invalid_select.setBackgroundColor(getResources().getColor(R.color.grey_color));

                clsCommon.CurrentAPIType = clsCommon.APIType.ValidateAsset;
                String APIURL = clsCommon.BaseURL(BulkSerializationActivity.this).concat("Assets/ChackValidRFID");
                AsyncRequest mAsync = new AsyncRequest(BulkSerializationActivity.this, "POST_JSON",
                        GetChackValidRFIDParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, APIURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins lstRFID with "|" and drops the trailing separator, for example [A, B] becomes "A|B".
     * It needs at least one collected value, which every caller has just added or checked.
     */
    private JSONObject GetChackValidRFIDParams() {
        JSONObject objParams = new JSONObject();
        try {
            String rfids = "";
            for (int i = 0; i < lstRFID.size(); i++) {
                rfids = rfids.concat(lstRFID.get(i)).concat("|");
            }
            rfids = rfids.substring(0, rfids.length() - 1);
            objParams.put("rfiDs", rfids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objParams;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware scan trigger keys
        if (keyCode == 139 || keyCode == 293 || keyCode == 280) {
            try {
                // If the current values came from barcodes and barcode mode is not selected, the
                // user must confirm before ResetPage discards them and RFID scanning starts.
                if (ScannedBarcode && lstRFID.size() > 0 && !BarcodeScanSelected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BulkSerializationActivity.this);
                    builder.setMessage("Once you scan using RFID, your barcode scanned data will be lost. Do you want to continue?");
                    builder.setNegativeButton("No",
                            (dialog, which) -> dialog.dismiss());
                    builder.setPositiveButton("Yes", (dialog, which) -> {
                        ResetPage();
                        StartScan();
                    });
                    builder.show();
                } else {
                    StartScan();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The key is always passed on to the default handling as well, even after a scan has been
        // started.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideProgressDialog() {
        try {
            // Exceptions are swallowed, so calling this when no dialog exists has no effect.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void showProgressMessage(String message) {
        try {
            // Reuses an existing dialog and only replaces its message.
            if (_progressDialog == null)
                _progressDialog = new ProgressDialog(this);
            _progressDialog.setTitle("");
            _progressDialog.setMessage(message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Chooses its behaviour from the checked radio. Single scan does one read through
     * clsCommon.SingleScan, always beeps first, then adds and validates a new value or plays the
     * error sound when the read is empty; a duplicate read only beeps. Multi scan treats each
     * press as start or stop. Barcode mode asks the built-in module to scan, and the code arrives
     * later through BarcodeDataReceiver.
     */
    private void StartScan() {
        String rfids = "";
        if (radio_rfid.isChecked()) {
            String uhf_value = clsCommon.SingleScan();
            playSound(1);
            if (!TextUtils.isEmpty(uhf_value)) {
                if (!lstRFID.contains(uhf_value)) {
                    ScannedBarcode = false;
                    lstRFID.add(uhf_value);

                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ")
                            .concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                    callAssetValidationAPI();
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                playSound(2);
            }
        } else if (radio_rfid_multi_scan.isChecked()) {
            // Each trigger press toggles multi scan on and off
            MultiScanStart = !MultiScanStart;
            if (MultiScanStart) {
                // A new inventory always starts from an empty list, so values from earlier scans
                // are dropped.
                lstRFID.clear();
                // The polling thread is started only after the reader accepts the start request;
                // on refusal the indicators are hidden and the inventory is stopped.
                if (clsCommon.rfidWithUHF.startInventoryTag()) {
                    loopFlag = true;
                    tv_scanning.setVisibility(View.VISIBLE);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText("");
                    new TagThread().start();
                } else {
                    tv_scanning.setVisibility(View.GONE);
                    tv_TotalScan.setVisibility(View.GONE);
                    clsCommon.rfidWithUHF.stopInventory();
                    Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                    playSound(2);
                }
            } else {
                // Stop branch: records how many values were read, stops the inventory so TagThread
                // exits, then validates all collected values, provided any were read.
                tv_ScannedQuantity.setText(String.valueOf(lstRFID.size()));
                tv_scanning.setVisibility(View.GONE);
                tv_TotalScan.setVisibility(View.GONE);
                stopInventory();

                if (lstRFID.size() > 0) {
                    rfids = "";
                    for (int i = 0; i < lstRFID.size(); i++) {
                        rfids = rfids.concat(lstRFID.get(i)).concat("|");
                    }

                    // Marks the batch as RFID-sourced and empties the old result lists before the
                    // new validation rebuilds them.
                    ScannedBarcode = false;
                    CurrentIndex = 0;
                    lstValidAsset.clear();
                    lstInvalidAsset.clear();
                    callAssetValidationAPI();
                }
            }
        } else if (radio_barcode_scan.isChecked()) {
            // Does nothing until the barcode radio handler has initialised the utility.
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.startScan(BulkSerializationActivity.this, BarcodeUtility.ModuleType.BARCODE_2D);
            }
        }
    }

    /**
     * Polls the reader's buffer about every 10 ms while loopFlag is true, and ends once
     * stopInventory clears it.
     */
    class TagThread extends Thread {
        public void run() {
            while (loopFlag) {
                UHFTAGInfo tagInfo = clsCommon.rfidWithUHF.readTagFromBuffer();
                if (tagInfo != null) {
                    String epc = tagInfo.getEPC();
                    // EPC values made only of zeros, in either of the two lengths checked, are
                    // ignored.
                    if (!epc.equals("0000000000000000")
                            && !epc.equals("000000000000000000000000")) {

                        // Called for every accepted read, including duplicates, which keeps the
                        // scanning dots moving while the same tags are read again.
                        UpdateUI();
                        // Only first sightings are added and beeped, so the list holds each EPC
                        // once, in the order first read.
                        if (!lstRFID.contains(epc)) {
                            try {
                                lstRFID.add(epc);
                                playSound(1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    int mBetween = 10;
                    sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only while an inventory is running. Clearing loopFlag before stopping the reader ends
     * TagThread's loop, and a failed stop only shows a toast.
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
     * Posts to the UI thread because it is called from TagThread. The label cycles "Scanning" →
     * "Scanning." → "Scanning.." → "Scanning..." → "Scanning" on each read; any other text is left
     * as it is.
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

                // The total is refreshed from the shared list on each read once at least one EPC
                // is stored.
                if (lstRFID.size() > 0) {
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ")
                            .concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                }
            }
        });
    }

    /**
     * Both RFID options clear BarcodeScanSelected. Choosing barcode while RFID values are held
     * asks first: No switches back to multi scan, while Yes clears the batch. In both the Yes case
     * and the direct case the module is initialised only when clsCommon.barcodeUtility is null.
     */
    private void radioGroupListner() {
        radio_group.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.radio_rfid:
                    BarcodeScanSelected = false;
                    break;
                case R.id.radio_rfid_multi_scan:
                    BarcodeScanSelected = false;
                    break;
                case R.id.radio_barcode_scan:
                    if (!ScannedBarcode && lstRFID.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BulkSerializationActivity.this);
                        builder.setMessage("Once you scan using barcode, your RFID scanned data will be lost. Do you want to continue?");
                        builder.setNegativeButton("No",
                                (dialog, which) -> {
                                    radio_rfid_multi_scan.setChecked(true);
                                    dialog.dismiss();
                                });
                        builder.setPositiveButton("Yes", (dialog, which) -> {
                            ResetPage();
                            BarcodeScanSelected = true;
                            if (clsCommon.barcodeUtility == null) {
                                clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                                InitBarcodeTask task = new InitBarcodeTask();
                                task.execute("");
                            }
                        });
                        builder.show();
                    } else {
                        BarcodeScanSelected = true;
                        if (clsCommon.barcodeUtility == null) {
                            clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                            InitBarcodeTask task = new InitBarcodeTask();
                            task.execute("");
                        }
                    }
                    break;
            }
        });
    }

    /**
     * Type 1 plays the normal beep, 2 the error sound and 3 the barcode beep. The previous player
     * is released first so repeated beeps do not pile up players. If MediaPlayer.create returns
     * null, the failure in playBeep is caught and logged.
     */
    public void playSound(int type) {
        try {
            if (mediaPlayer != null) mediaPlayer.release();
            switch (type) {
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
            // A sound still playing is stopped and released before the new start.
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
    public void asyncResponse(String response) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            mGson = gsonBuilder.create();

            if (clsCommon.CurrentAPIType == clsCommon.APIType.ValidateAsset) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsAssetValidation assetValidation = mGson.fromJson(response, clsAssetValidation.class);

                lstValidAsset.clear();
                lstInvalidAsset.clear();
                // An existing asset ID means the RFID is already in use
                for (int i = 0; i < assetValidation.getAssetDataModel().size(); i++) {
                    if (assetValidation.getAssetDataModel().get(i).getAssetID() > 0) {
                        lstInvalidAsset.add(lstRFID.get(i));
                    } else {
                        lstValidAsset.add(lstRFID.get(i));
                    }
                }

                // Tab labels show both counts, the status image is replaced by the result panel,
                // and the valid list is shown first.
                tv_valid.setText("Valid Asset (" + lstValidAsset.size() + ")");
                tv_invalid.setText("Invalid Asset (" + lstInvalidAsset.size() + ")");
                iv_status.setVisibility(View.GONE);
                rl_ScanResult.setVisibility(View.VISIBLE);

                clsRFIDAdapter adapter = new clsRFIDAdapter(lstValidAsset, recyclerViewClickListener);
                recy_assets.setAdapter(adapter);
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.BulkAssetSerialization) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsBulkAssetSerializationResponse SerializationResponse = mGson.fromJson(response, clsBulkAssetSerializationResponse.class);

                // On success the batch is cleared but the scanner stage stays open, so another
                // batch can be scanned for the same location and product. The server message is
                // shown whether or not the request succeeded.
                if (SerializationResponse.isSuccessful()) {
                    rl_select_location.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    rl_ScanResult.setVisibility(View.GONE);
                    tv_TotalScan.setText("");
                    tv_ScannedQuantity.setText("");
                    lstRFID.clear();
                    lstValidAsset.clear();
                    lstInvalidAsset.clear();
                }
                Toast.makeText(getApplicationContext(), SerializationResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives results broadcast by the built-in barcode module. A "cancel" state is ignored.
     * Non-empty data is trimmed, checked for duplicates, added as a barcode-sourced value and
     * validated, while empty data plays the error sound and shows a toast.
     */
    protected class BarcodeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String SCAN_STATE = intent.getStringExtra("SCAN_STATE");

            final String data = intent.getStringExtra("data");
            if (SCAN_STATE != null) {
                if (SCAN_STATE.equals("cancel")) {
                    return;
                }
            }
            if (data != null && !data.equals("")) {
                runOnUiThread(() -> {
                    playSound(1);
                    // Stopping the module after each read makes every trigger press yield at most
                    // one code.
                    clsCommon.barcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
                    // Clears any camera result still waiting, so onResume does not add it on top
                    // of this code.
                    clsCommon.BarcodeResult = "";
                    if (!lstRFID.contains(data.trim())) {
                        ScannedBarcode = true;
                        lstRFID.add(data.trim());

                        tv_TotalScan.setVisibility(View.VISIBLE);
                        tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ")
                                .concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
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
}
