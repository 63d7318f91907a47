/*
 * Home menu screen that shows the stored user and company names, opens one screen per menu tile,
 * and offers a logout that clears session values and local tables before returning to the login
 * screen. Tile visibility is set in onResume by PopulatePageDesign, which hides every tile and
 * then shows those named in the stored pipe-separated permission string. Because onCreate runs
 * before onResume, the tile fields are assigned before PopulatePageDesign reads them. The progress
 * dialog pair shares one nullable dialog field, and the back press sends the user to the device
 * home screen instead of finishing this activity.
 */
package com.soldanor.dat.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;

public class MainActivity extends BaseActivity {
    /**
     * Tile fields are assigned inside the try block of onCreate. If an exception stops that block
     * partway, later tiles stay null, and PopulatePageDesign's own catch absorbs the resulting
     * NullPointerException.
     */
    RelativeLayout rl_Scan, rl_Register, rl_Receipt, rl_Enquiry, rl_UnRegister, rl_receive, rl_Dispatch, rl_settings, rl_Bulk_Serialization, rl_MoveOut, rl_asset_locator;
    TextView tv_username, tv_version, tv_test, tv_Scan, tv_Register, tv_Settings, tv_Company;
    SharedPreferences preferences;
    /**
     * Null until showProgressMessage first creates it, and set back to null by hideProgressDialog.
     */
    private ProgressDialog _progressDialog;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_username = findViewById(R.id.tv_username);
        tv_version = findViewById(R.id.tv_version);
        tv_test = findViewById(R.id.tv_test);

        tv_Scan = findViewById(R.id.tv_Scan);
        tv_Register = findViewById(R.id.tv_Register);
        tv_Settings = findViewById(R.id.tv_Settings);
        tv_Company = findViewById(R.id.tv_Company);


