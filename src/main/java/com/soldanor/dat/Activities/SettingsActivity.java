/*
 * Lets the user tune the RFID reader held in clsCommon.rfidWithUHF (output power and frequency
 * band), switch a stored flag for showing product details, switch company through the login
 * screen, and run a full data sync. The sync is a chain of HTTP calls in a fixed order: location,
 * department, room, building, product, template, user permission, and then an upload of offline
 * scan rows when any exist. Each call* method stores its step in the static
 * clsCommon.CurrentAPIType before starting an AsyncRequestWithoutLoader. asyncResponse reads that
 * value to parse the reply, refresh the matching local table through DBHelper and start the next
 * call. A missing connection at any step ends the chain.
 */
package com.soldanor.dat.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.soldanor.dat.Helpers.AsyncRequestWithoutLoader;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.BuildingResponse;
import com.soldanor.dat.Models.ProductListResponse;
import com.soldanor.dat.Models.RoomNoResponse;
import com.soldanor.dat.Models.clsAssetScanResponse;
import com.soldanor.dat.Models.clsDepartmentListResponse;
import com.soldanor.dat.Models.clsGetUserPermissionResponse;
import com.soldanor.dat.Models.clsLocationResponse;
import com.soldanor.dat.Models.clsTemplateListResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.soldanor.dat.entities.ScanDataDM;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets every HTTP reply of the sync chain through asyncResponse, because each request is built
 * with this activity as its completion listener.
 */
public class SettingsActivity extends AppCompatActivity implements AsyncRequestWithoutLoader.OnAsyncRequestComplete {
    DBHelper dbHelper;
    Gson mGson;
    boolean IsRecreateNeed = true;
    boolean PageLoadCompleted = false;

    ToggleButton toggle_product_details;
    TextView tv_CurrentValue, tv_MinValue, tv_MaxValue, tv_Title, tv_save, tv_offline_data;
    SeekBar seekBar;
    ImageView iv_back;
    LinearLayout ll_sync;

    /**
     * Shared by every sync step. showProgressMessage creates it, and hideProgressDialog closes it
     * and sets it back to null, so the next sync builds a fresh dialog.
     */
    private ProgressDialog _progressDialog;
    private ConnectionDetector connectionDetector;

