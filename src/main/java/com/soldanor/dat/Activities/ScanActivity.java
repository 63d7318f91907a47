package com.soldanor.dat.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.soldanor.dat.entities.ScanDataDM;
import com.soldanor.dat.entities.TemplateDm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.KeyEventCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncRequest hands each server reply to asyncResponse on this activity, and the progress dialog
 * methods below manage the single dialog shown while a request runs.
 */
public class ScanActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete {

    AutoCompleteTextView et_Product,ac_building,ac_room;
    DBHelper dbHelper;
    Spinner spinner_Product, spinner_Theme, spinner_location, spinner_Department;
    RelativeLayout rl_scanner,rl_Location ,rl_Department;
    RelativeLayout rl_Theme, rl_Product, rl_select_location;
    ImageView iv_back, iv_status;
    LinearLayout ll_continue, ll_submit;
    EditText ed_SerialNumber;
    TextView tv_TotalScan, tv_scanning, tv_Status, tv_location,tv_TotalAsset,tv_Department,tv_enter_room,tv_Product,tv_Theme,tv_select_department;
    /**
     * Each Selected*ID holds the chosen row's ID as a string, and an empty string means nothing
     * was picked. ScanRFID holds the tag or pipe-joined tags of the last RFID capture, and a
     * non-empty value marks the pending asset as RFID-based when assets are counted.
     * CurrentSerialNumber holds the serial being looked up or submitted.
     */
    String SelectedLocationID = "", SelectedDepartmentID = "",SelectedProductID = "", SelectedThemeID = "", ScanRFID = "",CurrentSerialNumber="";
    List<String> arrLocation, arrDepartment, arrTheme, arrProduct;
    RadioButton radio_barcode, radio_rfid, radio_rfid_multi_scan;
    RadioGroup radio_group;

    /**
     * sussCount and failCount count barcode broadcasts that did and did not carry data.
     * ValidAssetCount totals the assets saved or moved during one visit to the scanner panel, and
     * the back arrow resets it.
     */
    int sussCount = 0, failCount = 0,ValidAssetCount = 0;
    /**
     * Synchronized because TagThread adds to this list on its own thread while the UI thread reads
     * and clears it. It holds every distinct tag read since the last popup or Continue, and it is
     * what both RFID modes send for lookup.
     */
    List<String> lstRFID = Collections.synchronizedList(new ArrayList<>());
    /**
     * Serials already sent from barcode reads and from typed entry. Neither list is cleared in
     * this class, so the same code is refused with Already_Process for as long as the activity
     * lives.
     */
    List<String> lstBarcode = new ArrayList<>();
    List<String> lstManualEnter = new ArrayList<>();
    /**
     * Only the new tags of the current multi-scan run, used for the live count and for ScanRFID
     * when the run stops.
     */
    List<String> lstBatchRFID = Collections.synchronizedList(new ArrayList<>());
    private ProgressDialog _progressDialog;
    Dialog AssetDetailsDialog;
    View AssetDetailsView;
    RecyclerView recy_assets;
    TextView tv_ValidAsset;
    /**
     * Last equipment-details reply. The popup adapter shows its asset list, RemoveItem deletes
     * from it, and GetAssetScanJson reads it, so all three work on the same list object.
     */
    clsValidateAssetResponse objclsValidateAssetResponse;
    private ConnectionDetector connectionDetector;
    Gson mGson;
    /**
     * PageLoadCompleted keeps the spinner listeners from acting on the selection callbacks fired
     * when adapters are first set; it turns true on the first theme callback, or on the first
     * product callback when there are no themes. loopFlag is read by TagThread and MultiScanStart
     * by UpdateUI, which is why these are volatile.
     */
    volatile Boolean PageLoadCompleted = false,loopFlag = false,MultiScanStart = false;
    MediaPlayer mediaPlayer;

    /**
     * Non-null only while registered, which lets OpenBarCodeScan register it once and
     * ReleaseBarcodeScan unregister it once.
     */
    private BarcodeDataReceiver barcodeDataReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        dbHelper = DBHelper.getDatabase(getApplicationContext());

        et_Product = findViewById(R.id.et_Product);
        spinner_Product = findViewById(R.id.spinner_Product);
        spinner_Theme = findViewById(R.id.spinner_Theme);
        spinner_location = findViewById(R.id.spinner_location);
        spinner_Department = findViewById(R.id.spinner_Department);
        rl_scanner = findViewById(R.id.rl_scanner);
        rl_Location = findViewById(R.id.rl_Location);
        rl_Department = findViewById(R.id.rl_Department);
        ac_building = findViewById(R.id.ac_building);
        ac_room = findViewById(R.id.ac_room);

