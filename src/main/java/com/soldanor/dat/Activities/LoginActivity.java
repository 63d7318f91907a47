/*
 * Signs a user in, lets them choose a company, authenticates against that company, and then copies
 * reference data into the local database before opening the next screen. Control moves through a
 * chain of asynchronous requests. Each call method sets the shared static clsCommon.CurrentAPIType
 * before it starts a request, and asyncResponse dispatches on that value, resets it to None,
 * stores the result and starts the next request. The order is Login, APIAuthenticate,
 * GetUserPermission, LocationList, DepartmentList, RoomList, BuildingList, ProductList, ThemeList.
 * Credentials, tokens and permissions are written to the "preferences" SharedPreferences file.
 */
package com.soldanor.dat.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zbra.androidlinq.Linq;

import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.AsyncRequestWithoutLoader;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.BuildingResponse;
import com.soldanor.dat.Models.ProductListResponse;
import com.soldanor.dat.Models.RoomNoResponse;
import com.soldanor.dat.Models.clsDepartmentListResponse;
import com.soldanor.dat.Models.clsGetUserPermissionResponse;
import com.soldanor.dat.Models.clsLocationResponse;
import com.soldanor.dat.Models.clsLoginResponse;
import com.soldanor.dat.Models.clsTemplateListResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.deviceapi.interfaces.ConnectionStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * asyncResponse below is the single callback for both request helpers, since each is constructed
 * with this activity; which result is arriving is known only from clsCommon.CurrentAPIType.
 */
