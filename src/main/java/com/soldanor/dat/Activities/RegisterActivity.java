/*
 * Drives a two-step asset registration screen. First the user picks a product, a location and
 * optionally a department from lists loaded from the local database. Then, on a scanner panel, the
 * user types or barcode-scans a serial number and reads an RFID tag with a hardware trigger. The
 * serial number is posted to the asset details endpoint and the returned assets are shown in a
 * popup; confirming it sets ValidateAsset, which StartScan needs before it posts the registration.
 * Both requests share asyncResponse, which tells them apart only by clsCommon.CurrentAPIType, set
 * just before each request; the shared static barcode scanner is closed and nulled by
 * ReleaseBarcodeScan and reopened through InitBarcodeTask wherever it is found null.
 */
package com.soldanor.dat.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldanor.dat.Adapters.clsAsset_ListAdapter;
import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsAssetScanResponse;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.soldanor.dat.entities.DepartmentDm;
import com.soldanor.dat.entities.LocationDm;
import com.soldanor.dat.entities.ProductListDm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.KeyEventCallback;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete {

    AutoCompleteTextView et_Product;
    Spinner spinner_Product,spinner_location,spinner_Department;
    RelativeLayout rl_scanner,rl_Location,rl_Department,rl_Product,rl_select_location;
    LinearLayout ll_continue;
    EditText ed_SerialNumber;
    AutoCompleteTextView ac_room,ac_building;
    ImageView iv_back,iv_status;
    TextView tv_Status,tv_Product,tv_TotalAsset,tv_location,tv_Department;
    /**
     * An empty string means nothing is chosen yet. Continue requires product and location, but the
     * department can stay empty and is then sent as an empty DepartmentID.
     */
    String SelectedLocationID = "",SelectedDepartmentID = "",SelectedProductID = "";
    /**
     * Counts barcode broadcasts that carried data and those that did not; only BarcodeDataReceiver
     * changes them.
     */
    int sussCount = 0, failCount = 0;
    DBHelper dbHelper;
    private ConnectionDetector connectionDetector;
    private ProgressDialog _progressDialog;
    Gson mGson;
    /**
     * Number of successful registrations shown in tv_TotalAsset; the back icon resets it to zero
     * when it leaves the scanner panel.
     */
    int ValidAssetCount = 0;

    MediaPlayer mediaPlayer;
    /**
     * Stays false until the department spinner's first selection callback, so the location and
     * product listeners ignore callbacks that arrive before it.
     */
    private boolean PageLoadCompleted = false;
    /**
     * True while an asset details request is pending, so pressing Done again does not send a
     * second request; asyncResponse clears it.
     */
    private boolean CalledForAssetDetails = false;
    /**
     * True once the serial number is confirmed (popup OK, or details turned off by preference);
     * StartScan refuses to register an RFID tag until then.
     */
    private boolean ValidateAsset = false;
    Dialog AssetDetailsDialog;
    View AssetDetailsView;
    clsValidateAssetResponse objclsValidateAssetResponse;
    List<String> arrLocation,arrDepartment,arrProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        dbHelper = DBHelper.getDatabase(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        et_Product = findViewById(R.id.et_Product);
        spinner_Product = findViewById(R.id.spinner_Product);
        spinner_location = findViewById(R.id.spinner_location);
        spinner_Department = findViewById(R.id.spinner_Department);
        rl_scanner = findViewById(R.id.rl_scanner);
        rl_Location = findViewById(R.id.rl_Location);
        rl_Department = findViewById(R.id.rl_Department);
        rl_Product = findViewById(R.id.rl_Product);
        rl_select_location = findViewById(R.id.rl_select_location);
        ll_continue = findViewById(R.id.ll_continue);
        ed_SerialNumber = findViewById(R.id.ed_SerialNumber);
        ac_room = findViewById(R.id.ac_room);
        ac_building = findViewById(R.id.ac_building);
        iv_status = findViewById(R.id.iv_status);
        tv_Status = findViewById(R.id.tv_Status);
        tv_Product = findViewById(R.id.tv_Product);
        tv_TotalAsset = findViewById(R.id.tv_TotalAsset);
        tv_location = findViewById(R.id.tv_location);
        tv_Department = findViewById(R.id.tv_Department);

        iv_back = findViewById(R.id.iv_back);
        // With the scanner panel hidden this closes the screen; otherwise it returns to the
        // selection panel and releases the barcode scanner.
        iv_back.setOnClickListener(v -> {
            if (rl_scanner.getVisibility() == View.GONE){
                finish();
            }else {
                ValidAssetCount = 0;
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
                ReleaseBarcodeScan();
            }
        });

        LinearLayout ll_reset = findViewById(R.id.ll_reset);
        // Clears the serial number and the confirmation so a new serial must be entered and
        // validated; reopens the scanner if a scan or the popup released it.
        ll_reset.setOnClickListener(view -> {
            ValidateAsset = false;
            ed_SerialNumber.setText("");
            tv_Status.setText("Please enter serial number manually or scan QR-Code/Barcode of serial number");
            if(clsCommon.barcodeUtility == null) {
                clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                new InitBarcodeTask().execute();
            }
        });

        // Product is checked before location, so with both missing only the product message shows.
        // Moving to the scanner panel opens the barcode scanner, which onResume left released.
        ll_continue.setOnClickListener(v -> {
            if (!SelectedProductID.equals("")){
                if (!SelectedLocationID.equals("")){
                    rl_select_location.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    tv_Status.setText("Please enter serial number manually or scan QR-Code/Barcode of serial number");
                    if(clsCommon.barcodeUtility == null) {
                        clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                        new InitBarcodeTask().execute();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), clsMessage.Select_Location, Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(getApplicationContext(), clsMessage.Select_Product, Toast.LENGTH_LONG).show();
            }
        });

        spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both arrLocation and getAllLocations(), so this relies on
                // getAllNames() and getAllLocations() returning rows in the same order.
                if (PageLoadCompleted) {
                    tv_location.setText(arrLocation.get(i));
                    SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(i).getLocationID());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_Department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first callback here only sets PageLoadCompleted, so the initial department
                // is not copied into tv_Department or SelectedDepartmentID.
                if (PageLoadCompleted) {
                    tv_Department.setText(arrDepartment.get(i));
                    SelectedDepartmentID = String.valueOf(dbHelper.departmentDmDao().getAllDepartments().get(i).getDepartmentID());
                }else {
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
                // Looks the product up by the chosen text and takes the first match, so products
                // sharing a name resolve to the first row the query returns.
                SelectedProductID = String.valueOf(dbHelper.productDmDao().getItemByName(et_Product.getText().toString()).get(0).getProductID());
            }
        });

        spinner_Product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (PageLoadCompleted) {
                    tv_Product.setText(arrProduct.get(i));
                    SelectedProductID = String.valueOf(dbHelper.productDmDao().getAllProducts().get(i).getProductID());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Tapping the row copies the spinner's current item into the label and ID before opening
        // the dropdown, so a value is set even if the user dismisses the dropdown. The size check
        // avoids indexing an empty list.
        rl_Product.setOnClickListener(v -> {
            if (arrProduct.size() > 0) {
                tv_Product.setText(arrProduct.get(spinner_Product.getSelectedItemPosition()));
                SelectedProductID = String.valueOf(dbHelper.productDmDao().getAllProducts().get(spinner_Product.getSelectedItemPosition()).getProductID());
                spinner_Product.performClick();
            }
        });

        rl_Location.setOnClickListener(v -> {
            if (arrLocation.size() > 0) {
                tv_location.setText(arrLocation.get(spinner_location.getSelectedItemPosition()));
                SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(spinner_location.getSelectedItemPosition()).getLocationID());
                spinner_location.performClick();
            }
        });

        rl_Department.setOnClickListener(v -> {
            if (arrDepartment.size() > 0) {
                tv_Department.setText(arrDepartment.get(spinner_Department.getSelectedItemPosition()));
                SelectedDepartmentID = String.valueOf(dbHelper.departmentDmDao().getAllDepartments().get(spinner_Department.getSelectedItemPosition()).getDepartmentID());
                spinner_Department.performClick();
            }
        });

        ed_SerialNumber.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the IME Done action or a raw Enter key. Only input longer than three
            // characters is sent, so "ABCD" is looked up and "ABC" is ignored, though Enter is
            // still consumed.
            if ((actionId == EditorInfo.IME_ACTION_DONE) || ((actionId == EditorInfo.IME_NULL) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                if (ed_SerialNumber.getText().toString().length() > 3) {
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(ed_SerialNumber.getWindowToken(), 0);
                    }

                    if (!CalledForAssetDetails){
                        callEquipmentDetailsAPI();
                    }
                }
                return true;
            }
            return false;
        });

        // Hardware trigger of the RFID reader (device-specific key codes)
        clsCommon.rfidWithUHF.setKeyEventCallback(new KeyEventCallback() {
            @Override
            public void onKeyDown(int keycode) {
                // Works only while the RFID reader is connected. Keycode 1 starts a read; keycode
                // 3 and all other codes do nothing. Unlike onKeyDown, this does not check which
                // panel is visible.
                if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED) {
                    if (keycode != 3) {
                        if (keycode == 1) {
                            // With a serial number present the trigger reads an RFID tag; with the
                            // field empty it starts a 2D barcode scan to fill it.
                            if (!ed_SerialNumber.getText().toString().equals("")) {
                                StartScan();
                            }else {
                                if(clsCommon.barcodeUtility != null) {
                                    clsCommon.barcodeUtility.startScan(RegisterActivity.this, BarcodeUtility.ModuleType.BARCODE_2D);
                                }
                            }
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
    public void onBackPressed() {
        // On the scanner panel, back returns to the selection panel instead of leaving the screen.
        // Unlike the back icon, it keeps ValidAssetCount.
        try {
            if (rl_scanner.getVisibility() == View.GONE){
                super.onBackPressed();
            }else {
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
                ReleaseBarcodeScan();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gets the scanner instance and releases it right away, so barcodeUtility is null after
        // every resume and Continue or Reset reopens it through InitBarcodeTask.
        clsCommon.barcodeUtility = BarcodeUtility.getInstance();
        ReleaseBarcodeScan();

        // The lists are reloaded from the database on every resume, and the spinner listeners
        // index these same lists.
        arrLocation = dbHelper.locationDmDao().getAllNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrLocation);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_location.setAdapter(adapter);

        arrDepartment = dbHelper.departmentDmDao().getAllNames();
        ArrayAdapter<String> adpDepartment = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrDepartment);
        adpDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Department.setAdapter(adpDepartment);

        arrProduct = dbHelper.productDmDao().getAllNames();
        ArrayAdapter<String> adpProduct = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrProduct);
        adpProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        et_Product.setAdapter(adpProduct);
        // The product list feeds both the autocomplete field and the spinner. Threshold 2 means
        // suggestions appear after two typed characters.
        spinner_Product.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrProduct));
        et_Product.setThreshold(2);

        ac_building.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, dbHelper.buildingDmDao().getAllNames()));

        ac_room.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, dbHelper.roomNoDmDao().getAllNames()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Any of these three key codes starts a scan, but only while the scanner panel is
            // visible; it reads RFID when a serial number exists and scans a barcode otherwise.
            if (keyCode == 139 || keyCode == 293 || keyCode == 280) {
                if (rl_scanner.getVisibility() == View.VISIBLE) {
                    if (!ed_SerialNumber.getText().toString().equals("")) {
                        StartScan();
                    }else {
                        if(clsCommon.barcodeUtility != null) {
                            clsCommon.barcodeUtility.startScan(this, BarcodeUtility.ModuleType.BARCODE_2D);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The key event is always passed on to the superclass, even when it started a scan.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-null only between OpenBarCodeScan and ReleaseBarcodeScan, which keeps the receiver from
     * being registered or unregistered twice.
     */
    private BarcodeDataReceiver barcodeDataReceiver = null;
    /**
     * Runs on InitBarcodeTask's background thread, which is why its toasts go through
     * runOnUiThread.
     */
    private void OpenBarCodeScan() {
        try {
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.setOutputMode(this, 2);
                // Results arrive as broadcasts with action "com.scanner.broadcast" and the code in
                // the "data" extra; the IntentFilter below must use the same action.
                clsCommon.barcodeUtility.setScanResultBroadcast(this, "com.scanner.broadcast", "data");
                clsCommon.barcodeUtility.open(this, BarcodeUtility.ModuleType.BARCODE_2D);
                clsCommon.barcodeUtility.setReleaseScan(this,false);

                // Failure broadcasts are enabled so BarcodeDataReceiver also sees empty results
                // and can play the error sound.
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
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Barcode Scanner not open", Toast.LENGTH_LONG).show());
            }
        }catch (Exception ex){
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show());
        }
    }

    protected class BarcodeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast whose SCAN_STATE extra is "cancel" is ignored entirely and changes
            // neither counter.
            final String data = intent.getStringExtra("data");
            String result = intent.getStringExtra("SCAN_STATE");
            if (null != result && result.equals("cancel")) {
                return;
            }
            if (data != null && !data.equals("")) {
                sussCount++;
                runOnUiThread(() -> {
                    playSound(1);
                    clsCommon.barcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
                    clsCommon.BarcodeResult = "";
                    ed_SerialNumber.setText(data.trim());
                    // Releasing here unregisters this receiver and nulls the shared scanner, so
                    // each opening yields at most one accepted code until something reopens it.
                    ReleaseBarcodeScan();

                    // Whitespace is trimmed before the length check, so an all-blank code sends no
                    // request.
                    if (ed_SerialNumber.getText().toString().trim().length() > 0) {
                        callEquipmentDetailsAPI();
                    }
                });
            } else {
                failCount++;
                runOnUiThread(() -> {
                    playSound(2);
                    Toast.makeText(getApplicationContext(), clsMessage.QR_Code_Barcode_Not_Found, Toast.LENGTH_LONG).show();
                });
            }
        }
    }


    /**
     * When the preference is exactly "false", no request is sent and the serial number is accepted
     * at once, so the next RFID read registers directly. A missing preference reads as "" and
     * still sends the request.
     */
    private void callEquipmentDetailsAPI(){
        try {
            SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            String ShowProductDetails = pref1.getString(clsCommon.ShowProductDetails_String, "");
            if (!ShowProductDetails.equals("false")){
                if (connectionDetector.isConnectingToInternet()) {
                    ValidateAsset = false;
                    // asyncResponse chooses how to parse the reply from CurrentAPIType, so it must
                    // be set before the request starts.
                    clsCommon.CurrentAPIType = clsCommon.APIType.EquipmentDetails;
                    String EquipmentDetailsURL = clsCommon.BaseURL(this) + "assets/AssetDetailsEquipmentWise";

                    AsyncRequest asyncCalls = new AsyncRequest(this, "POST_JSON",GetAssetsValidateAPIParams());
                    asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, EquipmentDetailsURL);
                    // The flag is set only after the request has been queued. Without a connection
                    // it stays false, so a new attempt is allowed.
                    CalledForAssetDetails = true;
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
                }
            }else {
                ValidateAsset = true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the body {"equipmentNr": <serial field text>}; the text is sent untrimmed.
     */
    private JSONObject GetAssetsValidateAPIParams() {
        JSONObject jSON = new JSONObject();
        try {
            jSON.put("equipmentNr", ed_SerialNumber.getText().toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jSON;
    }

    @Override
    public void hideProgressDialog() {
        try {
            // The catch also covers the case where no dialog was ever shown and _progressDialog is
            // null.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ex) {
        }
    }

    @Override
    public void showProgressMessage(String msg) {
        try {
            // The existing dialog is reused if one is open, so repeated calls only change its
            // message.
            if (_progressDialog == null)
                _progressDialog = new ProgressDialog(this);
            _progressDialog.setTitle("");
            _progressDialog.setMessage(msg);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ex) {
        }
    }

    private void StartScan(){
        // Plays the beep before checking the result, so a failed read plays the beep and then the
        // error sound.
        String RFIDNumber = clsCommon.SingleScan();
        playSound(1);
        if (!TextUtils.isEmpty(RFIDNumber)) {
            // A tag read before the serial number is confirmed is discarded with a message; it is
            // not queued.
            if (ValidateAsset){
                CallRegisterAssetAPI(RFIDNumber);
            }else {
                Toast.makeText(getApplicationContext(), clsMessage.EnterAValidSerialNumberForRegister, Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
            playSound(2);
        }
    }

    private void CallRegisterAssetAPI(String RFIDNumber){
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.RegisterAsset;
                // The reply to this request is expected to be a JSON array, as parsed in
                // asyncResponse.
                String RegisterAssetURL = clsCommon.BaseURL(this) + "AssetRFID";

                AsyncRequest asyncCalls = new AsyncRequest(this, "POST_JSON", GetRegisterAssetJson(RFIDNumber));
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RegisterAssetURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private JSONObject GetRegisterAssetJson(String RFIDNumber) {
        JSONObject jSON = new JSONObject();
        try {
            SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            // Date only, formatted yyyy-MM-dd in the device locale, and used for both AddedDate
            // and OperatedDate.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance()
                    .getTime());

            jSON.put("EquipmentNr", ed_SerialNumber.getText().toString());
            jSON.put("Gebaude_building", ac_building.getText().toString());
            jSON.put("RaumNr_Roomno", ac_room.getText().toString());
            jSON.put("AssetClassificationID", "");
            // Both user fields come from the stored user ID and are empty if none is stored.
            jSON.put("AddedBy", pref.getString(clsCommon.UserID_String, ""));
            jSON.put("AddedDate", currentDate);
            jSON.put("OperationName", "Insert");
            jSON.put("OperatedBy", pref.getString(clsCommon.UserID_String, ""));
            jSON.put("OperatedOn", currentDate);
            jSON.put("OperationFrom", "App");
            // IDs are sent as the strings chosen on the selection panel; building and room are
            // sent as free text from the autocomplete fields.
            jSON.put("LocationID", SelectedLocationID);
            jSON.put("DepartmentID", SelectedDepartmentID);
            jSON.put("ProductID", SelectedProductID);
            jSON.put("RFID", RFIDNumber);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jSON;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scanner is released whenever the screen leaves the foreground, and onResume keeps it
        // released.
        ReleaseBarcodeScan();
    }

    /**
     * Closing the scanner, unregistering the receiver and nulling clsCommon.barcodeUtility form
     * one step; the null is the signal other paths test before reopening through InitBarcodeTask.
     */
    private void ReleaseBarcodeScan() {
        if (clsCommon.barcodeUtility != null) {
            clsCommon.barcodeUtility.stopScan(getApplicationContext(), BarcodeUtility.ModuleType.BARCODE_2D);
            clsCommon.barcodeUtility.close(getApplicationContext(), BarcodeUtility.ModuleType.BARCODE_2D);
            if(barcodeDataReceiver != null) {
                unregisterReceiver(barcodeDataReceiver);
                barcodeDataReceiver = null;
            }
            clsCommon.barcodeUtility = null;
        }
    }

    public void playSound(int flag) {
        try {
            // The previous player is released first. A flag other than 1, 2 or 3 therefore
            // releases it and plays nothing.
            if (mediaPlayer != null) mediaPlayer.release();
            switch (flag) {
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
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playBeep() {
        try {
            // If a sound is still playing it is stopped and replaced by a new player, and any
            // exception raised by start is printed.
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
    public void asyncResponse(String jsonString) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // One parser serves both replies. The date pattern only affects fields that Gson maps
            // to dates.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            mGson = gsonBuilder.create();
            if (clsCommon.CurrentAPIType == clsCommon.APIType.RegisterAsset) {
                // The registration reply is an array, and only its first element's message and
                // success flag are used; an empty array throws and is caught below.
                List<clsAssetScanResponse> objclsRegisterAsset = Arrays.asList(mGson.fromJson(jsonString, clsAssetScanResponse[].class));
                Toast.makeText(getApplicationContext(), objclsRegisterAsset.get(0).getMessage(), Toast.LENGTH_LONG).show();
                if (objclsRegisterAsset.get(0).isSuccessful()){
                    ValidateAsset = false;
                    ed_SerialNumber.setText("");
                    tv_Status.setText("Please enter serial number manually or scan QR-Code/Barcode of serial number");
                    ValidAssetCount ++;
                    // Builds text such as "<total> 3 Asset Registered", where <total> comes from
                    // the string resource R.string.total.
                    tv_TotalAsset.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(ValidAssetCount)).concat(" Asset Registered"));
                    // After a successful registration the form is cleared and the scanner reopened
                    // for the next serial number.
                    if(clsCommon.barcodeUtility == null) {
                        clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                        new InitBarcodeTask().execute();
                    }
                }
            }else
            if (clsCommon.CurrentAPIType == clsCommon.APIType.EquipmentDetails) {
                // Cleared before parsing, so a later failure in this branch still allows a new
                // details request.
                CalledForAssetDetails = false;
                objclsValidateAssetResponse = mGson.fromJson(jsonString, clsValidateAssetResponse.class);
                // The popup opens only when the reply is successful and lists at least one asset;
                // otherwise the serial number is treated as invalid.
                if (objclsValidateAssetResponse.isSuccessful() && objclsValidateAssetResponse.getAssetDataModel().size()>0) {
                    ShowAssetDetailsPopup();
                }else {
                    Toast.makeText(getApplicationContext(), clsMessage.EnterAValidSerialNumber, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void ShowAssetDetailsPopup() {
        // If the popup is already open, a second reply does not stack another dialog.
        if (AssetDetailsDialog != null && AssetDetailsDialog.isShowing()) {
            return;
        }

        AssetDetailsView = LayoutInflater.from(this).
                inflate(R.layout.popup_asset_list, null);
        AssetDetailsDialog = new Dialog(this);
        AssetDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Objects.requireNonNull(AssetDetailsDialog.getWindow())
                .setBackgroundDrawableResource(android.R.color.transparent);
        AssetDetailsDialog.setContentView(AssetDetailsView);

        Button btnOk = AssetDetailsView.findViewById(R.id.btnOk);
        // OK arms RFID registration for the serial number still in the field and switches the
        // prompt to RFID scanning.
        btnOk.setOnClickListener(view -> {
            tv_Status.setText("Please scan the RFID to register");
            ValidateAsset = true;
            AssetDetailsDialog.dismiss();
        });

        Button btnCancel = AssetDetailsView.findViewById(R.id.btnCancel);
        // Cancel discards the serial number, so the next one needs a new details lookup; it
        // reopens the scanner because a barcode scan had released it.
        btnCancel.setOnClickListener(view -> {
            AssetDetailsDialog.dismiss();
            ValidateAsset = false;
            ed_SerialNumber.setText("");
            tv_Status.setText("Please enter serial number manually or scan QR-Code/Barcode of serial number");
            if(clsCommon.barcodeUtility == null) {
                clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                new InitBarcodeTask().execute();
            }
        });

        RecyclerView recy_assets = AssetDetailsView.findViewById(R.id.recy_assets);
        recy_assets.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        clsAsset_ListAdapter adapter = new clsAsset_ListAdapter(objclsValidateAssetResponse.getAssetDataModel(), this);
        recy_assets.setHasFixedSize(true);
        recy_assets.setAdapter(adapter);

        Objects.requireNonNull(AssetDetailsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user must choose OK or Cancel before ValidateAsset changes.
        AssetDetailsDialog.setCancelable(false);
        AssetDetailsDialog.show();
    }

    /**
     * Opens the barcode scanner off the main thread, with a blocking progress dialog shown from
     * before the open until three seconds after it finishes.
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
            // Always reports true; OpenBarCodeScan shows its own errors as toasts.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Posted from onPostExecute on the main thread, so the dialog is cancelled on the main
            // thread three seconds later, even though opening has already finished.
            new Handler().postDelayed(() -> mypDialog.cancel(), 3000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mypDialog = new ProgressDialog(RegisterActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("init...");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.setCancelable(false);
            mypDialog.show();
        }
    }
}