        rl_Theme = findViewById(R.id.rl_Theme);
        rl_Product = findViewById(R.id.rl_Product);
        rl_select_location = findViewById(R.id.rl_select_location);
        ll_submit = findViewById(R.id.ll_submit);
        ll_continue = findViewById(R.id.ll_continue);
        ed_SerialNumber = findViewById(R.id.ed_SerialNumber);
        iv_status = findViewById(R.id.iv_status);
        tv_TotalScan = findViewById(R.id.tv_TotalScan);
        tv_scanning = findViewById(R.id.tv_scanning);
        tv_Status = findViewById(R.id.tv_Status);
        tv_location = findViewById(R.id.tv_location);
        tv_TotalAsset = findViewById(R.id.tv_TotalAsset);
        tv_Department = findViewById(R.id.tv_Department);
        tv_enter_room = findViewById(R.id.tv_enter_room);
        tv_Product = findViewById(R.id.tv_Product);
        tv_Theme = findViewById(R.id.tv_Theme);
        tv_select_department = findViewById(R.id.tv_select_department);

        radio_barcode = findViewById(R.id.radio_barcode);
        radio_rfid = findViewById(R.id.radio_rfid);
        radio_rfid_multi_scan = findViewById(R.id.radio_rfid_multi_scan);
        radio_group = findViewById(R.id.radio_group);
        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(v -> {
            // On the selection screen this closes the activity. On the scanner screen it stops a
            // running multi-scan and resets its toggle, releases the barcode module and resets
            // the total before switching back.
            if (rl_scanner.getVisibility() == View.GONE)
                finish();
            else
            {
                MultiScanStart = false;
                stopInventory();
                ReleaseBarcodeScan();
                // The session total starts again at zero for the next visit to the scanner panel.
                ValidAssetCount = 0;
                tv_TotalAsset.setText("");
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }
        });

        // Location and product are required before scanning; department, template, building and
        // room may be left empty and are then sent as empty strings.
        ll_continue.setOnClickListener(v -> {
            if (!SelectedLocationID.equals("")) {
                if (!SelectedProductID.equals("")) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.hideSoftInputFromWindow(ac_room.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(ac_building.getWindowToken(), 0);
                    }

                    // Tags left over from a previous visit are dropped so the next popup's scanned
                    // and invalid counts cover only this visit.
                    lstRFID.clear();
                    rl_select_location.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    tv_TotalAsset.setText("");
                } else
                    Toast.makeText(getApplicationContext(), clsMessage.Select_Product, Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getApplicationContext(), clsMessage.Select_Location, Toast.LENGTH_LONG).show();


        });