public class LoginActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete
        ,AsyncRequestWithoutLoader.OnAsyncRequestComplete {

    EditText tv_password,tv_username;
    LinearLayout ll_login_container,ll_login_header,ll_company_container;
    LinearLayout ll_login;
    LinearLayout ll_continue;
    DBHelper dbHelper;
    Gson mGson;
    private ConnectionDetector connectionDetector;
    private ProgressDialog _progressDialog;

    /**
     * Kept from the Login result so that a spinner position p greater than 0 can be mapped back to
     * getCompanyInfo().get(p-1).
     */
    clsLoginResponse objclsLoginResponse;
    RelativeLayout rl_Company;
    TextView tv_Company;
    Spinner spinner_Company;
    /**
     * Spinner labels: index 0 is the "Select Company" placeholder, then company names in the same
     * order as getCompanyInfo().
     */
    String[] arrCompany;
    /**
     * SelectedCompanyKey holds the chosen company's service token, and an empty value means no
     * company is chosen. UserPassword is captured when login succeeds and is what gets saved after
     * authentication.
     */
    String SelectedCompanyKey="",SelectedCompanyName="",UserPassword="";
    /**
     * Compared as a string; it becomes "true" only when the launching intent carries that extra,
     * and it controls both the automatic login in init and the back-button behaviour.
     */
    String change_company="false";
    /**
     * Never reset, so only the very first onItemSelected event of the activity's lifetime is
     * skipped.
     */
    boolean PageLoadCompleted=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // Without the extra, change_company keeps its "false" default.
            if(extras.getString("change_company")!=null)
            {
                change_company=extras.getString("change_company");
            }
        }

        init();
    }

    private void init()
    {
        dbHelper = DBHelper.getDatabase(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        tv_password=findViewById(R.id.tv_password);
        tv_username=findViewById(R.id.tv_username);
        ll_login_container=findViewById(R.id.ll_login_container);
        ll_login_header=findViewById(R.id.ll_login_header);
        ll_company_container=findViewById(R.id.ll_company_container);
        // The screen starts on the credentials view; the company container is shown only after a
        // login succeeds or in change-company mode.
        ll_company_container.setVisibility(View.GONE);
        ll_login_header.setVisibility(View.VISIBLE);

        rl_Company=findViewById(R.id.rl_Company);
        tv_Company=findViewById(R.id.tv_Company);
        spinner_Company=findViewById(R.id.spinner_Company);

        ll_login=findViewById(R.id.ll_login);
        // Username is checked before password, so with both empty only the username toast appears;
        // the text is not trimmed, so whitespace passes the check.
        ll_login.setOnClickListener((view)->{

            if(!tv_username.getText().toString().equals(""))
            {
                if(!tv_password.getText().toString().equals(""))
                {
                    // Only exceptions thrown while starting the request are caught here; they are
                    // printed and nothing is shown to the user.
                    try {

                        callLoginAPI();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                else
                    Toast.makeText(getApplicationContext(), clsMessage.Enter_Password, Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(getApplicationContext(),clsMessage.Enter_UserName, Toast.LENGTH_LONG).show();
        });

        ll_continue=findViewById(R.id.ll_continue);
        // A company must be chosen first; choosing the placeholder row clears SelectedCompanyKey,
        // so Continue refuses again.
        ll_continue.setOnClickListener( (view)->{

            if(!SelectedCompanyKey.equals(""))
            {
                callAuthenticateAPI();
            }
            else
                Toast.makeText(getApplicationContext(), clsMessage.Select_Company, Toast.LENGTH_LONG).show();

        });

        // The whole company row acts as the trigger that opens the spinner's dropdown.
        rl_Company.setOnClickListener((View view) -> {
            spinner_Company.performClick();
        });

        spinner_Company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection event is fired by the spinner itself and is ignored
                if(PageLoadCompleted)
                {
                    // arrCompany is non-null here because the adapter, and so any selection,
                    // exists only after a successful login has built it.
                    tv_Company.setText(arrCompany[position]);
                    SelectedCompanyName=arrCompany[position];
                    // Example: companies A and B give arrCompany ["Select Company","A","B"];
                    // choosing position 2 reads get(1), which is B's service token.
                    if(position>0)
                        SelectedCompanyKey=objclsLoginResponse.getCompanyInfo().get(position-1).getServiceToken();
                    else {
                        SelectedCompanyKey="";
                        SelectedCompanyName="";
                    }
                }
                else
                {
                    PageLoadCompleted=true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Change-company mode skips the credentials form. It refills the fields from the saved
        // username and password and calls login at once, so the spinner is repopulated without
        // typing. The empty-field checks in the login button are bypassed on this path.
        if(change_company.equals("true"))
        {
            ll_company_container.setVisibility(View.VISIBLE);
            ll_login_header.setVisibility(View.GONE);
            ll_login_container.setVisibility(View.GONE);

            SharedPreferences mSharedPref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            String userName = mSharedPref.getString(clsCommon.UserName_String,"");
            String password = mSharedPref.getString(clsCommon.UserPassword_String,"");
            tv_username.setText(userName);
            tv_password.setText(password);

            callLoginAPI();
        }
    }

    /**
     * Sends the selected company's token plus the credentials. The result is routed by the
     * APIAuthenticate type set here.
     */
    private void callAuthenticateAPI() {
        if (connectionDetector.isConnectingToInternet()) {


            // This must be set before execute; otherwise asyncResponse would route the reply by
            // whatever type was left from an earlier request.
            clsCommon.CurrentAPIType=clsCommon.APIType.APIAuthenticate;
            String url = clsCommon.BaseURL(this) + "APIAuthenticate";

            AsyncRequest asyncRequest = new AsyncRequest(LoginActivity.this, "POST", GetAuthenticateParams());
            asyncRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses AsyncRequest rather than AsyncRequestWithoutLoader, like the authenticate call; the
     * sync steps later use the loader-less helper and their own progress dialog.
     */
    private void callLoginAPI() {
        if (connectionDetector.isConnectingToInternet()) {


            clsCommon.CurrentAPIType=clsCommon.APIType.LogIN;
            String url = clsCommon.BaseURL(this) + "Login";

            AsyncRequest asyncRequest = new AsyncRequest(LoginActivity.this, "POST", GetLoginParams());
            asyncRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On the normal login screen, back sends the user to the launcher's home screen without
     * finishing this activity. In change-company mode, the default back returns to the screen that
     * opened it.
     */
    @Override
    public void onBackPressed() {

        if(change_company.equals("false"))
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
            super.onBackPressed();

    }

    /**
     * The credentials are read again from the fields at send time. The token fields are sent
     * empty, and deviceType and usertype are fixed strings.
     */
    private List<NameValuePair> GetAuthenticateParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("apiKey", SelectedCompanyKey));
        nameValuePairs.add(new BasicNameValuePair("voipToken", ""));
        nameValuePairs.add(new BasicNameValuePair("apnsToken", ""));
        nameValuePairs.add(new BasicNameValuePair("fcnToken", ""));
        nameValuePairs.add(new BasicNameValuePair("deviceType", "Android"));
        nameValuePairs.add(new BasicNameValuePair("usertype", "BSTFSA User"));
        nameValuePairs.add(new BasicNameValuePair("username", tv_username.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("password", tv_password.getText().toString()));

        return nameValuePairs;
    }

    private List<NameValuePair> GetLoginParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("username", tv_username.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("password", tv_password.getText().toString()));

        return nameValuePairs;
    }

    /**
     * Dispatches on clsCommon.CurrentAPIType. Each branch resets it to None before starting the
     * next step, so a reply is never handled twice under the same type. Any exception inside, such
     * as unparsable JSON, a null result or an empty list, hides the dialog, shows the message and
     * ends the chain.
     */
    @Override
    public void asyncResponse(String result) {
        try {

            // A new Gson is built on every response; its date format applies to any Date fields in
            // the model classes.
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            mGson = builder.create();

            if(clsCommon.CurrentAPIType==clsCommon.APIType.LogIN)
            {
                objclsLoginResponse = mGson.fromJson(result, clsLoginResponse.class);
                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                // Only code 200 moves to company selection; any other code shows the server
                // message and leaves the credentials view in place.
                if(objclsLoginResponse.getCode()==200)
                {
                    ll_company_container.setVisibility(View.VISIBLE);
                    ll_login_header.setVisibility(View.GONE);
                    ll_login_container.setVisibility(View.GONE);

                    // Captured now so that the password stored after authentication matches the
                    // one that succeeded.
                    UserPassword=tv_password.getText().toString();

                    // Sized one larger than the company list to make room for the placeholder at
                    // index 0.
                    arrCompany=new String[objclsLoginResponse.getCompanyInfo().size()+1];
                    arrCompany[0]="Select Company";

                    for(int i = 0; i < objclsLoginResponse.getCompanyInfo().size(); i++)
                    {
                        arrCompany[i +1] = objclsLoginResponse.getCompanyInfo().get(i).getCompanyName();
                    }

                    ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrCompany);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter causes the spinner to report its initial selection,
                    // which is the event PageLoadCompleted swallows the first time.
                    spinner_Company.setAdapter(dataAdapter);

                }
                else
                    Toast.makeText(getApplicationContext(),objclsLoginResponse.getMessage(),Toast.LENGTH_LONG).show();

            }
            else if(clsCommon.CurrentAPIType==clsCommon.APIType.APIAuthenticate)
            {
                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                // Only the first entry of the authenticate data model is used; an empty list
                // throws, and the outer catch reports it.
                clsLoginResponse.APIAuthenticateResponse objAPI = mGson.fromJson(result, clsLoginResponse.APIAuthenticateResponse.class);

                SharedPreferences mSharedPref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPref.edit();

                editor.putString(clsCommon.CompanyName_String,SelectedCompanyName);
                editor.putString(clsCommon.UserID_String,String.valueOf(objAPI.getAuthenticateDataModel().get(0).getUserID()));
                editor.putString(clsCommon.UserName_String,objAPI.getAuthenticateDataModel().get(0).getUserName());
                // The full name is the first and last names joined by a single space.
                editor.putString(clsCommon.UserFullName_String,objAPI.getAuthenticateDataModel().get(0).getUserFirstName()+" "+objAPI.getAuthenticateDataModel().get(0).getUserLastName());
                // Saves the password captured at login time rather than the field's current text.
                editor.putString(clsCommon.UserPassword_String,UserPassword);
                editor.putString(clsCommon.APIToken_String,objAPI.getAuthenticateDataModel().get(0).getResponseToken());
                editor.putString(clsCommon.RefreshToken_String,objAPI.getAuthenticateDataModel().get(0).getRefreshToken());
                editor.putString(clsCommon.DepartmentFieldName_String,objAPI.getAuthenticateDataModel().get(0).getDepartmentFieldName());
                editor.putString(clsCommon.RoomNoFieldName_String,objAPI.getAuthenticateDataModel().get(0).getRoomNoFieldName());
                // apply writes to disk asynchronously but updates the in-memory values at once, so
                // callGetUserPermissionAPI can read the new UserID immediately.
                editor.apply();

                // Also kept in static clsCommon for code that does not read preferences.
                clsCommon.UserID=String.valueOf(objAPI.getAuthenticateDataModel().get(0).getUserID());

                callGetUserPermissionAPI();
            }

            else if(clsCommon.CurrentAPIType== clsCommon.APIType.LocationList) {

                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                clsLocationResponse objclsLocationResponse = mGson.fromJson(result, clsLocationResponse.class);

                // A null list or an empty list leaves the stored locations untouched; only a
                // non-empty result replaces the table.
                if (objclsLocationResponse != null && objclsLocationResponse.getLocationDm() != null) {
                    // Sorted by location name before insertion.
                    objclsLocationResponse.setLocationDm(Linq.stream(objclsLocationResponse.getLocationDm()).orderBy(c ->c.getLocationName()).toList());
                    if (objclsLocationResponse.getLocationDm().size() > 0) {
                        // Existing rows are deleted first, so the table ends up holding exactly
                        // the server's active locations.
                        dbHelper.locationDmDao().deleteAll();
                        dbHelper.locationDmDao().insertAll(objclsLocationResponse.getLocationDm());
                    }
                }

                // The chain continues whether or not any locations arrived.
                callDepartmentListAPI();
            }
            else if(clsCommon.CurrentAPIType== clsCommon.APIType.DepartmentList) {

                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                clsDepartmentListResponse objclsDepartmentListResponse = mGson.fromJson(result, clsDepartmentListResponse.class);

                // Same pattern as locations: sort by name, and replace the table only when the
                // list is non-empty.
                if (objclsDepartmentListResponse != null && objclsDepartmentListResponse.getDepartmentDm() != null) {
                    objclsDepartmentListResponse.setDepartmentDm(Linq.stream(objclsDepartmentListResponse.getDepartmentDm()).orderBy(c ->c.getName()).toList());
                    if (objclsDepartmentListResponse.getDepartmentDm().size() > 0) {
                        dbHelper.departmentDmDao().deleteAll();
                        dbHelper.departmentDmDao().insertAll(objclsDepartmentListResponse.getDepartmentDm());
                    }
                }

                // Next step: room numbers.
                callRoomListAPI();
            }
            else if(clsCommon.CurrentAPIType== clsCommon.APIType.RoomList) {

                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                RoomNoResponse objRoomNoResponse = mGson.fromJson(result, RoomNoResponse.class);

                // Room numbers are sorted by getRaumNr_Roomno before they replace the stored rows.
                if (objRoomNoResponse != null && objRoomNoResponse.getRoomNoDM() != null) {
                    objRoomNoResponse.setRoomNoDM(Linq.stream(objRoomNoResponse.getRoomNoDM()).orderBy(c ->c.getRaumNr_Roomno()).toList());
                    if (objRoomNoResponse.getRoomNoDM().size() > 0) {
                        dbHelper.roomNoDmDao().deleteAll();
                        dbHelper.roomNoDmDao().insertAll(objRoomNoResponse.getRoomNoDM());
                    }
                }

                // Next step: buildings.
                callBuildingListAPI();
            }
            else if(clsCommon.CurrentAPIType== clsCommon.APIType.BuildingList) {

                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                BuildingResponse objBuildingResponse = mGson.fromJson(result, BuildingResponse.class);

                if (objBuildingResponse != null && objBuildingResponse.getBuildingDM() != null) {
                    // Buildings are sorted by getGebaude_building; a null or empty list keeps the
                    // old rows.
                    objBuildingResponse.setBuildingDM(Linq.stream(objBuildingResponse.getBuildingDM()).orderBy(c ->c.getGebaude_building()).toList());
                    if (objBuildingResponse.getBuildingDM().size() > 0) {
                        dbHelper.buildingDmDao().deleteAll();
                        dbHelper.buildingDmDao().insertAll(objBuildingResponse.getBuildingDM());
                    }
                }

                // Next step: products.
                callProductListAPI();
            }
            else if(clsCommon.CurrentAPIType== clsCommon.APIType.ProductList) {

                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                ProductListResponse objProductListResponse = mGson.fromJson(result, ProductListResponse.class);

                if (objProductListResponse != null && objProductListResponse.getProductListDataModel() != null) {
                    // Products are sorted by item name before they replace the stored rows.
                    objProductListResponse.setProductListDataModel(Linq.stream(objProductListResponse.getProductListDataModel()).orderBy(c ->c.getProductItemName()).toList());
                    if (objProductListResponse.getProductListDataModel().size() > 0) {
                        dbHelper.productDmDao().deleteAll();
                        dbHelper.productDmDao().insertAll(objProductListResponse.getProductListDataModel());
                    }
                }

                // Next step: asset templates, the last one in the chain.
                callTemplateListAPI();
            }
            else if(clsCommon.CurrentAPIType==clsCommon.APIType.GetUserPermission)
            {
                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                String ModulesPermission="";
                clsGetUserPermissionResponse objclsGetUserPermissionResponse = mGson.fromJson(result, clsGetUserPermissionResponse.class);

                // Menu names are joined with a trailing "|". For example, ["Scan","Report"] gives
                // "Scan|Report|", which the trim below turns into "Scan|Report".
                for (int i =0; i < objclsGetUserPermissionResponse.getUserPermissionList().size(); i++) {
                    ModulesPermission = ModulesPermission.concat(objclsGetUserPermissionResponse.getUserPermissionList().get(i).getMenuName()).concat("|");

                }

                // With no permissions the string stays empty and is stored as "".
                if (ModulesPermission.length() > 1) {
                    ModulesPermission = ModulesPermission.substring(0, ModulesPermission.length() - 1);
                }

                SharedPreferences mSharedPref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPref.edit();
                editor.putString(clsCommon.Permissions_String, ModulesPermission);
                editor.apply();

                // Permissions come before the data sync; callLocationListAPI is where the progress
                // dialog first appears.
                callLocationListAPI();
            }
            else if(clsCommon.CurrentAPIType== clsCommon.APIType.ThemeList) {

                clsCommon.CurrentAPIType =clsCommon.APIType.None;

                clsTemplateListResponse objclsTemplateListResponse = mGson.fromJson(result, clsTemplateListResponse.class);

                // Templates are sorted by name, and an empty list keeps the previously stored
                // templates.
                if (objclsTemplateListResponse != null && objclsTemplateListResponse.getAssetTemplateDm() != null) {
                    objclsTemplateListResponse.setAssetTemplateDm(Linq.stream(objclsTemplateListResponse.getAssetTemplateDm()).orderBy(c ->c.getTemplateName()).toList());
                    if (objclsTemplateListResponse.getAssetTemplateDm().size() > 0) {
                        dbHelper.templateDmDao().deleteAll();
                        dbHelper.templateDmDao().insertAll(objclsTemplateListResponse.getAssetTemplateDm());
                    }
                }

                // Last step of the sync, so the dialog opened by callLocationListAPI is closed
                // here.
                hideProgressDialog();



                // Goes to MainActivity only if the static UHF reader exists and reports CONNECTED;
                // otherwise it goes to ConnectScannerActivity. Both paths finish this activity, so
                // back does not return to login.
                if(clsCommon.rfidWithUHF!=null && clsCommon.rfidWithUHF.getConnectStatus()== ConnectionStatus.CONNECTED) {

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();

                }
                else {

                    startActivity(new Intent(LoginActivity.this, ConnectScannerActivity.class));
                    finish();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in a step closes the dialog, and no further request is started.
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When no dialog exists, dismiss throws and the exception is ignored, so callers can call this
     * without checking first.
     */
    public void hideProgressDialog() {
        try {
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Reuses an existing dialog. The dialog cannot be cancelled, so the user cannot dismiss it
     * during the sync.
     */
    public void showProgressMessage(String message) {
        try {
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(LoginActivity.this);
            }
            _progressDialog.setTitle("");
            _progressDialog.setMessage(message);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * First sync step, and the only one that opens the progress dialog. When offline, there is no
     * dialog to hide yet, so only a toast appears and the chain stops.
     */
    private void callLocationListAPI() {

        try {
            if (connectionDetector.isConnectingToInternet()) {

                showProgressMessage("Synchronizing data please wait a while!!!");

                clsCommon.CurrentAPIType=clsCommon.APIType.LocationList;
                String url = clsCommon.BaseURL(this) + "Location?IsActive=1";

                // "GET_HEADER" mode is used with an empty parameter list; the IsActive filter
                // travels in the URL.
                AsyncRequestWithoutLoader objAsyncRequestWithoutLoader = new AsyncRequestWithoutLoader(LoginActivity.this, "GET_HEADER", GetLocationListAPIParams());
                objAsyncRequestWithoutLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always empty; every sync request puts its query in the URL.
     */
    private List<NameValuePair> GetLocationListAPIParams() {
        return new ArrayList<NameValuePair>();
    }

    /**
     * When offline, it closes the sync dialog and stops the chain; tables already refreshed keep
     * their new rows.
     */
    private void callDepartmentListAPI() {

        try {
            if (connectionDetector.isConnectingToInternet()) {

                clsCommon.CurrentAPIType=clsCommon.APIType.DepartmentList;
                String url = clsCommon.BaseURL(this) + "Department?IsActive=1";

                // Same request mode and empty parameters as the location step.
                AsyncRequestWithoutLoader objAsyncRequestWithoutLoader = new AsyncRequestWithoutLoader(LoginActivity.this, "GET_HEADER", GetDepartmentListAPIParams());
                objAsyncRequestWithoutLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetDepartmentListAPIParams() {
        return new ArrayList<NameValuePair>();
    }

    /**
     * Same shape as the department step, under the RoomList type.
     */
    private void callRoomListAPI() {

        try {
            if (connectionDetector.isConnectingToInternet()) {

                clsCommon.CurrentAPIType=clsCommon.APIType.RoomList;
                String url = clsCommon.BaseURL(this) + "Roomno?IsActive=1";

                AsyncRequestWithoutLoader objAsyncRequestWithoutLoader = new AsyncRequestWithoutLoader(LoginActivity.this, "GET_HEADER", GetRoomListAPIParams());
                objAsyncRequestWithoutLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetRoomListAPIParams() {
        return new ArrayList<NameValuePair>();
    }

    /**
     * Same shape, under the BuildingList type.
     */
    private void callBuildingListAPI() {

        try {
            if (connectionDetector.isConnectingToInternet()) {

                clsCommon.CurrentAPIType=clsCommon.APIType.BuildingList;
                String url = clsCommon.BaseURL(this) + "Building?IsActive=1";

                AsyncRequestWithoutLoader objAsyncRequestWithoutLoader = new AsyncRequestWithoutLoader(LoginActivity.this, "GET_HEADER", GetBuildingListAPIParams());
                objAsyncRequestWithoutLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetBuildingListAPIParams() {
        return new ArrayList<NameValuePair>();
    }

    /**
     * Same shape, under the ProductList type.
     */
    private void callProductListAPI() {

        try {
            if (connectionDetector.isConnectingToInternet()) {

                clsCommon.CurrentAPIType=clsCommon.APIType.ProductList;
                String url = clsCommon.BaseURL(this) + "Product?IsActive=1";

                AsyncRequestWithoutLoader objAsyncRequestWithoutLoader = new AsyncRequestWithoutLoader(LoginActivity.this, "GET_HEADER", GetProductListAPIParams());
                objAsyncRequestWithoutLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetProductListAPIParams() {
        return new ArrayList<NameValuePair>();
    }

    /**
     * Fetches asset templates under the ThemeList type, which is the branch in asyncResponse that
     * ends the sync and opens the next screen.
     */
    private void callTemplateListAPI() {

        try {
            if (connectionDetector.isConnectingToInternet()) {

                clsCommon.CurrentAPIType=clsCommon.APIType.ThemeList;

                String url = clsCommon.BaseURL(this) + "AssetTemplate?IsActive=1";

                AsyncRequestWithoutLoader objAsyncRequestWithoutLoader = new AsyncRequestWithoutLoader(LoginActivity.this, "GET_HEADER", GetTemplateListAPIParams());
                objAsyncRequestWithoutLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetTemplateListAPIParams() {
        return new ArrayList<NameValuePair>();
    }

    /**
     * The UserID in the URL comes from preferences just written in the authenticate branch;
     * DeviceType is fixed at 1. When offline, no dialog is open yet, so only a toast appears and
     * the chain stops.
     */
    private void callGetUserPermissionAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                SharedPreferences sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);

                clsCommon.CurrentAPIType=clsCommon.APIType.GetUserPermission;
                String url = clsCommon.BaseURL(this) + "User/GetUserPermission?UserID="+sharedPreferences.getString(clsCommon.UserID_String, "") +"&DeviceType=1";

                AsyncRequestWithoutLoader objAsyncRequestWithoutLoader = new AsyncRequestWithoutLoader(LoginActivity.this, "GET_HEADER", GetUserPermissionAPIParams());
                objAsyncRequestWithoutLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<NameValuePair> GetUserPermissionAPIParams() {
        return new ArrayList<NameValuePair>();
    }

}
