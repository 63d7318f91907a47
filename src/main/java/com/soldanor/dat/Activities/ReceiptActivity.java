/*
 * Guides an operator through receiving purchase-order assets with a handheld UHF RFID reader. On
 * resume it loads template names into a spinner and fetches the order list, which opens a popup.
 * Picking an order fills the on-screen fields and, if some of its assets are already processed,
 * fetches the existing receipts so one can be continued or a new one created. The trigger key,
 * through the reader's key callback or onKeyDown, moves CurrentScanType through a cycle: EPC_Scan
 * finds a single tag, Write_Tag writes the first asset's RFID to it and posts the asset update,
 * Read_Test reads the tag back, and Get_Product refreshes the display and returns to EPC_Scan.
 * Every network reply arrives in asyncResponse, which tells replies apart by
 * clsCommon.CurrentAPIType and by whether lstclsPurchaseOrderResponse is still null.
 */
package com.soldanor.dat.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import com.soldanor.dat.Adapters.clsPO_ListAdapter;
import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.ConnectionDetector;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.Models.clsPurchaseOrderResponse;
import com.soldanor.dat.Models.clsReceiptListResponse;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.KeyEventCallback;
import com.rscja.utility.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * asyncResponse receives the reply of every AsyncRequest started here, and onClick handles only
 * the close icon of the purchase-order popup.
 */