        // The serial is recorded as processed before the request is sent, so it is refused on a
        // second submit even if the lookup failed or the popup was cancelled.
        ll_submit.setOnClickListener(v -> {
            if (!ed_SerialNumber.getText().toString().equals("")) {

                if (!lstManualEnter.contains(ed_SerialNumber.getText().toString())) {
                    lstManualEnter.add(ed_SerialNumber.getText().toString());
                    CurrentSerialNumber = ed_SerialNumber.getText().toString();
                    callEquipmentDetailsAPI(CurrentSerialNumber, null);
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.Already_Process, Toast.LENGTH_LONG).show();
                }
            } else
                Toast.makeText(getApplicationContext(), clsMessage.Enter_SerialNumber, Toast.LENGTH_LONG).show();
        });


        radioGroupListner();

        // The selected position is used as an index into getAllLocations, so this relies on
        // getAllNames and getAllLocations returning rows in the same order; the department,
        // product and template listeners below rely on the same pairing.
        spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PageLoadCompleted) {
                    tv_location.setText(arrLocation.get(position));
                    List<LocationDm> arrLocationDm = dbHelper.locationDmDao().getAllLocations();
                    SelectedLocationID = String.valueOf(arrLocationDm.get(position).getLocationID());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_Department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PageLoadCompleted) {
                    tv_Department.setText(arrDepartment.get(position));
                    List<DepartmentDm> arrDepartmentDm = dbHelper.departmentDmDao().getAllDepartments();
                    SelectedDepartmentID = String.valueOf(arrDepartmentDm.get(position).getDepartmentID());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Looks the product up by the exact text now in the box and takes the first match, so when
        // two products share a name the first row's ID is used.
        et_Product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ProductListDm> arrProductDm = dbHelper.productDmDao().getItemByName(et_Product.getText().toString());
                SelectedProductID = String.valueOf(arrProductDm.get(0).getProductID());
            }
        });

        // Setting the adapter fires one selection callback, which is skipped here. When the
        // template list is empty its spinner fires no callback, so this callback is the one that
        // ends the initial-load phase.
        spinner_Product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PageLoadCompleted)
                {
                    tv_Product.setText(arrProduct.get(position));
                    List<ProductListDm> arrProductDm = dbHelper.productDmDao().getAllProducts();
                    SelectedProductID = String.valueOf(arrProductDm.get(position).getProductID());
                }
                else
                {
                    if (arrTheme.size() == 0)
                    {
                        PageLoadCompleted = true;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The first template callback comes from setting the adapter, so it only ends the
        // initial-load phase instead of applying a selection the user did not make.
        spinner_Theme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PageLoadCompleted)
                {
                    tv_Theme.setText(arrTheme.get(position));
                    List<TemplateDm> arrTemplateDm = dbHelper.templateDmDao().getAllTemplate();
                    SelectedThemeID = String.valueOf(arrTemplateDm.get(position).getAssetTemplateID());
                }
                else
                {
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the row applies the spinner's current item before opening the drop-down. Picking
        // the item that is already selected fires no onItemSelected, so without this step the
        // preselected location would never be stored.
        rl_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(ac_room.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(ac_building.getWindowToken(), 0);
                }

                if (arrLocation.size() > 0)
                {
                    tv_location.setText(arrLocation.get(spinner_location.getSelectedItemPosition()));

                    List<LocationDm> arrLocationDm = dbHelper.locationDmDao().getAllLocations();
                    SelectedLocationID = String.valueOf(arrLocationDm.get(spinner_location.getSelectedItemPosition()).getLocationID());
                    spinner_location.performClick();
                }
            }
        });

        rl_Department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(ac_room.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(ac_building.getWindowToken(), 0);
                }

                if (arrDepartment.size() > 0)
                {
                    tv_Department.setText(arrDepartment.get(spinner_Department.getSelectedItemPosition()));

                    List<DepartmentDm> arrDepartmentDm = dbHelper.departmentDmDao().getAllDepartments();
                    SelectedDepartmentID = String.valueOf(arrDepartmentDm.get(spinner_Department.getSelectedItemPosition()).getDepartmentID());
                    spinner_Department.performClick();
                }
            }
        });

        rl_Theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(ac_room.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(ac_building.getWindowToken(), 0);
                }

                if (arrTheme.size() > 0)
                {
                    tv_Theme.setText(arrTheme.get(spinner_Theme.getSelectedItemPosition()));

                    List<TemplateDm> arrTemplateDm = dbHelper.templateDmDao().getAllTemplate();
                    SelectedThemeID = String.valueOf(arrTemplateDm.get(spinner_Theme.getSelectedItemPosition()).getAssetTemplateID());
                    spinner_Theme.performClick();

                }
            }
        });

        rl_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(ac_room.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(ac_building.getWindowToken(), 0);
                }

                if (arrProduct.size() > 0)
                {
                    tv_Product.setText(arrProduct.get(spinner_Product.getSelectedItemPosition()));

                    List<ProductListDm> arrProductDm = dbHelper.productDmDao().getAllProducts();
                    SelectedProductID = String.valueOf(arrProductDm.get(spinner_Product.getSelectedItemPosition()).getProductID());
                    spinner_Product.performClick();

                }
            }
        });

        // Builds labels such as the select text, a space, the field name stored in preferences,
        // and " :"; a missing preference leaves only the select text and the colon.
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        String RoomNoTitle = getResources().getString(R.string.select).concat(" ").concat(prefs.getString(clsCommon.RoomNoFieldName_String,"")).concat(" :");
        tv_enter_room.setText(RoomNoTitle);

        String DepartmentTitle = getResources().getString(R.string.select).concat(" ").concat(prefs.getString(clsCommon.DepartmentFieldName_String,"")).concat(" :");
        tv_select_department.setText(DepartmentTitle);

        // Handles hardware keys reported by the UHF reader while it is connected: keycode 1 starts
        // a scan on the scanner panel, and every other code, including 3, does nothing.
        clsCommon.rfidWithUHF.setKeyEventCallback(new KeyEventCallback()
        {
            @Override
            public void onKeyDown(int keycode)
            {
                if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED)
                {
                    if (keycode != 3)
                    {
                        switch (keycode)
                        {
                            case 1:
                                if (rl_scanner.getVisibility() == View.VISIBLE)
                                    StartScan();
                                break;
                        }
                    }
                }
            }

            @Override
            public void onKeyUp(int keycode)
            {

            }
        });

    }

    /**
     * Switches from the scanner panel back to the selection panel without stopping a running
     * inventory, releasing the barcode module or resetting ValidAssetCount, all of which the back
     * arrow does.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            if (rl_scanner.getVisibility() == View.GONE)
                super.onBackPressed();
            else
            {
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ReleaseBarcodeScan stops and closes the module it just obtained and sets
        // clsCommon.barcodeUtility to null, so after resuming the 2D module is closed until
        // barcode mode opens it again.
        clsCommon.barcodeUtility = BarcodeUtility.getInstance();
        ReleaseBarcodeScan();

        // A non-empty clsCommon.BarcodeResult is consumed once and cleared before the request, so
        // a later resume will not send it again. The lists are not reloaded on this path, which
        // keeps the current spinner selections.
        if (!clsCommon.BarcodeResult.equals("")) {
            radio_rfid.setChecked(true);
            CurrentSerialNumber = clsCommon.BarcodeResult;
            clsCommon.BarcodeResult = "";
            callEquipmentDetailsAPI(CurrentSerialNumber, null);
        } else {
            // All lists are reloaded on each resume. Setting new adapters fires fresh selection
            // callbacks, which PageLoadCompleted filters once the initial load is over.
            arrLocation = dbHelper.locationDmDao().getAllNames();
            ArrayAdapter<String> adpLocation = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrLocation);
            adpLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_location.setAdapter(adpLocation);

            arrDepartment = dbHelper.departmentDmDao().getAllNames();
            ArrayAdapter<String> adpDept   = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrDepartment);
            adpDept.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_Department.setAdapter(adpDept);

            arrProduct = dbHelper.productDmDao().getAllNames();
            ArrayAdapter<String> adpProduct = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrProduct);
            adpProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_Product.setAdapter(adpProduct);
            spinner_Product.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrProduct));

            // The product box starts suggesting names after two typed characters.
            et_Product.setThreshold(2);

            arrTheme = dbHelper.templateDmDao().getAllNames();
            ArrayAdapter<String> adpTheme = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrTheme);
            adpTheme.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_Theme.setAdapter(adpTheme);

            List<String> arrBuildingDm = dbHelper.buildingDmDao().getAllNames();
            ArrayAdapter<String> adpBuilding = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arrBuildingDm);
            ac_building.setAdapter(adpBuilding);

            List<String> arrRoomDm = dbHelper.roomNoDmDao().getAllNames();
            ArrayAdapter<String> adpRoom = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arrRoomDm);
            ac_room.setAdapter(adpRoom);
        }

        // Runs on every resume; when the camera permission is missing it asks for it and switches
        // the mode to single RFID.
        checkCameraPermission(ScanActivity.this);
    }

    /**
     * Submits the asset confirmed in the popup. Online, the JSON from GetAssetScanJson is posted
     * and asyncResponse updates the count. Offline, the same fields go into one local ScanDataDM
     * row and the count is updated here.
     */
    private void CallAssetScanAPI()
    {
        try
        {
            if (connectionDetector.isConnectingToInternet())
            {
                clsCommon.CurrentAPIType = clsCommon.APIType.AssetScan;
                String URL = clsCommon.BaseURL(this) + "AssetMultiScan";

                new AsyncRequest(ScanActivity.this, "POST_JSON", GetAssetScanJson()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
            }
            else
            {
                // offline: keep the scan locally
                String OperationType = "Insert";
                SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
                // Both date fields hold the day only, as yyyy-MM-dd in the device locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String formattedDate = df.format(Calendar.getInstance().getTime());

                ScanDataDM objScanDataDm = new ScanDataDM();
                objScanDataDm.setAddedBy(prefs.getString(clsCommon.UserID_String,""));
                objScanDataDm.setAddedDate(formattedDate);
                objScanDataDm.setAssetClassificationID("");
                objScanDataDm.setAssetTemplateID(SelectedThemeID);
                objScanDataDm.setDepartmentID(SelectedDepartmentID);
                objScanDataDm.setEquipmentNr(CurrentSerialNumber);
                objScanDataDm.setGebaude_building(ac_building.getText().toString());
                objScanDataDm.setRaumNr_Roomno(ac_room.getText().toString());
                objScanDataDm.setOperationName(OperationType);
                objScanDataDm.setOperatedBy(prefs.getString(clsCommon.UserID_String,""));
                objScanDataDm.setOperatedOn(formattedDate);
                objScanDataDm.setOperationFrom("App");
                objScanDataDm.setLocationID(SelectedLocationID);
                objScanDataDm.setProductID(SelectedProductID);
                // Offline rows store ScanRFID, the raw tags from the capture, while the online
                // request sends the rfid values of the assets in the reply.
                objScanDataDm.setRFID(ScanRFID);
                dbHelper.scanDataDmDao().insert(objScanDataDm);

                // For example, ScanRFID "A|B|C" splits into three parts and adds 3. Pattern.quote
                // is needed because a bare "|" in a regex is alternation and would split between
                // every character. A serial-only capture adds 1.
                if (!ScanRFID.equals(""))
                {
                    String[] RFIDArray = ScanRFID.split(Pattern.quote("|"));
                    ValidAssetCount += RFIDArray.length;
                }
                else
                {
                    ValidAssetCount++;
                }


                // Cleared so the next capture starts without the tags or serial of the asset just
                // saved.
                ScanRFID = "";
                CurrentSerialNumber = "";
                tv_TotalAsset.setText(getResources().getString(R.string.total).concat(String.valueOf(ValidAssetCount)).concat(" Asset Scanned"));

                Toast.makeText(getApplicationContext(), clsMessage.Save_Success, Toast.LENGTH_LONG).show();
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds {"objAssetScanRequestModel":[{...}]}, one object holding the selections, building,
     * room, user ID and date, with RFID set to the rfid values of the assets still in the popup
     * list joined by "|". For example, rfids "A" and "B" build "A|B|", and removing the final
     * character gives "A|B". Assets deleted through RemoveItem are therefore not sent.
     */
    private JSONObject GetAssetScanJson()
    {
        JSONObject main_obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        JSONObject finalObject = new JSONObject();
        try
        {
            SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String formattedDate = df.format(Calendar.getInstance().getTime());

            String RFID = "";

            for (int i=0; i < objclsValidateAssetResponse.getAssetDataModel().size(); i++)
            {
                RFID = RFID.concat(objclsValidateAssetResponse.getAssetDataModel().get(i).getRfid()).concat("|");
            }
            RFID = RFID.substring(0,RFID.length()-1);

            finalObject.put("EquipmentNr",CurrentSerialNumber);
            finalObject.put("Gebaude_building",ac_building.getText().toString());
            finalObject.put("RaumNr_Roomno",ac_room.getText().toString());
            finalObject.put("AssetClassificationID","");
            finalObject.put("AddedBy",prefs.getString(clsCommon.UserID_String,""));
            finalObject.put("AddedDate",formattedDate);
            finalObject.put("OperationName","Insert");
            finalObject.put("OperatedBy",prefs.getString(clsCommon.UserID_String,""));
            finalObject.put("OperatedOn",formattedDate);
            finalObject.put("OperationFrom","App");
            finalObject.put("LocationID",SelectedLocationID);
            finalObject.put("DepartmentID",SelectedDepartmentID);
            finalObject.put("ProductID",SelectedProductID);
            finalObject.put("AssetTemplateID",SelectedThemeID);
            finalObject.put("RFID",RFID);

            jsonArray.put(finalObject);
            main_obj.put("objAssetScanRequestModel", jsonArray);

            // The serial is cleared as soon as it has been copied into the request. On a
            // JSONException the partly filled object is returned and still posted.
            CurrentSerialNumber = "";

            return main_obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main_obj;
    }

    /**
     * Sets CurrentAPIType before starting the request so asyncResponse parses the reply as
     * equipment details. Offline it only shows a toast, and the serial or tags stay in their
     * already-processed lists.
     */
    private void callEquipmentDetailsAPI(String SerialNumber,List<String> _lstRFID)
    {
        try
        {
            if (connectionDetector.isConnectingToInternet())
            {
                clsCommon.CurrentAPIType = clsCommon.APIType.EquipmentDetails;
                String URL = clsCommon.BaseURL(this) + "assets/AssetDetailsEquipmentWise";

                new AsyncRequest(ScanActivity.this, "POST_JSON", GetAssetsValidateAPIParams(SerialNumber,_lstRFID)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
            }
            else
            {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * A non-null tag list takes precedence over the serial, so RFID lookups send {"rfid":"E1|E2"}
     * for a list of E1 and E2, and serial lookups pass null and send {"equipmentNr":serial}.
     */
    private JSONObject GetAssetsValidateAPIParams(String SerialNumber, List<String> _lstRFID)
    {
        JSONObject main_obj = new JSONObject();
        try
        {
            if (_lstRFID != null)
            {
                String RFID = "";
                for (int i = 0; i < _lstRFID.size(); i++)
                {
                    RFID = RFID.concat(_lstRFID.get(i)).concat("|");
                }

                RFID = RFID.substring(0,RFID.length()-1);

                main_obj.put("rfid",RFID);
            }
            else
            {
                main_obj.put("equipmentNr",SerialNumber);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main_obj;
    }

    /**
     * Key codes 139, 293 and 280 start a scan while the scanner panel is visible; every key,
     * including these, is still passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        try
        {
            switch (keyCode)
            {
                case 139:
                case 293:
                case 280:
                    if (rl_scanner.getVisibility() == View.VISIBLE)
                        StartScan();
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * i indexes the popup's asset list. Removing from that shared list updates the adapter, the
     * valid count and the request GetAssetScanJson will build, and the popup closes once the list
     * is empty.
     */
    public void RemoveItem(int i)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to remove asset with serial number: " + this.objclsValidateAssetResponse.getAssetDataModel().get(i).getEquipmentNr() + "?");
        builder.setNegativeButton("No", (dialogInterface, which) -> dialogInterface.dismiss());
        builder.setPositiveButton("Yes", (dialogInterface, which) -> {
            objclsValidateAssetResponse.getAssetDataModel().remove(i);
            tv_ValidAsset.setText("Valid: ".concat(String.valueOf(ScanActivity.this.objclsValidateAssetResponse.getAssetDataModel().size())));

            ScanActivity.this.recy_assets.getAdapter().notifyDataSetChanged();

            if (objclsValidateAssetResponse.getAssetDataModel().size() == 0)
                AssetDetailsDialog.dismiss();
        });
        builder.show();
    }

    /**
     * Configures the 2D module to report each result as a "com.scanner.broadcast" intent with the
     * code in the "data" extra, which BarcodeDataReceiver listens for. It runs on
     * InitBarcodeTask's background thread, which is why its toasts are posted to the UI thread.
     */
    private void OpenBarCodeScan() {
        try
        {
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.setOutputMode(this, 2);
                clsCommon.barcodeUtility.setScanResultBroadcast(this, "com.scanner.broadcast", "data");
                clsCommon.barcodeUtility.open(this, BarcodeUtility.ModuleType.BARCODE_2D);
                clsCommon.barcodeUtility.setReleaseScan(this, false);
                clsCommon.barcodeUtility.setScanFailureBroadcast(this, true);

                // disable continuous scanning, do not play a sound after scan failure
                clsCommon.barcodeUtility.enableContinuousScan(this, false);
                clsCommon.barcodeUtility.enablePlayFailureSound(this, false);

                // disable ENTER
                clsCommon.barcodeUtility.enableEnter(this, false);

                // Set the encoding format of the output barcode
                clsCommon.barcodeUtility.setBarcodeEncodingFormat(this, 1);
                if (barcodeDataReceiver == null) {
                    barcodeDataReceiver = new BarcodeDataReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.scanner.broadcast");
                    registerReceiver(barcodeDataReceiver, filter);
                }
            } else
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Barcode Scanner not open", Toast.LENGTH_LONG).show());
        }
        catch (Exception ex)
        {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show());
        }
    }

    /**
     * The Barcode data receiver.
     */
    protected class BarcodeDataReceiver extends BroadcastReceiver {

        /**
         * A "cancel" state is ignored. Otherwise a non-empty code is trimmed, checked against
         * lstBarcode and looked up, and scanning is stopped after each success so one trigger
         * press gives one code.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String data = intent.getStringExtra("data");
            String scanState = intent.getStringExtra("SCAN_STATE"); // the status returned by scanning

            if (scanState != null && scanState.equals("cancel")) {

                return;
            }
            if (data != null && !data.equals("")) { // when the data is not empty, the scan is successful
                sussCount++;
                runOnUiThread(() -> {
                    playSound(1);
                    clsCommon.barcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
                    clsCommon.BarcodeResult = "";

                    if (!lstBarcode.contains(data.trim()))
                    {
                        lstBarcode.add(data.trim());
                        CurrentSerialNumber = data.trim();
                        callEquipmentDetailsAPI(CurrentSerialNumber, null);
                    } else {
                        Toast.makeText(getApplicationContext(), clsMessage.Already_Process, Toast.LENGTH_LONG).show();
                    }

                });
            } else { // the scan fails. when data is empty or null, the scan fails
                failCount++;
                runOnUiThread(() -> {
                    playSound(2);
                    Toast.makeText(getApplicationContext(), clsMessage.QR_Code_Barcode_Not_Found, Toast.LENGTH_LONG).show();
                });
            }
        }
    }

    /**
     * Shows a non-cancellable spinner while the module opens and cancels it three seconds after
     * opening finishes; doInBackground returns true even when opening threw.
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
            mypDialog = new ProgressDialog(ScanActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("init...");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.setCancelable(false);
            mypDialog.show();
        }
    }

    /**
     * Exceptions are swallowed, for example when hide runs before any dialog was shown and
     * _progressDialog is null.
     */
    @Override
    public void hideProgressDialog()
    {
        try {
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Reuses one dialog, creating it only when hideProgressDialog has cleared the field, so only
     * one progress dialog is on screen at a time.
     */
    @Override
    public void showProgressMessage(String message)
    {
        try
        {
            if (_progressDialog == null)
            {
                _progressDialog = new ProgressDialog(this);
            }

            _progressDialog.setTitle("");
            _progressDialog.setMessage(message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Runs the action for the checked mode. In single RFID mode the beep plays before the result
     * is checked, so a failed read plays the beep followed by the error sound. A new tag is added
     * to lstRFID and the whole list is sent, so tags from earlier single reads since the last
     * popup are looked up again; a repeated tag does nothing.
     */
    private void StartScan() {
        if (radio_rfid.isChecked()) {
            String strUII = clsCommon.SingleScan();
            playSound(1);
            if (!TextUtils.isEmpty(strUII)) {
                if (!lstRFID.contains(strUII)) {
                    lstRFID.add(strUII);

                    ScanRFID = strUII;
                    callEquipmentDetailsAPI("",lstRFID);
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                playSound(2);
            }
        }
        // This is a separate if from the single RFID branch, but the radio group checks only one
        // button at a time, so only one branch runs.
        if (radio_rfid_multi_scan.isChecked()) {
            // each press toggles between starting and stopping the inventory
            MultiScanStart = !MultiScanStart;

            if (MultiScanStart) {
                // lstBatchRFID holds only this batch, while lstRFID keeps earlier tags. A tag already seen
                // since the last popup or Continue is therefore not read into a new batch.
                lstBatchRFID.clear();
                // loopFlag must be true before TagThread starts, because the thread's loop runs
                // only while it is true.
                if (clsCommon.rfidWithUHF.startInventoryTag()) {
                    loopFlag = true;
                    tv_scanning.setVisibility(View.VISIBLE);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText("");

                    new TagThread().start();
                } else {
                    tv_TotalScan.setVisibility(View.GONE);
                    tv_scanning.setVisibility(View.GONE);
                    clsCommon.rfidWithUHF.stopInventory();
                    Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                    playSound(2);
                }
            } else {
                // The second press stops the run. ScanRFID takes only this batch, joined with "|",
                // while the lookup sends all of lstRFID. For example, tags T1 and T2 from an
                // earlier run plus T3 in this batch give ScanRFID "T3" and a lookup for T1, T2 and
                // T3. An empty batch sends nothing.
                tv_TotalScan.setVisibility(View.GONE);
                tv_scanning.setVisibility(View.GONE);
                stopInventory();
                if (lstBatchRFID.size() > 0) {
                    String rfid = "";

                    for (int i= 0; i < lstBatchRFID.size(); i++)
                    {
                        rfid = rfid.concat(lstBatchRFID.get(i)).concat("|");
                    }

                    rfid = rfid.substring(0,rfid.length()-1);
                    ScanRFID = rfid;
                    callEquipmentDetailsAPI("",lstRFID);
                }
            }
        } else if (radio_barcode.isChecked()) {
            // Barcode mode scans only if the module was opened through InitBarcodeTask; otherwise
            // the key press does nothing.
            if (clsCommon.barcodeUtility != null) {
                clsCommon.barcodeUtility.startScan(this, BarcodeUtility.ModuleType.BARCODE_2D);
            }
        }
    }

    /**
     * loopFlag is cleared before the reader is stopped so TagThread leaves its loop; when no
     * inventory is running the reader is not touched.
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
     * Polls the reader's buffer every 10 ms while loopFlag is true. EPCs equal to either zero
     * string are skipped. Every other read refreshes the UI, including repeated tags, and a new
     * tag is added to both lstRFID and lstBatchRFID.
     */
    class TagThread extends Thread {
        private int mBetween = 10;

        @Override
        public void run() {
            while (loopFlag) {
                UHFTAGInfo res = clsCommon.rfidWithUHF.readTagFromBuffer();
                if (res != null) {
                    String strUII = res.getEPC();
                    if (!strUII.equals("0000000000000000") && !strUII.equals("000000000000000000000000")) {
                        UpdateUI();
                        if (!lstRFID.contains(strUII)) {
                            try {
                                lstRFID.add(strUII);
                                lstBatchRFID.add(strUII);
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
     * Posted to the UI thread because it is called from TagThread. The label advances one dot per
     * read, for example "Scanning." becomes "Scanning..", and "Scanning..." wraps back to
     * "Scanning"; text other than these four is left unchanged. The total shows the size of the
     * current batch.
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

                if (lstBatchRFID.size() > 0) {
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstBatchRFID.size())).concat(" Asset(s) Found"));
                }
            }
        });
    }

    /**
     * Stops and closes the 2D module, unregisters the receiver and clears the shared instance. A
     * repeat call does nothing because barcodeUtility is then null, and the receiver is
     * unregistered only inside that branch.
     */
    private void ReleaseBarcodeScan()
    {
        if (clsCommon.barcodeUtility != null)
        {
            clsCommon.barcodeUtility.stopScan(getApplicationContext(), BarcodeUtility.ModuleType.BARCODE_2D);
            clsCommon.barcodeUtility.close(getApplicationContext(), BarcodeUtility.ModuleType.BARCODE_2D);

            if (barcodeDataReceiver != null)
            {
                unregisterReceiver(barcodeDataReceiver);
                barcodeDataReceiver = null;
            }

            clsCommon.barcodeUtility = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        ReleaseBarcodeScan();
    }

    @Override
    protected void onDestroy() {
        stopInventory();
        super.onDestroy();
    }

    /**
     * Switches the scanner panel between the four modes. Every mode except barcode releases the 2D
     * module.
     */
    private void radioGroupListner() {
        radio_group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_manual:
                    tv_Status.setText(getResources().getString(R.string.product_serial_number));
                    iv_status.setVisibility(View.GONE);
                    ed_SerialNumber.setVisibility(View.VISIBLE);
                    ll_submit.setVisibility(View.VISIBLE);
                    ReleaseBarcodeScan();
                    break;
                case R.id.radio_barcode:
                    try {
                        tv_Status.setText(getResources().getString(R.string.Please_Scan_Product));
                        iv_status.setVisibility(View.VISIBLE);
                        ed_SerialNumber.setVisibility(View.GONE);
                        ll_submit.setVisibility(View.GONE);

                        // When the reader object exists but is not connected, the built-in 2D
                        // module is opened once. When the reader is connected or the object is
                        // null, the camera scanner activity is started after the permission check,
                        // and a denied permission switches the mode back to single RFID.
                        if (clsCommon.rfidWithUHF != null && clsCommon.rfidWithUHF.getConnectStatus() != ConnectionStatus.CONNECTED) {
                            if (clsCommon.barcodeUtility == null)
                            {
                                clsCommon.barcodeUtility = BarcodeUtility.getInstance();
                                new InitBarcodeTask().execute();
                            }
                        } else {
                            if (checkCameraPermission(ScanActivity.this))
                            {
                                Intent intent = new Intent(ScanActivity.this, Scan2Activity.class);
                                startActivity(intent);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.radio_rfid:
                    tv_Status.setText(getResources().getString(R.string.Please_Scan_Product));
                    iv_status.setVisibility(View.VISIBLE);
                    ed_SerialNumber.setVisibility(View.GONE);
                    ll_submit.setVisibility(View.GONE);

                    ReleaseBarcodeScan();
                    break;
                case R.id.radio_rfid_multi_scan:
                    tv_Status.setText(getResources().getString(R.string.Please_Scan_Product));
                    iv_status.setVisibility(View.VISIBLE);
                    ed_SerialNumber.setVisibility(View.GONE);
                    ll_submit.setVisibility(View.GONE);

                    ReleaseBarcodeScan();
                    break;
            }
        });
    }

    /**
     * Releases the previous player before creating the next one. Id 1 plays the beep, 2 the error
     * sound and 3 the barcode beep.
     */
    public void playSound(int id) {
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

    /**
     * Starts the current player at full volume on both channels; exceptions are printed and the
     * sound is skipped.
     */
    public void playBeep() {
        try {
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

    /**
     * Returns true when the camera may be used, either because the permission is granted or
     * because the API level is below 23, where runtime permissions do not apply. Otherwise it asks
     * for the permission, first through a rationale dialog when the system asks for one, switches
     * the mode to single RFID and returns false.
     */
    public boolean checkCameraPermission(final Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
            {

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertBuilder=new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Camera permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.CAMERA},1001));
                    AlertDialog alert=alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.CAMERA},1001);
                }

                radio_rfid.setChecked(true);
                return false;
            }
            else
            {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Gson parses dates in the form "M/d/yy hh:mm a". CurrentAPIType is reset to None before each
     * reply is parsed, so a later reply with no request type set is ignored.
     */
    @Override
    public void asyncResponse(String response) {

        try
        {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            mGson = gsonBuilder.create();

            if (clsCommon.CurrentAPIType == clsCommon.APIType.AssetScan)
            {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                // The scan reply is an array, and only its first element's message and success
                // flag are used.
                List<clsAssetScanResponse> objclsAssetScanResponse = Arrays.asList(mGson.fromJson(response, clsAssetScanResponse[].class));

                Toast.makeText(getApplicationContext(), objclsAssetScanResponse.get(0).getMessage(), Toast.LENGTH_LONG).show();

                if (objclsAssetScanResponse.get(0).isSuccessful())
                {
                    // An RFID-based submit adds the number of assets in the popup reply, for
                    // example 3 assets add 3, while a serial submit adds 1; the label then reads
                    // "Moved" where the offline path reads "Scanned".
                    if (!ScanRFID.equals(""))
                    {
                        ValidAssetCount += objclsValidateAssetResponse.getAssetDataModel().size();
                    }
                    else
                    {
                        ValidAssetCount++;
                    }

                    tv_TotalAsset.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(ValidAssetCount)).concat(" Asset(s) Moved"));
                    ScanRFID = "";
                }
            }
            else if (clsCommon.CurrentAPIType == clsCommon.APIType.EquipmentDetails)
            {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;

                objclsValidateAssetResponse = mGson.fromJson(response, clsValidateAssetResponse.class);

                // The popup opens only for a successful reply with at least one asset; an empty or
                // failed reply shows InvalidAsset.
                if (objclsValidateAssetResponse.isSuccessful() && objclsValidateAssetResponse.getAssetDataModel().size() > 0)
                {
                    ShowAssetDetailsPopup();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), clsMessage.InvalidAsset, Toast.LENGTH_LONG).show();
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Returns at once while the popup is showing, so a reply that arrives during that time opens
     * nothing new.
     */
    private void ShowAssetDetailsPopup()
    {
        if (AssetDetailsDialog != null && AssetDetailsDialog.isShowing())
        {
            return;
        }

        AssetDetailsView = LayoutInflater.from(this).inflate(R.layout.fragment_asset_list, null);
        AssetDetailsDialog = new Dialog(this);
        AssetDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(AssetDetailsDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        AssetDetailsDialog.setContentView(AssetDetailsView);

        // This local tv_TotalScan is the popup's own label and hides the activity field of the
        // same name.
        TextView tv_TotalScan = AssetDetailsView.findViewById(R.id.tv_TotalScan);
        TextView tv_UnknownAsset  = AssetDetailsView.findViewById(R.id.tv_UnknownAsset);
        tv_ValidAsset = AssetDetailsView.findViewById(R.id.tv_ValidAsset);

        // After an RFID lookup, invalid is the number of tags scanned minus the number of assets
        // returned, so 5 tags with 3 matches show "Invalid: 2" and "Valid: 3". lstRFID is then
        // cleared so the next lookup counts only new tags.
        if (lstRFID.size() > 0)
        {
            tv_UnknownAsset.setVisibility(View.VISIBLE);
            tv_ValidAsset.setVisibility(View.VISIBLE);
            tv_UnknownAsset.setText("Invalid: ".concat(String.valueOf(lstRFID.size()-objclsValidateAssetResponse.getAssetDataModel().size())));
            tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
            tv_ValidAsset.setText("Valid: ".concat(String.valueOf(objclsValidateAssetResponse.getAssetDataModel().size())));

            lstRFID.clear();
        }
        else
        {
            tv_UnknownAsset.setVisibility(View.GONE);
            tv_ValidAsset.setVisibility(View.GONE);
            // A serial lookup gets this fixed text because only one serial is sent.
            tv_TotalScan.setText("1 valid asset found");
        }

        // Ok closes the popup and submits the listed assets through CallAssetScanAPI.
        AssetDetailsView.findViewById(R.id.btnOk).setOnClickListener(v -> {
            AssetDetailsDialog.dismiss();
            CallAssetScanAPI();
        });

        // Cancel clears only the serial field; ScanRFID and CurrentSerialNumber keep their values
        // until the next capture replaces them.
        AssetDetailsView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            AssetDetailsDialog.dismiss();
            ed_SerialNumber.setText("");
        });

        recy_assets = AssetDetailsView.findViewById(R.id.recy_assets);
        recy_assets.setLayoutManager(new LinearLayoutManager(ScanActivity.this, RecyclerView.VERTICAL, false));
        clsAsset_ListAdapter adapter = new clsAsset_ListAdapter(objclsValidateAssetResponse.getAssetDataModel(),this);
        recy_assets.setHasFixedSize(true);
        recy_assets.setAdapter(adapter);

        AssetDetailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup cannot be closed by back or outside taps, so the user must choose Ok or
        // Cancel.
        AssetDetailsDialog.setCancelable(false);
        AssetDetailsDialog.show();

    }
}
