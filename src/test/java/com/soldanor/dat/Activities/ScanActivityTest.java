/*
 * Exercises the scan screen, which moves assets to a chosen place. chosen picks the product,
 * location, department, theme, building and room and continues. A serial or tag then arrives by
 * single read, batch read, typed entry, built-in scanner or camera; ok accepts the asset popup,
 * and moved waits for the running total. assertAtSiteOffice checks the moved asset's stored
 * location, department, building and room on the server, and one test checks that a move made with
 * no network is kept in the local scan table instead.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.soldanor.dat.entities.ScanDataDM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ScanActivityTest extends AppTestBase {

    /** Product Laser Level (typed, picked), Site Office, Electrical, Calibrated, Building B, 201; Continue. */
    private static ScanActivity chosen(ScanActivity scan) {
        type(scan, R.id.et_Product, "Laser Level");
        AutoCompleteTextView product = scan.findViewById(R.id.et_Product);
        // Invoking the suggestion listener at position 0 selects the first match, as a tap would.
        product.getOnItemClickListener().onItemClick(null, null, 0, 0);
        select(scan, R.id.spinner_location, 1);
        // Row 0 of the department spinner is stored as department 2, the value assertAtSiteOffice
        // checks.
        select(scan, R.id.spinner_Department, 0);
        select(scan, R.id.spinner_Theme, 0);
        type(scan, R.id.ac_building, "Building B");
        type(scan, R.id.ac_room, "201");
        click(scan, R.id.ll_continue);
        return scan;
    }

    /** Waits for the asset popup and presses OK. */
    private static void ok(ScanActivity scan) {
        waitUntil(() -> scan.AssetDetailsDialog != null && scan.AssetDetailsDialog.isShowing());
        scan.AssetDetailsDialog.findViewById(R.id.btnOk).performClick();
    }

    private static void moved(ScanActivity scan, String text) {
        TextView total = scan.findViewById(R.id.tv_TotalAsset);
        waitUntil(() -> total.getText().toString().equals(text));
    }

    private void assertAtSiteOffice(String serial) {
        JsonObject a = asset(serial);
        // IDs 3 and 2 are what location row 1 and department row 0, picked in chosen, are stored
        // as.
        assertEquals(3, a.get("locationID").getAsInt());
        assertEquals(2, a.get("departmentID").getAsInt());
        assertEquals("Building B", a.get("gebaude_building").getAsString());
        assertEquals("201", a.get("raumNr_Roomno").getAsString());
    }

    @Test
    public void singleTagReadMovesTheAsset() throws Exception {
        // The tag is queued before the screen opens; the read happens only at the trigger.
        write(tags, "E28011700000020A1B2C3D01 -50");
        ScanActivity scan = chosen(open(R.id.rl_Scan, ScanActivity.class));

        trigger(scan);
        ok(scan);
        moved(scan, "Total 1 Asset(s) Moved");

        assertAtSiteOffice("SN-1001");
        // The move also raises the asset's movement count, which is checked here as 3.
        assertEquals(3, asset("SN-1001").get("assetMovementCount").getAsInt());
    }

    @Test
    public void multiScanMovesTheKnownTagsOfTheBatch() throws Exception {
        write(tags, "E28011700000020A1B2C3D01 -50", "E28011700000020A1B2C3D02 -55", "E2801170000002FFFFFFFF01 -60");
        ScanActivity scan = chosen(open(R.id.rl_Scan, ScanActivity.class));
        click(scan, R.id.radio_rfid_multi_scan);

        trigger(scan);
        // The first trigger starts a batch read. Waiting for all three tags in lstBatchRFID makes
        // sure that the second trigger stops a complete batch.
        waitUntil(() -> scan.lstBatchRFID.size() == 3);
        trigger(scan);
        waitUntil(() -> scan.AssetDetailsDialog != null);
        TextView invalid = scan.AssetDetailsDialog.findViewById(R.id.tv_UnknownAsset);
        // The one tag that no asset has is counted as invalid, and only the two known ones are
        // moved.
        assertEquals("Invalid: 1", invalid.getText().toString());
        ok(scan);
        moved(scan, "Total 2 Asset(s) Moved");

        assertAtSiteOffice("SN-1001");
        assertAtSiteOffice("SN-1002");
    }

    @Test
    public void backFromAMultiScanStopsItAndSoDoesLeaving() throws Exception {
        write(tags, "E28011700000020A1B2C3D01 -50");
        ScanActivity scan = chosen(open(R.id.rl_Scan, ScanActivity.class));
        click(scan, R.id.radio_rfid_multi_scan);
        trigger(scan);
        waitUntil(() -> scan.lstBatchRFID.size() == 1);
        // The back arrow ends the batch read, so the reader is idle before Continue and the next
        // trigger starts it again.
        click(scan, R.id.iv_back);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
        click(scan, R.id.ll_continue);
        trigger(scan);
        assertTrue(clsCommon.rfidWithUHF.isWorking());
        // Two back presses leave the scanner and then the selection, and destroying the screen
        // must leave the reader stopped.
        scan.onBackPressed();
        scan.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(scan);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
    }

    @Test
    public void choicesCountWithoutTemplates() {
        // The first opening goes through the main menu. The templates are deleted afterwards, and
        // a fresh screen built directly must still reach the scanner section.
        open(R.id.rl_Scan, ScanActivity.class);
        DBHelper.getDatabase(RuntimeEnvironment.getApplication()).templateDmDao().deleteAll();
        ScanActivity scan = chosen(Robolectric.buildActivity(ScanActivity.class).setup().get());
        assertTrue(shown(scan, R.id.rl_scanner));
    }

    @Test
    public void typedSerialMovesOnlineAndIsStoredOffline() {
        ScanActivity scan = open(R.id.rl_Scan, ScanActivity.class);
        click(scan, R.id.rl_Product);
        assertEquals("Cordless Drill", ((TextView) scan.findViewById(R.id.tv_Product)).getText().toString());
        chosen(scan);
        click(scan, R.id.radio_manual);
        // Submitting with an empty serial only toasts and moves nothing.
        click(scan, R.id.ll_submit);
        assertEquals(clsMessage.Enter_SerialNumber, ShadowToast.getTextOfLatestToast());

        type(scan, R.id.ed_SerialNumber, "SN-3002");
        click(scan, R.id.ll_submit);
        ok(scan);
        moved(scan, "Total 1 Asset(s) Moved");
        assertAtSiteOffice("SN-3002");

        type(scan, R.id.ed_SerialNumber, "SN-3001");
        click(scan, R.id.ll_submit);
        waitUntil(() -> scan.AssetDetailsDialog.isShowing());
        // The network is cut while the popup is open, so the move made at OK is the offline one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ok(scan);

        // An offline move is still reported as saved. It is stored with its location ID as the
        // string 3, while the server's record keeps location 1.
        assertEquals(clsMessage.Save_Success, ShadowToast.getTextOfLatestToast());
        List<ScanDataDM> stored = DBHelper.getDatabase(RuntimeEnvironment.getApplication()).scanDataDmDao().getAllScanData();
        assertEquals(1, stored.size());
        assertEquals("SN-3001", stored.get(0).getEquipmentNr());
        assertEquals("3", stored.get(0).getLocationID());
        assertEquals(1, asset("SN-3001").get("locationID").getAsInt());
    }

    @Test
    public void barcodeComesFromBuiltInScannerWithoutReaderElseFromCamera() throws Exception {
        ScanActivity scan = chosen(open(R.id.rl_Scan, ScanActivity.class));
        // With the reader disconnected, the barcode choice uses the built-in scanner, which is
        // reached through the scanner broadcast.
        clsCommon.rfidWithUHF.disconnect();
        click(scan, R.id.radio_barcode);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.scanner.broadcast")));
        write(scannerCodes, "SN-3001");
        trigger(scan);
        ok(scan);
        moved(scan, "Total 1 Asset(s) Moved");
        assertAtSiteOffice("SN-3001");

        // With a reader connected again, the barcode choice goes to the camera, so the code is
        // written to the camera source instead.
        connectReader();
        click(scan, R.id.radio_rfid);
        write(cameraCodes, "SN-3002");
        scanWithCamera(scan, R.id.radio_barcode);
        ok(scan);
        moved(scan, "Total 2 Asset(s) Moved");
        assertAtSiteOffice("SN-3002");
    }
}