    // Frequency
    TextView tv_Frequency;
    Spinner spinner_Frequency;
    /**
     * Display labels for the spinner. Their order must match the indexes that
     * clsCommon.getModeByIndex and getModeIndex translate to and from reader modes.
     */
    List<String> arrFrequency = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        dbHelper = DBHelper.getDatabase(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        IsRecreateNeed = false;

        toggle_product_details = findViewById(R.id.toggle_product_details);
        tv_CurrentValue = findViewById(R.id.tv_CurrentValue);
        tv_MinValue = findViewById(R.id.tv_MinValue);
        tv_MaxValue = findViewById(R.id.tv_MaxValue);
        tv_Title = findViewById(R.id.tv_Title);
        tv_save = findViewById(R.id.tv_save);
        tv_offline_data = findViewById(R.id.tv_offline_data);
        seekBar = findViewById(R.id.seekBar);
        iv_back = findViewById(R.id.iv_back);
        ll_sync = findViewById(R.id.ll_sync);

        // Going back keeps whatever power the reader already had, because the seek bar value
        // reaches the reader only through the save row below.
        iv_back.setOnClickListener(v -> finish());

        LinearLayout ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(v -> {
            try {
                // The bar runs from 0 to 25 and the reader value is the bar position plus 5, so
                // power is set within 5 to 30. For example, a bar at 15 sets power 20. Any
                // exception from the reader is swallowed, and then the success toast is not shown.
                clsCommon.rfidWithUHF.setPower(seekBar.getProgress() + 5);
                Toast.makeText(getApplicationContext(), "Successfully save your settings", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
            }
        });

        LinearLayout ll_switch_company = findViewById(R.id.ll_switch_company);
        ll_switch_company.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                // Opens the login screen with the "change_company" extra set to the string "true".
                // This activity stays on the back stack because finish is not called.
                intent.putExtra("change_company", "true");
                startActivity(intent);
            } catch (Exception ex) {
            }
        });

        ll_sync.setOnClickListener(v -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage(clsMessage.Sync_Confirmation);
                builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                // Only the Yes button starts the chain, and it always starts at the location step.
                // Every later step is started from asyncResponse.
                builder.setPositiveButton("Yes", (dialog, which) -> callLocationListAPI());
                builder.show();
            } catch (Exception ex) {
            }
        });

        // With a maximum of 25 and the +5 offset used everywhere, the bar covers reader power 5 to
        // 30.
        seekBar.setMax(25);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates only the label while dragging. The reader is not changed until the save
                // row is tapped.
                tv_CurrentValue.setText(String.valueOf(seekBar.getProgress() + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String strCheck = sp.getString(clsCommon.ShowProductDetails_String, "");
        // A missing key reads as the empty string, so the switch is on by default until the user
        // turns it off once.
        if (strCheck.equals("") || strCheck.equals("true")) {
            toggle_product_details.setChecked(true);
        } else {
            toggle_product_details.setChecked(false);
        }

        // Each change is written at once with apply, so this setting needs no save tap, unlike the
        // power.
        toggle_product_details.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Editor editor = sp.edit();
                editor.putString(clsCommon.ShowProductDetails_String, "true");
                editor.apply();
            } else {
                Editor editor = sp.edit();
                editor.putString(clsCommon.ShowProductDetails_String, "false");
                editor.apply();
            }
        });

        // Frequency
        tv_Frequency = findViewById(R.id.tv_Frequency);
        spinner_Frequency = findViewById(R.id.spinner_Frequency);

        // Four bands at indexes 0 to 3, which are the positions passed to clsCommon.getModeByIndex
        // when one is picked.
        arrFrequency.add("China Standard(840 ~ 845MHz)");
        arrFrequency.add("ETSI ~ Standard(865 ~ 868MHz)");
        arrFrequency.add("China_Standard(920 ~ 925MHz)");
        arrFrequency.add("United_States_Standard(902 ~ 928MHz)");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, arrFrequency);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Frequency.setAdapter(dataAdapter);

        spinner_Frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_Frequency.setText(arrFrequency.get(position));
                // The band is applied to the reader as soon as it is picked, with no save tap. The
                // label above the spinner mirrors the chosen text.
                clsCommon.rfidWithUHF.setFrequencyMode(clsCommon.getModeByIndex(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int iFreq = clsCommon.rfidWithUHF.getFrequencyMode();
        // Preselects the reader's current mode so the spinner opens on it. Because the listener is
        // already attached, the selection callback that Android delivers for this position writes
        // the same mode back to the reader.
        spinner_Frequency.setSelection(clsCommon.getModeIndex(iFreq));

        RelativeLayout rl_Frequency = findViewById(R.id.rl_Frequency);
        // The whole row opens the spinner's drop-down, not only the spinner itself.
        rl_Frequency.setOnClickListener(view -> {
            spinner_Frequency.performClick();
        });
        // Frequency End
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the reader power each time the screen returns, so the bar shows the live value
        // rather than a stored one. For example, a reader at 20 puts the bar at 15 and the label
        // at "20".
        int iCurrentPowerValue = clsCommon.rfidWithUHF.getPower();
        iCurrentPowerValue = iCurrentPowerValue - 5;
        // SeekBar keeps the position within 0 to 25, so a reader value outside 5 to 30 is shown at
        // the nearest end of the bar.
        seekBar.setProgress(iCurrentPowerValue);
        tv_CurrentValue.setText(String.valueOf(seekBar.getProgress() + 5));
        // Writes the bar value back to the reader, so after this the reader and the bar agree. A
        // reader at 35, for example, ends at 30.
        clsCommon.rfidWithUHF.setPower(seekBar.getProgress() + 5);

        // Cleared first so the notice disappears once the upload step has emptied the scan table.
        // For example, three stored rows give "You have total 3 offline scan record(s) saved.
        // Please do the sync."
        tv_offline_data.setText("");
        List<ScanDataDM> lstScanDataDM = dbHelper.scanDataDmDao().getAllScanData();
        if (lstScanDataDM != null && lstScanDataDM.size() > 0) {
            tv_offline_data.setText("You have total ".concat(String.valueOf(lstScanDataDM.size())).concat(" offline scan record(s) saved. Please do the sync."));
        }
    }

    @Override
    public void asyncResponse(String result) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Every model parsed below reads its date fields with this month/day/two-digit-year,
            // 12-hour pattern. The Gson instance is rebuilt on each reply.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            mGson = gsonBuilder.create();

            // The reply carries no marker of which request produced it. The branch is chosen from
            // the static step value that the matching call* method set just before sending.
            if (clsCommon.CurrentAPIType == clsCommon.APIType.LocationList) {
                clsLocationResponse objLocationResponse = mGson.fromJson(result, clsLocationResponse.class);
                if (objLocationResponse != null && objLocationResponse.getLocationDm() != null) {
                    // A null or empty list leaves the existing table as it is. Only a non-empty
                    // list replaces the table, deleting all rows first and then inserting the new
                    // ones, so no rows from the old list remain.
                    if (objLocationResponse.getLocationDm().size() > 0) {
                        dbHelper.locationDmDao().deleteAll();
                        dbHelper.locationDmDao().insertAll(objLocationResponse.getLocationDm());
                    }
                }
                // The next step starts whether or not this reply had rows. Only a parse or
                // database exception stops the chain, through the catch at the end.
                callDepartmentListAPI();
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.DepartmentList) {
                clsDepartmentListResponse objDepartmentResponse = mGson.fromJson(result, clsDepartmentListResponse.class);
                if (objDepartmentResponse != null && objDepartmentResponse.getDepartmentDm() != null) {
                    // Departments follow the same rule as locations and are replaced only when the
                    // reply has at least one.
                    if (objDepartmentResponse.getDepartmentDm().size() > 0) {
                        dbHelper.departmentDmDao().deleteAll();
                        dbHelper.departmentDmDao().insertAll(objDepartmentResponse.getDepartmentDm());
                    }
                }
                callRoomListAPI();
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.RoomList) {
                RoomNoResponse objRoomResponse = mGson.fromJson(result, RoomNoResponse.class);
                if (objRoomResponse != null && objRoomResponse.getRoomNoDM() != null) {
                    if (objRoomResponse.getRoomNoDM().size() > 0) {
                        dbHelper.roomNoDmDao().deleteAll();
                        dbHelper.roomNoDmDao().insertAll(objRoomResponse.getRoomNoDM());
                    }
                }
                callBuildingListAPI();
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.BuildingList) {
                BuildingResponse objBuildingResponse = mGson.fromJson(result, BuildingResponse.class);
                if (objBuildingResponse != null && objBuildingResponse.getBuildingDM() != null) {
                    if (objBuildingResponse.getBuildingDM().size() > 0) {
                        dbHelper.buildingDmDao().deleteAll();
                        dbHelper.buildingDmDao().insertAll(objBuildingResponse.getBuildingDM());
                    }
                }
                callProductListAPI();
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.ProductList) {
                ProductListResponse objProductResponse = mGson.fromJson(result, ProductListResponse.class);
                if (objProductResponse != null && objProductResponse.getProductListDataModel() != null) {
                    if (objProductResponse.getProductListDataModel().size() > 0) {
                        dbHelper.productDmDao().deleteAll();
                        dbHelper.productDmDao().insertAll(objProductResponse.getProductListDataModel());
                    }
                }
                callTemplateListAPI();
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.ThemeList) {
                clsTemplateListResponse objTemplateListResponse = mGson.fromJson(result, clsTemplateListResponse.class);
                if (objTemplateListResponse != null && objTemplateListResponse.getAssetTemplateDm() != null) {
                    if (objTemplateListResponse.getAssetTemplateDm().size() > 0) {
                        dbHelper.templateDmDao().deleteAll();
                        dbHelper.templateDmDao().insertAll(objTemplateListResponse.getAssetTemplateDm());
                    }
                }
                callGetUserPermissionAPI();
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.GetUserPermission) {
                // The step value is reset to None before parsing. It stays None when no upload
                // follows, because callAssetMultiScanAPI changes it only when there are rows to
                // send.
                clsCommon.CurrentAPIType = clsCommon.APIType.None;

                String strPermission = "";
                clsGetUserPermissionResponse objGetUserPermissionResponse = mGson.fromJson(result, clsGetUserPermissionResponse.class);
                // Each menu name is followed by a "|". A null permission list throws here and ends
                // the sync through the catch below.
                for (int i = 0; i < objGetUserPermissionResponse.getUserPermissionList().size(); i++) {
                    strPermission = strPermission.concat(objGetUserPermissionResponse.getUserPermissionList().get(i).getMenuName()).concat("|");
                }

                // Drops the trailing separator, so names Scan and Audit give "Scan|Audit|" and
                // then "Scan|Audit". An empty list leaves the empty string unchanged.
                if (strPermission.length() > 1) {
                    strPermission = strPermission.substring(0, strPermission.length() - 1);
                }

                // The stored string replaces any earlier permission list, even when it is empty.
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putString(clsCommon.Permissions_String, strPermission);
                editor.apply();

                callAssetMultiScanAPI();
            } else if (clsCommon.CurrentAPIType == clsCommon.APIType.AssetScan) {
                // The upload reply is a JSON array, and only its first element supplies the
                // message and the success flag. An empty array throws on get(0) and is handled by
                // the catch below.
                List<clsAssetScanResponse> listAssetScanResult = Arrays.asList(mGson.fromJson(result, clsAssetScanResponse[].class));
                Toast.makeText(getApplicationContext(), listAssetScanResult.get(0).getMessage(), Toast.LENGTH_LONG).show();
                if (listAssetScanResult.get(0).isSuccessful()) {
                    // Local scan rows are deleted only when the server reports success. Otherwise
                    // they stay for the next sync.
                    dbHelper.scanDataDmDao().deleteAll();
                    tv_offline_data.setText("");
                }
                // The dialog is closed and the completion toast is shown after either outcome of
                // the upload, following the server's own message.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Successfully sync completed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Any parse or database error in any step lands here. It closes the dialog and shows
            // the exception text, and no further step is started.
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void hideProgressDialog() {
        try {
            // When no dialog exists, dismiss throws on null and the catch turns the call into a
            // no-op, so a second call does nothing.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ex) {
        }
    }

    public void showProgressMessage(String msg) {
        try {
            // Reuses an open dialog instead of stacking a new one. The user cannot cancel it, so
            // only hideProgressDialog closes it.
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }

            _progressDialog.setTitle("");
            _progressDialog.setMessage(msg);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ex) {
        }
    }

    // Location API
    private void callLocationListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                // The progress dialog is shown only here, at the start of the chain. It is closed
                // after the asset upload response, when there is nothing to upload, or when a step
                // fails.
                showProgressMessage("Synchronizing data please wait a while!!!");
                // The step must be set before the request runs. Otherwise asyncResponse, which
                // reads it when the reply comes back, would parse the reply as whichever model the
                // previous step left there.
                clsCommon.CurrentAPIType = clsCommon.APIType.LocationList;
                String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "Location?IsActive=1";
                // Passes the request kind "GET_HEADER" and an empty parameter list to
                // AsyncRequestWithoutLoader. The IsActive filter travels only in the URL query.
                AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "GET_HEADER", GetLocationListAPIParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
            } else {
                // No dialog has been shown yet at this point, so only the toast is needed. The
                // later steps must also close the dialog.
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetLocationListAPIParams() {
        return new ArrayList<>();
    }
    // Location API End

    // Department API
    private void callDepartmentListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.DepartmentList;
                String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "Department?IsActive=1";
                AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "GET_HEADER", GetDepartmentListAPIParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
            } else {
                // A lost connection mid-chain closes the dialog opened by the location step and
                // stops the chain here. Tables already refreshed keep their new rows.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetDepartmentListAPIParams() {
        return new ArrayList<>();
    }
    // Department API End

    // Room API
    private void callRoomListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.RoomList;
                String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "Roomno?IsActive=1";
                AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "GET_HEADER", GetRoomListAPIParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetRoomListAPIParams() {
        return new ArrayList<>();
    }
    // Room API End

    // Building API
    private void callBuildingListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.BuildingList;
                String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "Building?IsActive=1";
                AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "GET_HEADER", GetBuildingListAPIParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetBuildingListAPIParams() {
        return new ArrayList<>();
    }
    // Building API End

    // Product API
    private void callProductListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.ProductList;
                String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "Product?IsActive=1";
                AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "GET_HEADER", GetProductListAPIParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetProductListAPIParams() {
        return new ArrayList<>();
    }
    // Product API End

    // Template API
    private void callTemplateListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                // Stored as ThemeList, which is the value asyncResponse checks to parse an asset
                // template list.
                clsCommon.CurrentAPIType = clsCommon.APIType.ThemeList;
                String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "AssetTemplate?IsActive=1";
                AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "GET_HEADER", GetTemplateListAPIParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetTemplateListAPIParams() {
        return new ArrayList<>();
    }
    // Template API End

    // Asset Scan API
    private void callAssetMultiScanAPI() {
        try {
            // The upload runs only when offline scan rows exist. With none, the sync ends here
            // with the completion toast.
            List<com.soldanor.dat.entities.ScanDataDM> lstScanDataDM = dbHelper.scanDataDmDao().getAllScanData();
            if (lstScanDataDM != null && lstScanDataDM.size() > 0) {
                if (connectionDetector.isConnectingToInternet()) {
                    clsCommon.CurrentAPIType = clsCommon.APIType.AssetScan;
                    String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "AssetMultiScan";
                    // Sent as "POST_JSON" with a single body built by GetAssetScanJson, so all
                    // stored rows go up in one request.
                    AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "POST_JSON", GetAssetScanJson(lstScanDataDM));
                    mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
                } else {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
                }
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Successfully sync completed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds {"objAssetScanRequestModel": [...]} with one object of 15 fields per stored row, in
     * list order. An empty list gives an empty array. If any put throws JSONException, the array
     * is never attached and an empty object is returned.
     */
    private JSONObject GetAssetScanJson(List<com.soldanor.dat.entities.ScanDataDM> lstScanDataDM) {
        JSONObject jsonObjectData = new JSONObject();
        JSONArray jsonArrAssetScan = new JSONArray();
        try {
            for (int i = 0; i < lstScanDataDM.size(); i++) {
                JSONObject jsonObjectDetails = new JSONObject();
                jsonObjectDetails.put("EquipmentNr", lstScanDataDM.get(i).getEquipmentNr());
                jsonObjectDetails.put("Gebaude_building", lstScanDataDM.get(i).getGebaude_building());
                jsonObjectDetails.put("RaumNr_Roomno", lstScanDataDM.get(i).getRaumNr_Roomno());
                jsonObjectDetails.put("AssetClassificationID", lstScanDataDM.get(i).getAssetClassificationID());
                jsonObjectDetails.put("AddedBy", lstScanDataDM.get(i).getAddedBy());
                jsonObjectDetails.put("AddedDate", lstScanDataDM.get(i).getAddedDate());
                jsonObjectDetails.put("OperationName", lstScanDataDM.get(i).getOperationName());
                jsonObjectDetails.put("OperatedBy", lstScanDataDM.get(i).getOperatedBy());
                jsonObjectDetails.put("OperatedOn", lstScanDataDM.get(i).getOperatedOn());
                jsonObjectDetails.put("OperationFrom", lstScanDataDM.get(i).getOperationFrom());
                jsonObjectDetails.put("LocationID", lstScanDataDM.get(i).getLocationID());
                jsonObjectDetails.put("DepartmentID", lstScanDataDM.get(i).getDepartmentID());
                jsonObjectDetails.put("ProductID", lstScanDataDM.get(i).getProductID());
                jsonObjectDetails.put("AssetTemplateID", lstScanDataDM.get(i).getAssetTemplateID());
                jsonObjectDetails.put("RFID", lstScanDataDM.get(i).getRFID());
                jsonArrAssetScan.put(jsonObjectDetails);
            }
            jsonObjectData.put("objAssetScanRequestModel", jsonArrAssetScan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectData;
    }
    // Asset Scan API End

    // Get User Permission API
    private void callGetUserPermissionAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                clsCommon.CurrentAPIType = clsCommon.APIType.GetUserPermission;
                // The user ID is read from the preferences under clsCommon.UserID_String and
                // defaults to the empty string. When no ID is saved, the request is still sent
                // with an empty UserID value.
                String requestURL = clsCommon.BaseURL(SettingsActivity.this) + "User/GetUserPermission?UserID=" + sp.getString(clsCommon.UserID_String, "") + "&DeviceType=1";
                AsyncRequestWithoutLoader mAsync = new AsyncRequestWithoutLoader(SettingsActivity.this, "GET_HEADER", GetUserPermissionAPIParams());
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetUserPermissionAPIParams() {
        return new ArrayList<>();
    }
    // Get User Permission API End
}
