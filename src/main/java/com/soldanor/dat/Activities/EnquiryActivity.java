/*
 * Runs an RFID stock enquiry for one location: the user picks a location, scans tags with a
 * handheld UHF reader, and compares the scan against the server's Valid, Missing and Extra lists
 * for that location. Continuing from the location screen requests the expected asset count. Each
 * scan, either a single read or a continuous inventory that TagThread feeds into the shared
 * lstRFID, posts the joined tags to the location-wise details endpoint. Extra assets can be moved
 * into the location, and the enquiry can be saved, optionally with e-mail addresses; moved assets
 * are reported through lstMovedAsset. Every request goes through AsyncRequest and comes back to
 * asyncResponse, which picks its parser from the static clsCommon.CurrentAPIType set just before
 * the request, so a second request started before the first answers changes which branch parses
 * the reply.
 */
package com.soldanor.dat.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import com.soldanor.dat.Adapters.clsEnquiry_ListAdapter;
import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsAssetCountLocationWiseResponse;
import com.soldanor.dat.Models.clsAssetDetailsLocationWiseResponse;
import com.soldanor.dat.Models.clsMoveAssetsRFIDEnquiryResponse;
import com.soldanor.dat.Models.clsSaveEnquiryResponse;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.soldanor.dat.entities.LocationDm;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete {
    LinearLayout ll_valid_select, ll_missing_select, ll_extra_select,ll_move;
    TextView tv_valid, tv_missing, tv_extra;
    LinearLayout ll_asset, ll_footer_lower;
    RecyclerView recy_assets;
    TextView tv_location;
    RelativeLayout rl_Location;
    Spinner spinner_location;

    /**
     * Holds the player for the last sound; playSound releases it before creating the next one.
     */
    MediaPlayer mediaPlayer;
    private ConnectionDetector connectionDetector;
    DBHelper dbHelper;
    private ProgressDialog _progressDialog;
    /**
     * Last details response, holding the Valid, Missing and Extra lists; the tab click handlers,
     * the move payload and SelectExtraAsset all read it, so it must be loaded before any of them
     * run.
     */
    clsAssetDetailsLocationWiseResponse objclsAssetDetailsLocationWiseResponse;
    Gson mGson;
    LinearLayout ll_continue;
    RelativeLayout rl_scanner, rl_select_location;
    ImageView iv_status;
    int ValidAssetCount = 0;

    TextView tv_TotalScan;
    /**
     * Scanned EPCs without duplicates; it is synchronized because TagThread adds to it on a
     * background thread while UI code reads and clears it.
     */
    List<String> lstRFID = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so that the TagThread loop sees stopInventory clearing it and ends.
     */
    volatile Boolean loopFlag = false;
    /**
     * Toggled by each trigger press in multi-scan mode; true while continuous inventory is meant
     * to be running.
     */
    Boolean MultiScanStart = false;
    RadioGroup radio_group;
    RadioButton radio_rfid, radio_rfid_multi_scan;
    TextView tv_scanning;
    TextView tv_Status;
    clsAssetCountLocationWiseResponse objclsAssetCountLocationWiseResponse;
    List<String> arrLocation;
    /**
     * False only until the spinner's first selection callback, which is ignored.
     */
    Boolean PageLoadCompleted = false;
    /**
     * Location chosen on the first screen; an empty string means none is chosen, and Continue
     * refuses to proceed.
     */
    String SelectedLocationID = "";
    ImageView iv_back;
    Dialog CustomPopupDialog;
    View CustomPopupView;
    /**
     * Extra assets already sent in a move request; the save payload reports them, and the list is
     * cleared on Continue and after a successful save.
     */
    List<clsValidateAssetResponse.AssetDataModelBean> lstMovedAsset = new ArrayList<>();
    /**
     * Comment typed in the move dialog, kept so the dialog shows it again the next time it opens.
     */
    String MovementComments = "";
    EditText et_comments;
    EditText et_email_id;
    Dialog EmailPopupDialog;
    View EmailPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        dbHelper = DBHelper.getDatabase(getApplicationContext());

        ll_valid_select = findViewById(R.id.ll_valid_select);
        ll_missing_select = findViewById(R.id.ll_missing_select);
        ll_extra_select = findViewById(R.id.ll_extra_select);
        ll_move = findViewById(R.id.ll_move);
        tv_valid = findViewById(R.id.tv_valid);
        tv_missing = findViewById(R.id.tv_missing);
        tv_extra = findViewById(R.id.tv_extra);

        ll_asset = findViewById(R.id.ll_asset);
        ll_footer_lower = findViewById(R.id.ll_footer_lower);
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

        // Back leaves the activity only from the location screen; from the scanner screen it
        // returns to location selection without clearing the scanned tags.
        iv_back.setOnClickListener(v -> {
            if (rl_scanner.getVisibility() == View.GONE)
                finish();
            else {
                ValidAssetCount = 0;
                rl_select_location.setVisibility(View.VISIBLE);
                rl_scanner.setVisibility(View.GONE);
            }
        });
        LinearLayout ll_save = findViewById(R.id.ll_save);
        // Saves with an empty e-mail value; the e-mail dialog calls the same method with the typed
        // addresses.
        ll_save.setOnClickListener(view -> {

            callSaveAssetEnquiryAPI("");
        });
        ll_move.setVisibility(View.GONE);
        LinearLayout ll_email = findViewById(R.id.ll_email);
        ll_email.setOnClickListener(view -> {
            // A new dialog is built only when none is showing, so repeated taps do not stack
            // dialogs.
            if (EmailPopupDialog == null || !EmailPopupDialog.isShowing()) {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                EmailPopupView = layoutInflater.inflate(R.layout.email_popup, null);
                EmailPopupDialog = new Dialog(this);
                EmailPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                EmailPopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                EmailPopupDialog.setContentView(EmailPopupView);
                Button OkButton = EmailPopupView.findViewById(R.id.btnSubmit);
                OkButton.setOnClickListener(view1 -> {
                    // Empty text and text that fails ValidateEmail each show their own message and
                    // keep the dialog open.
                    if (et_email_id.getText().toString().length() > 0) {
                        if (ValidateEmail()) {
                            EmailPopupDialog.dismiss();
                            callSaveAssetEnquiryAPI(et_email_id.getText().toString());
                        } else {
                            Toast.makeText(getApplicationContext(), clsMessage.Enter_Valid_Email, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), clsMessage.Enter_Email, Toast.LENGTH_LONG).show();
                    }
                });
                Button CancelButton = EmailPopupView.findViewById(R.id.btnCancel);
                CancelButton.setOnClickListener(view12 -> EmailPopupDialog.dismiss());
                et_email_id = EmailPopupView.findViewById(R.id.et_email_id);
                et_email_id.setSelection(et_email_id.getText().length());
                EmailPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so only Submit or Cancel closes the dialog.
                EmailPopupDialog.setCancelable(false);
                EmailPopupDialog.show();
            }
        });
        ImageView iv_reset = findViewById(R.id.iv_reset);
        // Clears the scanned tags and hides the results but keeps the location, the moved-asset
        // list and the expected count.
        iv_reset.setOnClickListener(view -> {

            rl_select_location.setVisibility(View.GONE);
            rl_scanner.setVisibility(View.VISIBLE);
            ll_footer_lower.setVisibility(View.INVISIBLE);
            iv_status.setVisibility(View.VISIBLE);
            ll_asset.setVisibility(View.GONE);
            tv_TotalScan.setText("");
            lstRFID.clear();
        });
        ll_continue.setOnClickListener(v -> {
            // Continue resets the scan, the moved list and the tab highlight to Valid, then
            // requests the expected count; asyncResponse runs the details request after that only
            // when tags are already present.
            if (!SelectedLocationID.equals("")) {
                rl_select_location.setVisibility(View.GONE);
                rl_scanner.setVisibility(View.VISIBLE);
                ll_footer_lower.setVisibility(View.INVISIBLE);
                iv_status.setVisibility(View.VISIBLE);
                ll_asset.setVisibility(View.GONE);
                tv_TotalScan.setText("");
                tv_scanning.setVisibility(View.GONE);
                lstRFID.clear();
                lstMovedAsset.clear();
                tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_missing.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_extra.setTextColor(getResources().getColor(R.color.colorBlack));
                ll_move.setVisibility(View.GONE);
                ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_missing_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                ll_extra_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                callAssetCountAPI();
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Select_Location, Toast.LENGTH_LONG).show();
            }
        });
        spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection comes from setting the adapter and is skipped
                if (PageLoadCompleted) {
                    tv_location.setText(arrLocation.get(position));
                    SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(position).getLocationID());
                } else {
                    PageLoadCompleted = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rl_Location.setOnClickListener(v -> {
            // Tapping the location row takes the spinner's current item and then opens its
            // drop-down; with no locations loaded it does nothing.
            if (arrLocation.size() > 0) {
                tv_location.setText(arrLocation.get(spinner_location.getSelectedItemPosition()));
                SelectedLocationID = String.valueOf(dbHelper.locationDmDao().getAllLocations().get(spinner_location.getSelectedItemPosition()).getLocationID());
                spinner_location.performClick();
            }

        });

        radioGroupListner();
        rl_select_location.setVisibility(View.VISIBLE);
        rl_scanner.setVisibility(View.GONE);
        tv_Status.setText("");

        recy_assets.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recy_assets.setHasFixedSize(true);

        RelativeLayout rl_valid = findViewById(R.id.rl_valid);
        // Each tab handler highlights its own label and bar, greys the others and rebuilds the
        // adapter from the stored details response.
        rl_valid.setOnClickListener(view -> {
            tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_missing.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_extra.setTextColor(getResources().getColor(R.color.colorBlack));
            ll_move.setVisibility(View.GONE);
            ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            ll_missing_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            ll_extra_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            clsEnquiry_ListAdapter adapter = new clsEnquiry_ListAdapter(objclsAssetDetailsLocationWiseResponse.getValid(), EnquiryActivity.this, false);
            recy_assets.setAdapter(adapter);
        });

        RelativeLayout rl_missing = findViewById(R.id.rl_missing);
        rl_missing.setOnClickListener(view -> {
            tv_valid.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_missing.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_extra.setTextColor(getResources().getColor(R.color.colorBlack));
            ll_move.setVisibility(View.GONE);
            ll_valid_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            ll_missing_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            ll_extra_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            clsEnquiry_ListAdapter adapter = new clsEnquiry_ListAdapter(objclsAssetDetailsLocationWiseResponse.getMissing(), EnquiryActivity.this, false);
            recy_assets.setAdapter(adapter);
        });

        RelativeLayout rl_extra = findViewById(R.id.rl_extra);
        rl_extra.setOnClickListener(view -> {
            tv_valid.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_missing.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_extra.setTextColor(getResources().getColor(R.color.colorAccent));
            // Only the Extra tab shows the move button and builds its adapter with the third
            // argument set to true.
            ll_move.setVisibility(View.VISIBLE);
            ll_valid_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            ll_missing_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
            ll_extra_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            clsEnquiry_ListAdapter adapter = new clsEnquiry_ListAdapter(objclsAssetDetailsLocationWiseResponse.getExtra(), EnquiryActivity.this, true);
            recy_assets.setAdapter(adapter);
        });

        ll_move.setOnClickListener(view -> {
            // Same pattern as the e-mail dialog: built only when none is showing, prefilled with
            // the previous comment, closable only by its buttons.
            if (CustomPopupDialog == null || !CustomPopupDialog.isShowing()) {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                CustomPopupView = layoutInflater.inflate(R.layout.custom_popup, null);
                CustomPopupDialog = new Dialog(this);
                CustomPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                CustomPopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                CustomPopupDialog.setContentView(CustomPopupView);
                Button OkButton = CustomPopupView.findViewById(R.id.btnSubmit);
                // Stores the comment before the request, so it is also sent later in the save
                // payload.
                OkButton.setOnClickListener(v1 -> {
                    MovementComments = et_comments.getText().toString();
                    CustomPopupDialog.dismiss();
                    CallMoveAssetsAPI();
                });
                Button CancelButton = CustomPopupView.findViewById(R.id.btnCancel);
                CancelButton.setOnClickListener(v12 -> CustomPopupDialog.dismiss());
                et_comments = CustomPopupView.findViewById(R.id.et_comments);
                et_comments.setText(MovementComments);
                CustomPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CustomPopupDialog.setCancelable(false);
                CustomPopupDialog.show();
            }
        });

        // Key events from the reader SDK start a scan only while the reader reports CONNECTED;
        // keycode 3 is ignored and keycode 1 triggers StartScan.
        clsCommon.rfidWithUHF.setKeyEventCallback(new KeyEventCallback() {
            @Override
            public void onKeyDown(int keycode) {
                if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED) {
                    if (keycode == 3) {
                        return;
                    }
                    if (keycode == 1)
                        StartScan();
                }
            }

            @Override
            public void onKeyUp(int keycode) {

            }
        });
    }

    private boolean ValidateEmail() {
        boolean status = true;
        String[] EmailValues = et_email_id.getText().toString().split(",");
        for (String emailValue : EmailValues) {
            // Local part of word characters and _+&*- with optional dot-separated groups, then one
            // or more domain labels each ending in a dot, then a final label of 2 to 7 letters.
            String EMAIL_PATTERN = "^[a-zA-Z0-9_+&*-]+(?:\\."  + "[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z" + "A-Z]{2,7}$";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            if (!pattern.matcher(emailValue).matches()) {
                status = false;
                break;
            }
        }
        return status;
    }

    /**
     * Posts the chosen Extra assets to the move endpoint; with no connection it returns without
     * showing a message.
     */
    private void CallMoveAssetsAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                // Set before the request so asyncResponse parses the reply as a move response.
                clsCommon.CurrentAPIType = clsCommon.APIType.MoveAssetsRFIDEnquiry;
                String url = clsCommon.BaseURL(this) + "AssetMultiScan/MoveAssetsRFIDEnquiry";
                new AsyncRequest(this, "POST_JSON", GetAssetScanJson()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the move payload: one request object inside an array under objAssetScanRequestModel,
     * with the joined RFIDs and the target location.
     */
    private JSONObject GetAssetScanJson() {
        JSONObject main = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences prefsPref = getSharedPreferences("preferences", MODE_PRIVATE);
            // Date only, formatted as year-month-day with no time part.
            String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
            String RfidConcat = "";
            List<clsValidateAssetResponse.AssetDataModelBean> lstSelectedMoveAssets = null;

            // Selected extra assets are moved; without a selection all extra assets with an equipment number are moved
            lstSelectedMoveAssets = Linq.stream(objclsAssetDetailsLocationWiseResponse.getExtra()).where(c -> c.isSelected()).toList();
            if(lstSelectedMoveAssets.size()>0){
                for (int i = 0; i < lstSelectedMoveAssets.size(); i++) {
                    RfidConcat = RfidConcat.concat(lstSelectedMoveAssets.get(i).getRfid()).concat("|");
                    // Each moved asset is also appended to lstMovedAsset, so a second move of the
                    // same assets before a save adds them again.
                    lstMovedAsset.add(lstSelectedMoveAssets.get(i));
                }
            }
            else{
                lstSelectedMoveAssets = Linq.stream(objclsAssetDetailsLocationWiseResponse.getExtra()).where(c -> c.getEquipmentNr().length()>0).toList();
                for (int i = 0; i < lstSelectedMoveAssets.size(); i++) {
                    RfidConcat = RfidConcat.concat(lstSelectedMoveAssets.get(i).getRfid()).concat("|");
                    lstMovedAsset.add(lstSelectedMoveAssets.get(i));
                }
            }
            // Drops the trailing separator, so assets with RFIDs A1 and B2 give "A1|B2".
            RfidConcat = RfidConcat.substring(0, RfidConcat.length() - 1);

            // AddedBy and OperatedBy both carry the stored user ID, or an empty string when none
            // is stored.
            jsonObject.put("AddedBy", prefsPref.getString(clsCommon.UserID_String, ""));
            jsonObject.put("AddedDate", currentDateandTime);
            jsonObject.put("OperationName", "RFID Scanner");
            jsonObject.put("OperatedBy", prefsPref.getString(clsCommon.UserID_String, ""));
            jsonObject.put("OperatedOn", currentDateandTime);
            jsonObject.put("OperationFrom", "App");
            jsonObject.put("LocationID", SelectedLocationID);
            jsonObject.put("RFID", RfidConcat);
            jsonArray.put(jsonObject);
            main.put("objAssetScanRequestModel", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main;
    }

    /**
     * Saves the enquiry for the current location; EmailID is empty from the save button or a
     * comma-separated list from the e-mail dialog.
     */
    private void callSaveAssetEnquiryAPI(String EmailID) {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.SaveAssetEnquiry;
                String url = clsCommon.BaseURL(this) + "RFIDAssetEnquiry";
                new AsyncRequest(this, "POST_JSON", GetSaveAssetEnquiryParams(EmailID)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the save payload from all scanned tags plus the moved assets and their source
     * locations, each joined with "|".
     */
    private JSONObject GetSaveAssetEnquiryParams(String EmailID) {
        JSONObject main = new JSONObject();
        try {
            String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
            SharedPreferences prefsPref = getSharedPreferences("preferences", MODE_PRIVATE);
            String RfidConcat = "";

            for (int i = 0; i < lstRFID.size(); i++) {
                RfidConcat = RfidConcat.concat(lstRFID.get(i)).concat("|");
            }
            RfidConcat = RfidConcat.substring(0, RfidConcat.length() - 1);

            String MovedRfidConcat = "";
            String MovedFromLocationIDs = "";
            // The moved RFIDs and the location IDs are built in step, so position n in both
            // strings refers to the same asset; two assets moved from locations 4 and 7 give
            // movedFromLocationIDs "4|7".
            for (int i = 0; i < lstMovedAsset.size(); i++) {
                MovedRfidConcat = MovedRfidConcat.concat(lstMovedAsset.get(i).getRfid()).concat("|");
                MovedFromLocationIDs = MovedFromLocationIDs.concat(String.valueOf(lstMovedAsset.get(i).getLocationID())).concat("|");
            }

            // The moved strings are trimmed only when something was moved, so with no moves both
            // are sent as empty strings.
            if (MovedRfidConcat.length() > 0) {
                MovedRfidConcat = MovedRfidConcat.substring(0, MovedRfidConcat.length() - 1);
                MovedFromLocationIDs = MovedFromLocationIDs.substring(0, MovedFromLocationIDs.length() - 1);
            }

            main.put("locationID", SelectedLocationID);
            main.put("rfiDs", RfidConcat);
            main.put("addedBy", prefsPref.getString(clsCommon.UserID_String, ""));
            main.put("addedDate", currentDateandTime);
            main.put("movedRFIDs", MovedRfidConcat);
            main.put("movedFromLocationIDs", MovedFromLocationIDs);
            main.put("MovedComment", MovementComments);
            main.put("EmailID", EmailID);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main;
    }

    /**
     * Requests the expected asset count for the selected location; the answer is handled in the
     * AssetCountFacilityWise branch of asyncResponse.
     */
    private void callAssetCountAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType = clsCommon.APIType.AssetCountFacilityWise;
                String url = clsCommon.BaseURL(this) + "assets/AssetCountFacilityWise";
                new AsyncRequest(this, "POST_JSON", GetAssetCountFacilityWiseParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject GetAssetCountFacilityWiseParams() {
        JSONObject main = new JSONObject();
        try {
            // Sends the single selected ID in a field named in the plural.
            main.put("locationIDs", SelectedLocationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main;
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running continuous inventory before the activity goes away, which also ends
        // TagThread.
        stopInventory();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the mode to single scan and reloads the location names into the
        // spinner.
        radio_rfid.setChecked(true);
        arrLocation = dbHelper.locationDmDao().getAllNames();
        ArrayAdapter adpLocation = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrLocation);
        adpLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_location.setAdapter(adpLocation);
    }

    /**
     * Posts the scanned tags for the selected location to the details endpoint and resets the tab
     * highlight to Valid, matching the Valid list that asyncResponse shows first.
     */
    private void callEquipmentDetailsAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_missing.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_extra.setTextColor(getResources().getColor(R.color.colorBlack));
                ll_move.setVisibility(View.GONE);
                ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_missing_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                ll_extra_select.setBackgroundColor(getResources().getColor(R.color.grey_color));

                clsCommon.CurrentAPIType = clsCommon.APIType.EquipmentDetails;
                String url = clsCommon.BaseURL(this) + "Assets/AssetDetailsLocationWise";
                new AsyncRequest(this, "POST_JSON", GetAssetsValidateAPIParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the details request. Every caller shown adds a tag or checks for at least one before
     * calling, so the trailing-separator trim always has a character to drop.
     */
    private JSONObject GetAssetsValidateAPIParams() {
        JSONObject main = new JSONObject();
        try {
            String TotalRfid = "";
            for (int i = 0; i < lstRFID.size(); i++) {
                TotalRfid = TotalRfid.concat(lstRFID.get(i)).concat("|");
            }
            TotalRfid = TotalRfid.substring(0, TotalRfid.length() - 1);
            main.put("rfid", TotalRfid);
            main.put("locationID", SelectedLocationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware scan trigger keys
        if (keyCode == 139
                || keyCode == 293
                || keyCode == 280) {
            try {
                StartScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideProgressDialog() {
        try {
            // With no dialog open this throws, falls into the empty catch and does nothing.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void showProgressMessage(String Message) {
        try {
            // Reuses an open dialog and only replaces its message, so nested show calls leave a
            // single dialog.
            if (_progressDialog == null)
                _progressDialog = new ProgressDialog(this);
            _progressDialog.setTitle("");
            _progressDialog.setMessage(Message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Single mode reads one tag per press; multi mode turns continuous inventory on or off on
     * alternate presses.
     */
    private void StartScan() {
        if (radio_rfid.isChecked()) {
            String strUII = clsCommon.SingleScan();
            // The beep plays before the result is checked, so a failed read plays the beep and
            // then the error sound.
            playSound(1);

            if (!TextUtils.isEmpty(strUII)) {
                // A tag already in the list is ignored and causes no new details request.
                if (!lstRFID.contains(strUII)) {
                    lstRFID.add(strUII);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
                    callEquipmentDetailsAPI();
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                playSound(2);
            }
        }
        if (radio_rfid_multi_scan.isChecked()) {
            // Each trigger press toggles continuous scanning on or off
            this.MultiScanStart = !this.MultiScanStart;
            String strTagList = "";
            if (this.MultiScanStart) {
                // Continuous reading starts only if the reader accepts the inventory command;
                // TagThread is started only after loopFlag is set, since the thread exits as soon
                // as it sees the flag false.
                boolean result = clsCommon.rfidWithUHF.startInventoryTag();
                if (result) {
                    loopFlag = true;
                    tv_scanning.setVisibility(View.VISIBLE);
                    tv_TotalScan.setVisibility(View.VISIBLE);
                    tv_TotalScan.setText("");
                    new EnquiryActivity.TagThread().start();
                } else {
                    tv_scanning.setVisibility(View.GONE);
                    clsCommon.rfidWithUHF.stopInventory();
                    Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                    playSound(2);
                }
            } else {
                tv_scanning.setVisibility(View.GONE);
                stopInventory();
                // The details request is sent only when at least one tag was collected during the
                // run.
                if (lstRFID.size() > 0) {
                    for (int i = 0; i < lstRFID.size(); i++) {
                        strTagList = strTagList.concat(lstRFID.get(i)).concat("|");
                    }

                    callEquipmentDetailsAPI();
                }
            }
        }
    }

    /**
     * Acts only while a run is active; clearing loopFlag first ends the TagThread loop even when
     * the reader's stop command fails.
     */
    private void stopInventory() {
        if (loopFlag) {
            loopFlag = false;
            boolean result = clsCommon.rfidWithUHF.stopInventory();
            if (!result) {
                Toast.makeText(getApplicationContext(), clsMessage.StopFail, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Polls the reader buffer every 10 ms while loopFlag is set, adding each new EPC to lstRFID
     * and beeping.
     */
    class TagThread extends Thread {

        private int mBetween = 10;

        @Override
        public void run() {

            while (loopFlag) {
                UHFTAGInfo tagInfo = clsCommon.rfidWithUHF.readTagFromBuffer();
                if (tagInfo != null) {
                    String sEPC = tagInfo.getEPC();
                    // Reads whose EPC equals either of these two fixed values are skipped
                    // completely.
                    if (!sEPC.equals("0000000000000000") && !sEPC.equals("000000000000000000000000")) {
                        // Called for every accepted read, including duplicates, so the dots
                        // animate while tags are in range even when the count stays the same.
                        UpdateUI();
                        if (!lstRFID.contains(sEPC)) {
                            try {
                                lstRFID.add(sEPC);
                                playSound(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    // The pause between buffer reads, in milliseconds.
                    sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Flips the selected flag of the Extra asset at the given index; the move payload then takes
     * only the flagged assets.
     */
    public void SelectExtraAsset(int position) {
        objclsAssetDetailsLocationWiseResponse.getExtra().get(position).setSelected(!objclsAssetDetailsLocationWiseResponse.getExtra().get(position).isSelected());
    }

    /**
     * Posts to the UI thread because TagThread calls it from the background.
     */
    private void UpdateUI() {
        runOnUiThread(() -> {
            if (MultiScanStart) {
                tv_scanning.setVisibility(View.VISIBLE);
                tv_TotalScan.setVisibility(View.VISIBLE);

                // Cycles the label through "Scanning", "Scanning.", "Scanning..", "Scanning..."
                // and back; any other text is left unchanged.
                if (tv_scanning.getText().equals("Scanning"))
                    tv_scanning.setText("Scanning.");
                else if (tv_scanning.getText().equals("Scanning."))
                    tv_scanning.setText("Scanning..");
                else if (tv_scanning.getText().equals("Scanning.."))
                    tv_scanning.setText("Scanning...");
                else if (tv_scanning.getText().equals("Scanning..."))
                    tv_scanning.setText("Scanning");

                // The count line is refreshed only once a tag has been stored.
                if (lstRFID.size() > 0)
                    tv_TotalScan.setText(getResources().getString(R.string.total).concat(" ").concat(String.valueOf(lstRFID.size())).concat(" Asset(s) Scanned"));
            }
        });
    }


    private void radioGroupListner() {
        // The listener does nothing; StartScan reads the radio buttons at the moment a scan is
        // triggered.
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {

                }
        );
    }

    /**
     * Type 1 plays the beep, 2 the error sound and 3 the barcode beep; any other value only
     * releases the previous player.
     */
    public void playSound(int type) {
        if (mediaPlayer != null) mediaPlayer.release();

        switch (type) {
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
            // A player that is still playing is stopped, released and replaced before the start
            // call.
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
     * Rebuilds Gson on each reply with dates parsed as M/d/yy hh:mm a, then chooses the parser
     * from clsCommon.CurrentAPIType. Each branch sets the type back to None before parsing, so a
     * reply arriving with no pending type matches no branch.
     */
    @Override
    public void asyncResponse(String Response) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            mGson = gsonBuilder.create();

            if (clsCommon.CurrentAPIType == clsCommon.APIType.EquipmentDetails) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                objclsAssetDetailsLocationWiseResponse = mGson.fromJson(Response, clsAssetDetailsLocationWiseResponse.class);

                iv_status.setVisibility(View.GONE);
                ll_asset.setVisibility(View.VISIBLE);
                // Tab labels show each list's size, for example "Valid (5)".
                tv_valid.setText("Valid".concat(" (").concat(String.valueOf(objclsAssetDetailsLocationWiseResponse.getValid().size())).concat(")"));
                tv_missing.setText("Missing".concat(" (").concat(String.valueOf(objclsAssetDetailsLocationWiseResponse.getMissing().size())).concat(")"));
                tv_extra.setText("Extra".concat(" (").concat(String.valueOf(objclsAssetDetailsLocationWiseResponse.getExtra().size())).concat(")"));
                clsEnquiry_ListAdapter adapter = new clsEnquiry_ListAdapter(objclsAssetDetailsLocationWiseResponse.getValid(), EnquiryActivity.this, false);
                recy_assets.setAdapter(adapter);

                // Clears every Extra selection after a fresh details response, so a move without
                // new ticks takes all Extra assets that have an equipment number.
                if(objclsAssetDetailsLocationWiseResponse.getExtra() !=null){
                    if(objclsAssetDetailsLocationWiseResponse.getExtra().size()>0){
                        for(int i=0;i<objclsAssetDetailsLocationWiseResponse.getExtra().size();i++){
                            objclsAssetDetailsLocationWiseResponse.getExtra().get(i).setSelected(false);
                        }
                    }
                }
                ll_footer_lower.setVisibility(View.VISIBLE);
            }
            else if (clsCommon.CurrentAPIType == clsCommon.APIType.AssetCountFacilityWise) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                objclsAssetCountLocationWiseResponse = mGson.fromJson(Response, clsAssetCountLocationWiseResponse.class);
                // Shows the first record's equipment count plus its tools count; 12 and 3 give
                // "Expected asset count: 15".
                tv_Status.setText("Expected asset count: " + String.valueOf(objclsAssetCountLocationWiseResponse.getAssetDataModel().get(0).getEquipmentCount() + objclsAssetCountLocationWiseResponse.getAssetDataModel().get(0).getToolsCount()));
                // Reloads the comparison when tags are already scanned, which happens after a
                // successful move because lstRFID is kept.
                if (lstRFID.size() > 0) {
                    callEquipmentDetailsAPI();
                }
            }
            else if (clsCommon.CurrentAPIType == clsCommon.APIType.SaveAssetEnquiry) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsSaveEnquiryResponse objclsSaveEnquiryResponse = mGson.fromJson(Response, clsSaveEnquiryResponse.class);
                Toast.makeText(getApplicationContext(), objclsSaveEnquiryResponse.getMessage(), Toast.LENGTH_LONG).show();
                // After a successful save the scanner screen stays on the same location and the
                // scan and moved lists are cleared; on failure only the server message is shown.
                if (objclsSaveEnquiryResponse.isSuccessful()) {
                    rl_select_location.setVisibility(View.GONE);
                    rl_scanner.setVisibility(View.VISIBLE);
                    tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
                    tv_missing.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_extra.setTextColor(getResources().getColor(R.color.colorBlack));
                    ll_move.setVisibility(View.GONE);
                    ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    ll_missing_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                    ll_extra_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                    ll_footer_lower.setVisibility(View.INVISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    ll_asset.setVisibility(View.GONE);
                    tv_TotalScan.setText("");
                    lstRFID.clear();
                    lstMovedAsset.clear();
                }
            }
            else if (clsCommon.CurrentAPIType == clsCommon.APIType.MoveAssetsRFIDEnquiry) {
                clsCommon.CurrentAPIType = clsCommon.APIType.None;
                clsMoveAssetsRFIDEnquiryResponse objclsMoveAssetsRFIDEnquiryResponse = mGson.fromJson(Response, clsMoveAssetsRFIDEnquiryResponse.class);
                Toast.makeText(getApplicationContext(), objclsMoveAssetsRFIDEnquiryResponse.getMessage(), Toast.LENGTH_LONG).show();
                // A successful move resets the tabs and requests the count again; since tags
                // remain, that reply in turn reloads the Valid, Missing and Extra lists.
                if (objclsMoveAssetsRFIDEnquiryResponse.isSuccessful()) {
                    tv_valid.setTextColor(getResources().getColor(R.color.colorAccent));
                    tv_missing.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_extra.setTextColor(getResources().getColor(R.color.colorBlack));
                    ll_move.setVisibility(View.GONE);
                    ll_valid_select.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    ll_missing_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                    ll_extra_select.setBackgroundColor(getResources().getColor(R.color.grey_color));
                    callAssetCountAPI();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