public class ReceiptActivity extends BaseActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    /**
     * Created on demand by showProgressMessage and set to null by hideProgressDialog, so a
     * dismissed dialog is never shown again.
     */
    private ProgressDialog _progressDialog;
    TextView tv_Theme,tv_GRA,tv_EPC_status,tv_GRA_read,tv_CurrentValue,tv_EPC,tv_scanning;
    TextView tv_order_number,tv_ProductCode,tv_Pending,tv_Quantity,tv_serial_number;
    ImageView iv_back;
    Spinner spinner_Theme;
    MediaPlayer mediaPlayer;
    RelativeLayout rl_Theme;
    LinearLayout ll_reset;
    /**
     * Counts consecutive failed update-asset replies for the retry limit in asyncResponse.
     */
    int FailCounter = 0;
    Gson mGson;
    DBHelper dbHelper;
    List<String> arrTheme;
    /**
     * Set on the UI thread when a scan starts and cleared by stopInventory, while TagThread reads
     * it on its own thread; volatile makes the cleared value visible so the polling loop ends.
     * While it is set, a trigger press cannot start a second scan.
     */
    private volatile boolean loopFlag = false;
    /**
     * Lets the first onItemSelected call, fired when the adapter is attached, pass without
     * changing the label or the template ID. The flag is never reset, so adapters attached on
     * later resumes do update the selection.
     */
    private boolean PageLoadCompleted = false;
    /**
     * Null while a purchase-order list request is outstanding; asyncResponse uses this to treat
     * the next non-receipt reply as the list.
     */
    List<clsPurchaseOrderResponse> lstclsPurchaseOrderResponse;
    /**
     * Order being received; its first asset's RFID is what gets written to tags. Null means no
     * order is chosen or every asset is processed, and scanning is then refused.
     */
    clsPurchaseOrderResponse SelectedPurchaseOrder;
    TextView tv_Receipt;
    clsReceiptListResponse objclsReceiptListResponse;
    String[] arrReceipt;
    Spinner spinner_Receipt;
    Dialog SelectReceiptPopupDialog,POListPopupDialog;
    View SelectReceiptPopupView,POListPopupView;
    private ConnectionDetector connectionDetector;
    /**
     * States of the trigger-key cycle; each press acts on the current state and may move to the
     * next one.
     */
    public enum ScanType {
        EPC_Scan,
        Write_Tag,
        Read_Test,
        Get_Product
    }
    ScanType CurrentScanType = ScanType.EPC_Scan;
    /**
     * EPC found by the last single-tag scan; writeTag passes it as the filter so only that tag is
     * written.
     */
    String strOriginalUII = "";
    /**
     * Template ID sent with every asset; "0" means no template was chosen.
     */
    String SelectedThemeID = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        dbHelper = DBHelper.getDatabase(getApplicationContext());
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener((v) -> {
            finish();
        });
        tv_Theme = findViewById(R.id.tv_Theme);
        rl_Theme = findViewById(R.id.rl_Theme);
        spinner_Theme = findViewById(R.id.spinner_Theme);
        tv_GRA = findViewById(R.id.tv_GRA);
        tv_EPC_status = findViewById(R.id.tv_EPC_status);
        tv_GRA_read = findViewById(R.id.tv_GRA_read);
        tv_CurrentValue = findViewById(R.id.tv_CurrentValue);
        tv_EPC = findViewById(R.id.tv_EPC);
        tv_scanning = findViewById(R.id.tv_scanning);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_ProductCode = findViewById(R.id.tv_ProductCode);
        tv_Pending = findViewById(R.id.tv_Pending);
        tv_Quantity = findViewById(R.id.tv_Quantity);
        ll_reset = findViewById(R.id.ll_reset);
        tv_serial_number = findViewById(R.id.tv_serial_number);

        // Asks for confirmation first; "Yes" resets the scan cycle and reloads the order list
        // through ReloadPage.
        ll_reset.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReceiptActivity.this);
            builder.setMessage(clsMessage.Reset_Confirmation);
            builder.setNegativeButton("No",(dialog, which) -> {
                dialog.dismiss();
            });
            builder.setPositiveButton("Yes",(dialog, which) -> {
                ReloadPage();
            });
            builder.show();
        });
        // Spinner position p maps to template p - 1, because arrTheme has the placeholder at index
        // 0. For example, position 3 takes getAllTemplate().get(2). This relies on getAllNames and
        // getAllTemplate listing templates in the same order.
        spinner_Theme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?>parent, View view, int position, long id) {
                if (PageLoadCompleted) {
                    tv_Theme.setText(arrTheme.get(position));
                    if (position > 0) {
                        SelectedThemeID = String.valueOf(dbHelper.templateDmDao().getAllTemplate().get(position - 1).getAssetTemplateID());
                    } else {
                        SelectedThemeID = "0";
                    }
                } else {
                    PageLoadCompleted = true;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?>parent) {
            }
        });
        // Sets the label and ID from the current selection before opening the dropdown, so they
        // match even when the spinner callback has not run.
        rl_Theme.setOnClickListener((v) -> {
            if (arrTheme.size() >0) {
                tv_Theme.setText(arrTheme.get(spinner_Theme.getSelectedItemPosition()));
                if (spinner_Theme.getSelectedItemPosition() >0) {
                    // Index 0 of arrTheme is the "Select Template" placeholder
                    SelectedThemeID = String.valueOf(dbHelper.templateDmDao().getAllTemplate().get(spinner_Theme.getSelectedItemPosition() - 1).getAssetTemplateID());
                } else {
                    SelectedThemeID = "0";
                }
                spinner_Theme.performClick();
            }
        });
    }
    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the cycle to EPC_Scan and clears the tag fields and failure count, then reopens the
     * order popup through CallPOListAPI. SelectedPurchaseOrder and the receipt state are not
     * changed here.
     */
    private void ReloadPage() {
        strOriginalUII = "";
        CurrentScanType = ScanType.EPC_Scan;
        tv_EPC_status.setVisibility(View.GONE);
        tv_GRA.setText("");
        tv_GRA_read.setText("");
        tv_EPC.setText("");
        FailCounter = 0;
        CallPOListAPI();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Reader power read on resume; Read_Test restores it after reading at 15, but only when it is
     * positive.
     */
    private int InitialPower = 0;

    /**
     * Spinner position in the receipt popup, kept so the popup reopens on the same entry; choosing
     * a new order resets it to 0.
     */
    private int SelectedReceiptIndex = 0;
    /**
     * Sent as receiptStatus: 0 right after an order is picked, 2 after "create", and 1 after
     * "continue" or after any refreshed order reply.
     */
    private int ReceiptStatus = 0;
    /**
     * Receipt to continue, sent as existingReceiptId; 0 means none.
     */
    private int ExistingReceiptId = 0;
    @Override
    protected void onResume() {
        super.onResume();
        InitialPower = clsCommon.rfidWithUHF.getPower();
        if (InitialPower > 0) {
            tv_CurrentValue.setText(String.valueOf(InitialPower));
        }
        arrTheme = dbHelper.templateDmDao().getAllNames();
        // The placeholder is inserted into the list returned by the DAO, which shifts every
        // template name one position up.
        arrTheme.add(0, "Select Template");
        ArrayAdapter<String> adpTheme = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrTheme);
        adpTheme.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Theme.setAdapter(adpTheme);
        CallPOListAPI();
        // Scanner Key Event Callback
        clsCommon.rfidWithUHF.setKeyEventCallback(new KeyEventCallback() {
            @Override
            public void onKeyDown(int keycode) {
                if (clsCommon.rfidWithUHF.getConnectStatus() == ConnectionStatus.CONNECTED) {
                    // Only keycode 1 acts, and only while the reader reports CONNECTED.
                    if (keycode != 3) {
                        if (keycode == 1) {
                            if (CurrentScanType == ScanType.EPC_Scan && !loopFlag) {
                                // Scanning is refused once every asset of the order is processed,
                                // or while no order is selected.
                                if (SelectedPurchaseOrder != null && SelectedPurchaseOrder.getAssetNo() > SelectedPurchaseOrder.getProcessedAsset()) {
                                    strOriginalUII = "";
                                    // Scanning runs at power 15; power is raised to 30 only after
                                    // exactly one tag is found, ready for the write.
                                    clsCommon.rfidWithUHF.setPower(15);
                                    // A fresh list for TagThread to fill, so EPCs from an earlier
                                    // scan are never counted again.
                                    RFID = new ArrayList<>();
                                    loopFlag = true;
                                    if (clsCommon.rfidWithUHF.startInventoryTag()) {
                                        loopFlag = true;
                                        new TagThread().start();
                                    } else {
                                        hideProgressDialog();
                                        clsCommon.rfidWithUHF.stopInventory();
                                        Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                                        playSound(2);
                                    }
                                    // Ends the scan after 2000 ms: stopInventory clears loopFlag,
                                    // and TagThread then leaves its loop and judges what it
                                    // collected. This also runs after a failed start, where
                                    // loopFlag stays set until then, so no new scan can begin
                                    // within those two seconds.
                                    new Handler().postDelayed(()->{
                                        stopInventory();
                                    }, 2000);
                                } else {
                                    Toast.makeText(ReceiptActivity.this, clsMessage.No_Asset_Pending, Toast.LENGTH_SHORT).show();
                                }
                            } else if (CurrentScanType == ScanType.Write_Tag) {
                                showProgressMessage("Tag Writing...");
                                writeTag();
                            } else if (CurrentScanType == ScanType.Read_Test) {
                                clsCommon.rfidWithUHF.setPower(15);
                                String strTemp = clsCommon.SingleScan();
                                if (InitialPower > 0) {
                                    clsCommon.rfidWithUHF.setPower(InitialPower);
                                }
                                playSound(1);
                                if (TextUtils.isEmpty(strTemp) == false) {
                                    tv_GRA_read.setText(strTemp);
                                } else {
                                    Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                                    playSound(2);
                                }
                                CurrentScanType = ScanType.Get_Product;
                            } else if (CurrentScanType == ScanType.Get_Product) {
                                if (SelectedPurchaseOrder != null) {
                                    strOriginalUII = "";
                                    CurrentScanType = ScanType.EPC_Scan;
                                    tv_EPC_status.setVisibility(View.GONE);
                                    tv_GRA_read.setText("");
                                    tv_EPC.setText("");
                                    FailCounter = 0;
                                    tv_Quantity.setText(String.valueOf(SelectedPurchaseOrder.getAssetNo()));
                                    tv_Pending.setText(String.valueOf(SelectedPurchaseOrder.getAssetNo() - SelectedPurchaseOrder.getProcessedAsset()));
                                    tv_GRA.setText(SelectedPurchaseOrder.getAssets().get(0).getRfid());
                                    tv_ProductCode.setText(SelectedPurchaseOrder.getAssets().get(0).getProductItemCode());
                                    tv_serial_number.setText(SelectedPurchaseOrder.getAssets().get(0).getSerialNo());
                                    tv_order_number.setText(SelectedPurchaseOrder.getPurchaseOrderCode());
                                } else {
                                    ReloadPage();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode ==  139) || (keyCode == 293) || (keyCode == 280)) {
            if (CurrentScanType == ScanType.EPC_Scan && !loopFlag) {
                if (SelectedPurchaseOrder != null && SelectedPurchaseOrder.getAssetNo() > SelectedPurchaseOrder.getProcessedAsset()) {
                    strOriginalUII = "";
                    clsCommon.rfidWithUHF.setPower(15);
                    RFID = new ArrayList<>();
                    loopFlag = true;

                    if (clsCommon.rfidWithUHF.startInventoryTag()) {
                        loopFlag = true;
                        new TagThread().start();
                    } else {
                        hideProgressDialog();
                        clsCommon.rfidWithUHF.stopInventory();
                        Toast.makeText(getApplicationContext(), clsMessage.ScanFail, Toast.LENGTH_LONG).show();
                        playSound(2);
                    }
                    new Handler().postDelayed(()->{
                        stopInventory();
                    }, 2000);
                } else {
                    Toast.makeText(ReceiptActivity.this, clsMessage.No_Asset_Pending, Toast.LENGTH_SHORT).show();
                }
            } else if (CurrentScanType == ScanType.Write_Tag) {
                showProgressMessage("Tag Writing...");
                writeTag();
            } else if (CurrentScanType == ScanType.Read_Test) {
                clsCommon.rfidWithUHF.setPower(15);
                String strTemp = clsCommon.SingleScan();
                if (InitialPower > 0) {
                    clsCommon.rfidWithUHF.setPower(InitialPower);
                }
                playSound(1);
                if (TextUtils.isEmpty(strTemp) == false) {
                    tv_GRA_read.setText(strTemp);
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                    playSound(2);
                }
                CurrentScanType = ScanType.Get_Product;
            } else if (CurrentScanType == ScanType.Get_Product) {
                if (SelectedPurchaseOrder != null) {
                    strOriginalUII = "";
                    CurrentScanType = ScanType.EPC_Scan;
                    tv_EPC_status.setVisibility(View.GONE);
                    tv_GRA_read.setText("");
                    tv_EPC.setText("");
                    FailCounter = 0;
                    tv_Quantity.setText(String.valueOf(SelectedPurchaseOrder.getAssetNo()));
                    tv_Pending.setText(String.valueOf(SelectedPurchaseOrder.getAssetNo() - SelectedPurchaseOrder.getProcessedAsset()));
                    tv_GRA.setText(SelectedPurchaseOrder.getAssets().get(0).getRfid());
                    tv_ProductCode.setText(SelectedPurchaseOrder.getAssets().get(0).getProductItemCode());
                    tv_serial_number.setText(SelectedPurchaseOrder.getAssets().get(0).getSerialNo());
                    tv_order_number.setText(SelectedPurchaseOrder.getPurchaseOrderCode());
                } else {
                    ReloadPage();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Distinct EPCs seen in the current scan; TagThread adds to it and reads its size when the
     * scan ends.
     */
    List<String> RFID = new ArrayList<>();
    /**
     * Does nothing unless a scan is running, so the delayed call is harmless if the scan already
     * stopped. Clearing loopFlag is what ends the TagThread loop.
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
     * Polls the reader buffer every mBetween (10) ms while loopFlag is set, adding each new EPC
     * except two fixed values. After the loop, exactly one EPC moves the cycle to Write_Tag; none
     * or several report an error and leave the state at EPC_Scan, so the operator must scan again.
     * For example, two tags in range give RFID.size() == 2 and the Scan_Multiple message.
     */
    class TagThread extends Thread {
        private int mBetween = 10;
        public void run() {
            while (loopFlag) {
                UpdateUI();
                UHFTAGInfo tag = clsCommon.rfidWithUHF.readTagFromBuffer();
                if (tag != null) {
                    String strEPC = tag.getEPC();
                    if (!strEPC.equals("0000000000000000") && !strEPC.equals("000000000000000000000000") && !RFID.contains(strEPC)) {
                        try {
                            RFID.add(strEPC);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    Thread.sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (RFID.size() == 1) {
                playSound(1);
                runOnUiThread(() -> {
                    tv_scanning.setVisibility(View.GONE);
                    strOriginalUII = RFID.get(0);
                    tv_EPC.setText(strOriginalUII);
                    // Set inside the UI-thread block, so a trigger press handled after this sees
                    // Write_Tag together with the stored EPC.
                    CurrentScanType = ScanType.Write_Tag;
                    clsCommon.rfidWithUHF.setPower(30);
                });
            } else if (RFID.size() < 1) {
                runOnUiThread(() -> {
                    tv_scanning.setVisibility(View.GONE);
                    playSound(2);
                    Toast.makeText(getApplicationContext(), clsMessage.Device_NotFound, Toast.LENGTH_LONG).show();
                });
                playSound(2);
            } else {
                runOnUiThread(() -> {
                    tv_scanning.setVisibility(View.GONE);
                    playSound(2);
                    Toast.makeText(getApplicationContext(), clsMessage.Scan_Multiple, Toast.LENGTH_LONG).show();
                });
            }
        }

        /**
         * Advances the label one step through "Scanning", "Scanning.", "Scanning.." and
         * "Scanning..." on each poll. A label holding any other text is made visible but its text
         * is left unchanged.
         */
        private void UpdateUI() {
            runOnUiThread(() -> {
                tv_scanning.setVisibility(View.VISIBLE);
                if (tv_scanning.getText().equals("Scanning")) {
                    tv_scanning.setText("Scanning.");
                } else if (tv_scanning.getText().equals("Scanning.")) {
                    tv_scanning.setText("Scanning..");
                } else if (tv_scanning.getText().equals("Scanning..")) {
                    tv_scanning.setText("Scanning...");
                } else if (tv_scanning.getText().equals("Scanning...")) {
                    tv_scanning.setText("Scanning");
                }
            });
        }
    }
    /**
     * Returns true only for a non-null, non-empty, even-length string that
     * StringUtility.isHexNumberRex accepts. For example, "ABC" fails on its odd length before the
     * regex check. The do/while(false) only gives the early break a place to exit.
     */
    public boolean vailHexInput(String str) {
        Boolean Status = false;
        do {
            if (str == null || str.length() == 0 || str.length() % 2 != 0) {
                Status = false;
                break;
            }
            return StringUtility.isHexNumberRex(str);

        } while (false);
        return Status;
    }
    /**
     * Writes the first asset's RFID to the tag whose EPC matched strOriginalUII. The filter
     * arguments (bank 1, offset 32, length 96, strOriginalUII) restrict the write to that tag, and
     * the data goes to bank 1 from word 2 for 6 words. On success the cycle moves to Read_Test and
     * the asset update is posted; every exit path closes the progress dialog.
     */
    private void writeTag() {
        String strUii = SelectedPurchaseOrder.getAssets().get(0).getRfid();
        String strAccessPwd = "00000000";
        String strCount = "6";
        // Each 16-bit word is four hex characters, so the RFID must have a length that is a
        // multiple of 4. A 24-character RFID is 6 words and passes, while a 6-character one is
        // rejected.
        if (strUii.length() % 4 != 0) {
            Toast.makeText(getApplicationContext(), clsMessage.Write_Data_4_Multiple, Toast.LENGTH_LONG).show();
            hideProgressDialog();
        } else {
            if (vailHexInput(strUii)) {
                if (clsCommon.rfidWithUHF.writeData(strAccessPwd, 1, 32, 96, strOriginalUII, 1, Integer.parseInt("2"), Integer.valueOf(strCount), strUii)) {
                    playSound(1);
                    tv_EPC_status.setVisibility(View.VISIBLE);
                    CurrentScanType = ScanType.Read_Test;
                    FailCounter = 0;

                    hideProgressDialog();
                    CallUpdateAssetAPI();
                } else {
                    Toast.makeText(getApplicationContext(), clsMessage.Write_Failure, Toast.LENGTH_LONG).show();
                    hideProgressDialog();
                    playSound(2);
                }
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.Enter_Hexadecimal, Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }
    }
    @Override
    public void hideProgressDialog() {
        try {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
        catch (Exception e) {

        }
    }
    @Override
    public void showProgressMessage(String msg) {
        try {
            if (_progressDialog == null) {
                _progressDialog = new ProgressDialog(this);
            }
            _progressDialog.setTitle(R.string.app_name);
            _progressDialog.setMessage(msg);
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        } catch (Exception e) {
        }
    }
    public void playSound(int id) {
        // 1: scan success 2: scan failure 3: barcode scan
        if (mediaPlayer != null) mediaPlayer.release();
        switch (id) {
            // Case 0 and any unlisted value play nothing. A new MediaPlayer is created for every
            // sound, after the previous one is released.
            case 0:
                break;
            case 1:
                try {
                    mediaPlayer = MediaPlayer.create(ReceiptActivity.this, R.raw.beep);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    mediaPlayer = MediaPlayer.create(ReceiptActivity.this, R.raw.serror);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    mediaPlayer = MediaPlayer.create(ReceiptActivity.this, R.raw.barcodebeep);
                    playBeep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Starts the player that playSound has just created at full volume. If MediaPlayer.create
     * returned null, the resulting exception is caught and printed, and no sound plays.
     */
    public void playBeep() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   /**
    * Marks the request as UpdateAsset so asyncResponse can retry it if the reply fails to parse.
    * Without a connection only a toast appears and the written tag's asset is not saved.
    */
   private void CallUpdateAssetAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType= clsCommon.APIType.UpdateAsset;
                String ServiceURL = clsCommon.BaseURL(ReceiptActivity.this) + "PurchaseOrder?IsAll=1&Status=3&IsSingle=1";
                new AsyncRequest(this, "POST_JSON",GetUpdateAssetJson()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServiceURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds {"purchaseList":[{"assetDetails":[...], "purchaseOrderId", "purchaseOrderCode",
     * "addedBy", "receiptStatus", "existingReceiptId"}]}. Every asset of the selected order is
     * included, each with the same templateId, and a null equipmentNr is sent as "". On a
     * JSONException the object is returned empty, because purchaseList is attached only at the
     * end.
     */
    private JSONObject GetUpdateAssetJson() {
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        JSONObject RequestObject = new JSONObject();
        try {
            JSONArray purchaseList = new JSONArray();
            JSONObject obj = new JSONObject();
            JSONArray arrAssetDetails = new JSONArray();
            for (int i = 0; i < SelectedPurchaseOrder.getAssets().size(); i++) {
                JSONObject objAssetDetails = new JSONObject();
                objAssetDetails.put("purchaseOrderId", SelectedPurchaseOrder.getAssets().get(i).getPurchaseOrderId());
                objAssetDetails.put("rfid", SelectedPurchaseOrder.getAssets().get(i).getRfid());
                objAssetDetails.put("serialNo", SelectedPurchaseOrder.getAssets().get(i).getSerialNo());
                objAssetDetails.put("templateId", SelectedThemeID);
                objAssetDetails.put("productItemCode", SelectedPurchaseOrder.getAssets().get(i).getProductItemCode());
                objAssetDetails.put("productTypeID", SelectedPurchaseOrder.getAssets().get(i).getProductTypeID());
                objAssetDetails.put("productItemID", SelectedPurchaseOrder.getAssets().get(i).getProductItemID());
                objAssetDetails.put("purchaseOrderItemID", SelectedPurchaseOrder.getAssets().get(i).getPurchaseOrderItemID());
                objAssetDetails.put("assetId", SelectedPurchaseOrder.getAssets().get(i).getAssetId());
                objAssetDetails.put("equipmentNr", (SelectedPurchaseOrder.getAssets().get(i).getEquipmentNr() != null) ? SelectedPurchaseOrder.getAssets().get(i).getEquipmentNr() : "");
                arrAssetDetails.put(objAssetDetails);
            }
            obj.put("assetDetails", arrAssetDetails);
            obj.put("purchaseOrderId", SelectedPurchaseOrder.getPurchaseOrderId());
            obj.put("purchaseOrderCode", SelectedPurchaseOrder.getPurchaseOrderCode());
            // addedBy is the stored user ID, or "" if none is stored.
            obj.put("addedBy", sharedpreferences.getString(clsCommon.UserID_String,""));
            obj.put("receiptStatus", String.valueOf(ReceiptStatus));
            obj.put("existingReceiptId", String.valueOf(ExistingReceiptId));
            purchaseList.put(obj);
            RequestObject.put("purchaseList", purchaseList);
            return RequestObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestObject;
    }
    /**
     * Setting the list to null is what makes asyncResponse treat the next reply as the order list;
     * CurrentAPIType is not set here.
     */
    private void CallPOListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                lstclsPurchaseOrderResponse = null;
                String ServiceURL = clsCommon.BaseURL(ReceiptActivity.this) + "PurchaseOrder?IsAll=1&Status=3&IsSingle=1&IsApp=1";
                new AsyncRequest(this, "GET_HEADER",GetPOListParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServiceURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private List<NameValuePair> GetPOListParams() {
        return new ArrayList<>();
    }
    /**
     * Needs SelectedPurchaseOrder to be non-null, because its ID goes into the URL.
     */
    private void CallReceiptListAPI() {
        try {
            if (connectionDetector.isConnectingToInternet()) {
                clsCommon.CurrentAPIType= clsCommon.APIType.ReceiptList;
                String ServiceURL = clsCommon.BaseURL(ReceiptActivity.this) + "Receipt?PurchaseOrderId="+SelectedPurchaseOrder.getPurchaseOrderId();
                new AsyncRequest(this, "GET_HEADER",GetReceiptListParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServiceURL);
            } else {
                Toast.makeText(getApplicationContext(), clsMessage.NoInternetConnection, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private List<NameValuePair> GetReceiptListParams() {
        return new ArrayList<>();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            POListPopupDialog.dismiss();
            finish();
        }
    }
    @Override
    public void asyncResponse(String apiResponse) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            mGson = gsonBuilder.create();
            if (clsCommon.CurrentAPIType == clsCommon.APIType.ReceiptList) {
                clsCommon.CurrentAPIType= clsCommon.APIType.None;
                objclsReceiptListResponse = mGson.fromJson(apiResponse, clsReceiptListResponse.class);
                // Slot 0 holds the placeholder, so two receipts give an array of three entries
                // with the note numbers at indexes 1 and 2.
                arrReceipt = new String[objclsReceiptListResponse.getReceiptList().size()+1];
                arrReceipt[0]= "Select Receipt";
                for (int i = 0; i < objclsReceiptListResponse.getReceiptList().size(); i++) {
                    arrReceipt[i+1] = String.valueOf(objclsReceiptListResponse.getReceiptList().get(i).getGoodsReceivedNoteNo());
                }
                ShowSelectReceiptPopup();
            } else {
                if (lstclsPurchaseOrderResponse== null) {
                    lstclsPurchaseOrderResponse = Arrays.asList(mGson.fromJson(apiResponse, clsPurchaseOrderResponse[].class));
                    if (lstclsPurchaseOrderResponse.size() > 0) {
                        // Orders are shown highest purchaseOrderId first; the same sorted list is
                        // what the click listener indexes by position.
                        lstclsPurchaseOrderResponse = Linq.stream(lstclsPurchaseOrderResponse).orderByDescending(c -> c.getPurchaseOrderId()).toList();
                        POListPopupView = LayoutInflater.from(ReceiptActivity.this).inflate(R.layout.po_list_popup, null);
                        // Closes any earlier popup so that repeated reloads do not stack dialogs.
                        if (POListPopupDialog != null) POListPopupDialog.dismiss();
                        POListPopupDialog = new Dialog(ReceiptActivity.this);
                        POListPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Objects.requireNonNull(POListPopupDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                        POListPopupDialog.setContentView(POListPopupView);
                        ImageView iv_close = POListPopupView.findViewById(R.id.iv_close);
                        iv_close.setOnClickListener(this);
                        RecyclerView poListRecycler = POListPopupView.findViewById(R.id.recy_origination);
                        poListRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                        clsPO_ListAdapter listAdapter = new clsPO_ListAdapter(lstclsPurchaseOrderResponse, recyclerViewClickListener);
                        poListRecycler.setHasFixedSize(true);
                        poListRecycler.setAdapter(listAdapter);
                        POListPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        POListPopupDialog.setCancelable(false);
                        POListPopupDialog.show();
                    } else {
                        // An empty order list shows a message and closes the activity after 1000
                        // ms.
                        Toast.makeText(ReceiptActivity.this, clsMessage.No_Data_Fount, Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(()->{
                            finish();
                        }, 1000);
                    }
                } else {
                    // Reached for the update-asset reply, which is parsed as an order array, and
                    // its first element becomes the refreshed order. For example, an order with
                    // AssetNo 10 and ProcessedAsset 10 clears the selection, so the next
                    // Get_Product press reloads the page.
                    clsPurchaseOrderResponse SelectedPurchaseOrderDetail = Arrays.asList(mGson.fromJson(apiResponse, clsPurchaseOrderResponse[].class)).get(0);
                    clsCommon.CurrentAPIType= clsCommon.APIType.None;
                    FailCounter = 0;
                    // After a successful update the receipt exists, so later writes continue it
                    // with status 1 and the note ID from the reply.
                    ReceiptStatus = 1;
                    if (SelectedPurchaseOrderDetail.getAssetNo()==SelectedPurchaseOrderDetail.getProcessedAsset()) {
                        Toast.makeText(ReceiptActivity.this, clsMessage.No_Asset_Pending, Toast.LENGTH_SHORT).show();
                        SelectedPurchaseOrder = null;
                    } else {
                        SelectedPurchaseOrder = SelectedPurchaseOrderDetail;
                        ExistingReceiptId = SelectedPurchaseOrderDetail.getGoodsReceivedNoteID();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only an update-asset reply that failed before its type was reset is retried. The
            // first five failures each resend the request and the sixth stops with a message;
            // FailCounter is zeroed after a good reply or a successful tag write.
            if (clsCommon.CurrentAPIType == clsCommon.APIType.UpdateAsset) {
                FailCounter++;
                if (FailCounter <= 5) {
                    CallUpdateAssetAPI();
                } else {
                    Toast.makeText(getApplicationContext(), "Saving the received asset failed. Please write the same tag again.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Does nothing while the popup is already showing. "Create" closes it with status 2 and no
     * receipt ID, while "continue" closes it only after a receipt has been chosen, setting status
     * 1. Because the popup cannot be cancelled, one of these two buttons must close it.
     */
    private void ShowSelectReceiptPopup() {
        if (SelectReceiptPopupDialog != null && SelectReceiptPopupDialog.isShowing()) {
        } else {
            SelectReceiptPopupView = LayoutInflater.from(ReceiptActivity.this).inflate(R.layout.select_receipt_popup, null);
            SelectReceiptPopupDialog = new Dialog(ReceiptActivity.this);
            SelectReceiptPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(SelectReceiptPopupDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            SelectReceiptPopupDialog.setContentView(SelectReceiptPopupView);
            LinearLayout ll_create = SelectReceiptPopupView.findViewById(R.id.ll_create);
            ll_create.setOnClickListener((v) -> {
                SelectReceiptPopupDialog.dismiss();
                ReceiptStatus = 2;
                ExistingReceiptId = 0;
            });
            LinearLayout ll_continue = SelectReceiptPopupView.findViewById(R.id.ll_continue);
            ll_continue.setOnClickListener((v) -> {
                if (ExistingReceiptId>0) {
                    SelectReceiptPopupDialog.dismiss();
                    ReceiptStatus = 1;
                }
            });

            RelativeLayout rl_Receipt = SelectReceiptPopupView.findViewById(R.id.rl_Receipt);
            rl_Receipt.setOnClickListener((v) -> {
                spinner_Receipt.performClick();
            });
            tv_Receipt = SelectReceiptPopupView.findViewById(R.id.tv_Receipt);
            spinner_Receipt = SelectReceiptPopupView.findViewById(R.id.spinner_Receipt);
            ArrayAdapter<String> adpReceipt = new ArrayAdapter<String>(this, android.R.layout. simple_spinner_item , arrReceipt);
            adpReceipt.setDropDownViewResource( android.R.layout. simple_spinner_dropdown_item);
            spinner_Receipt.setAdapter(adpReceipt);

            // Restores the previous choice; SelectedReceiptIndex is reset to 0 whenever a new
            // order is picked.
            spinner_Receipt.setSelection(SelectedReceiptIndex);

            spinner_Receipt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                     tv_Receipt.setText(arrReceipt[position]);
                     SelectedReceiptIndex = position;
                     if (position>0) {
                         // Position p maps to receipt p - 1 because of the placeholder at index 0.
                         ExistingReceiptId = objclsReceiptListResponse.getReceiptList().get(position-1).getGoodsReceivedNoteID();
                     } else {
                         ExistingReceiptId = 0;
                     }
                }
                @Override
                public void onNothingSelected(AdapterView<?>parent) {
                }
            });

            SelectReceiptPopupDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            SelectReceiptPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            SelectReceiptPopupDialog.setCancelable(false);
            SelectReceiptPopupDialog.show();
        }
    }
    /**
     * Selecting an order resets the receipt state to 0 and shows the quantities and the first
     * asset's RFID, product code and serial number. The pending count is AssetNo minus
     * ProcessedAsset, so 10 and 4 show 6. Receipts are fetched only when some assets are already
     * processed; otherwise ReceiptStatus stays 0 for the first write.
     */
    clsPO_ListAdapter.RecyclerViewClickListener recyclerViewClickListener = new clsPO_ListAdapter.RecyclerViewClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            try {
                POListPopupDialog.dismiss();
                ReceiptStatus = 0;
                ExistingReceiptId = 0;
                SelectedReceiptIndex = 0;
                SelectedPurchaseOrder = lstclsPurchaseOrderResponse.get(position);
                tv_Quantity.setText(String.valueOf(lstclsPurchaseOrderResponse.get(position).getAssetNo()));
                tv_Pending.setText(String.valueOf(lstclsPurchaseOrderResponse.get(position).getAssetNo() - lstclsPurchaseOrderResponse.get(position).getProcessedAsset()));
                tv_GRA.setText(lstclsPurchaseOrderResponse.get(position).getAssets().get(0).getRfid());
                tv_ProductCode.setText(lstclsPurchaseOrderResponse.get(position).getAssets().get(0).getProductItemCode());
                tv_serial_number.setText(lstclsPurchaseOrderResponse.get(position).getAssets().get(0).getSerialNo());
                tv_order_number.setText(lstclsPurchaseOrderResponse.get(position).getPurchaseOrderCode());
                if (lstclsPurchaseOrderResponse.get(position).getProcessedAsset()>0) {
                    // Existing receipts may be continued, so fetch them
                    CallReceiptListAPI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