        // Kept in a field because the logout handler uses it later to empty the local tables.
        dbHelper = DBHelper.getDatabase(getApplicationContext());
        try
        {
            preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            // The empty default means a missing name or company shows as a blank label rather than
            // failing.
            String UserName = preferences.getString(clsCommon.UserFullName_String, "");

            String CompanyName = preferences.getString(clsCommon.CompanyName_String, "");
            tv_username.setText(UserName);
            tv_Company.setText(CompanyName);


            rl_asset_locator = findViewById(R.id.rl_asset_locator);
            rl_asset_locator.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, AssetLocatorActivity.class)));

            rl_Scan = findViewById(R.id.rl_Scan);
            rl_Scan.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, ScanActivity.class));
            });

            rl_MoveOut = findViewById(R.id.rl_MoveOut);
            rl_MoveOut.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, MoveOutActivity.class));
            });

            rl_Register = findViewById(R.id.rl_Register);
            rl_Register.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, RegisterActivity.class));
            });

            rl_Bulk_Serialization = findViewById(R.id.rl_Bulk_Serialization);
            rl_Bulk_Serialization.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, BulkSerializationActivity.class));
            });

            rl_UnRegister = findViewById(R.id.rl_UnRegister);
            rl_UnRegister.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, UnRegisterActivity.class));
            });

            rl_Receipt = findViewById(R.id.rl_Receipt);
            rl_Receipt.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, ReceiptActivity.class));
            });

            rl_Enquiry = findViewById(R.id.rl_Enquiry);
            rl_Enquiry.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, EnquiryActivity.class));
            });

            rl_receive = findViewById(R.id.rl_receive);
            rl_receive.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, ReceiveActivity.class));
            });

            rl_Dispatch = findViewById(R.id.rl_Dispatch);
            rl_Dispatch.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, DispatchActivity.class));
            });

            rl_settings = findViewById(R.id.rl_settings);
            rl_settings.setOnClickListener(view -> {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            });
            RelativeLayout iv_logout = findViewById(R.id.iv_logout);
            iv_logout.setOnClickListener(view -> {

                // Inside this lambda, this refers to MainActivity, so the dialog is built on the
                // activity context.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(clsMessage.Logout_Confirmation);
                builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                builder.setPositiveButton("Yes", (dialog, which) -> {
                    // This local shadows the field but opens the same "preferences" store, so it
                    // edits the values that onCreate and PopulatePageDesign read.
                    SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The user ID, domain URL and permissions are blanked here. The other stored
                    // values, such as name and company, keep their old contents.
                    editor.putString(clsCommon.UserID_String, "");
                    editor.putString(clsCommon.DomainURL_String, "");
                    editor.putString(clsCommon.Permissions_String, "");
                    // apply updates the in-memory values at once and writes to disk in the
                    // background. The cleared permissions therefore hold even though the screen
                    // changes right after.
                    editor.apply();

                    // Every local table is emptied before the login screen starts, so the next
                    // user begins with no leftover data.
                    dbHelper.scanDataDmDao().deleteAll();
                    dbHelper.templateDmDao().deleteAll();
                    dbHelper.buildingDmDao().deleteAll();
                    dbHelper.roomNoDmDao().deleteAll();
                    dbHelper.productDmDao().deleteAll();
                    dbHelper.departmentDmDao().deleteAll();
                    dbHelper.locationDmDao().deleteAll();


                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    // finish removes the menu from the back stack, so pressing back on the login
                    // screen does not return to it.
                    finish();
                });
                builder.show();

            });

            // A null adapter means the device has no Bluetooth. Both checks only show a toast, and
            // the menu stays usable either way.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(getApplicationContext(), "Device does not support Bluetooth", Toast.LENGTH_LONG).show();
            }
            // Return TRUE if Bluetooth is currently enabled and ready for use.
            else if (!mBluetoothAdapter.isEnabled()) {
                Toast.makeText(getApplicationContext(), "Bluetooth is not enabled", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds tile visibility from scratch on each call. Hiding every tile first ensures that a
     * permission removed since the last call no longer leaves its tile showing.
     */
    private void PopulatePageDesign()
    {
        try
        {
            rl_Scan.setVisibility(View.GONE);
            rl_Register.setVisibility(View.GONE);
            rl_UnRegister.setVisibility(View.GONE);
            rl_Receipt.setVisibility(View.GONE);
            rl_Enquiry.setVisibility(View.GONE);
            rl_receive.setVisibility(View.GONE);
            rl_Dispatch.setVisibility(View.GONE);
            rl_settings.setVisibility(View.GONE);
            rl_Bulk_Serialization.setVisibility(View.GONE);
            rl_MoveOut.setVisibility(View.GONE);
            rl_asset_locator.setVisibility(View.GONE);
            preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            String UserPermissions = preferences.getString(clsCommon.Permissions_String, "");
            // The pipe is escaped because split takes a regular expression, where a bare | means
            // alternation. For example, "Register|Enquiry" becomes ["Register", "Enquiry"] and
            // shows those two tiles. An empty string, as left by logout, gives [""], which matches
            // no case, so every tile stays hidden.
            String[] strings = UserPermissions.split("\\|");

            for (String permission : strings) {
                // Names must match exactly, including case and spaces. Unknown names are skipped,
                // and repeated names only set the same tile visible again. Note that "Move"
                // controls rl_Scan, not rl_MoveOut.
                switch (permission) {
                    case "Register":
                        rl_Register.setVisibility(View.VISIBLE);
                        break;
                    case "Unregister":
                        rl_UnRegister.setVisibility(View.VISIBLE);
                        break;
                    case "Enquiry":
                        rl_Enquiry.setVisibility(View.VISIBLE);
                        break;
                    case "Move":
                        rl_Scan.setVisibility(View.VISIBLE);
                        break;
                    case "Dispatch":
                        rl_Dispatch.setVisibility(View.VISIBLE);
                        break;
                    case "Receive":
                        rl_receive.setVisibility(View.VISIBLE);
                        break;
                    case "PO Receipt":
                        rl_Receipt.setVisibility(View.VISIBLE);
                        break;
                    case "Settings":
                        rl_settings.setVisibility(View.VISIBLE);
                        break;
                    case "Bulk Serialization":
                        rl_Bulk_Serialization.setVisibility(View.VISIBLE);
                        break;
                    case "Move Out (Sell)":
                        rl_MoveOut.setVisibility(View.VISIBLE);
                        break;
                    case "Asset Locator":
                        rl_asset_locator.setVisibility(View.VISIBLE);
                        break;
                }
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts the home screen in a new task without calling the default back handling, so this
     * activity is not finished and stays as it was when the user returns.
     */
    public void onBackPressed()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    protected void onResume()
    {
        super.onResume();
        try
        {
            // Set on every resume along with the tiles.
            tv_version.setText("Version: " + "1.3");
            // Called here rather than in onCreate so tile visibility follows the stored
            // permissions each time the screen returns to the foreground.
            PopulatePageDesign();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialog() {
        try {
            // If no dialog was ever shown, this throws a NullPointerException that the empty catch
            // swallows. Calling hide without a matching show therefore does nothing.
            _progressDialog.dismiss();
            _progressDialog = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showProgressMessage(String message) {
        try {
            // An existing dialog is reused, so repeated calls update one dialog's message instead
            // of stacking new ones.
            if (_progressDialog == null)
                _progressDialog = new ProgressDialog(this);

            _progressDialog.setTitle(R.string.app_name);
            _progressDialog.setMessage(message);
            // Not cancelable, so the user cannot dismiss it with back. It stays open until
            // hideProgressDialog is called.
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception ignored) {
        }
    }

}
