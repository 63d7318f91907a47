/*
 * Exercises BulkSerializationActivity against the AppTestBase server: a location, a product and an
 * expected quantity are chosen, Continue opens the scanner, and scanned tags are counted as valid
 * or invalid before Save creates assets. FREE is carried by no asset and TAKEN by an existing one,
 * so FREE lands in the valid count and TAKEN in the invalid one. The tests check the new asset in
 * server.state(), the back-button steps, the reader being stopped on destroy, each missing-input
 * message and a camera barcode.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BulkSerializationActivityTest extends AppTestBase {
    /**
     * TAKEN is the same tag as D01 in the other tests, which SN-1001 carries.
     */
    private static final String FREE = "E2000017221101441890AB01", TAKEN = "E28011700000020A1B2C3D01";

    /** Workshop, the product typed as "Ge" and picked from the list rl_product opens, a quantity; Continue. */
    private static BulkSerializationActivity fillIn(BulkSerializationActivity screen, String quantity) {
        select(screen, R.id.spinner_location, 3);
        AutoCompleteTextView product = screen.findViewById(R.id.et_Product);
        product.requestFocus();
        type(screen, R.id.et_Product, "Ge");
        // Waits for the filtered suggestions for "Ge" to hold exactly one entry before picking it.
        waitUntil(() -> product.getAdapter().getCount() == 1);
        click(screen, R.id.rl_product);
        // setListSelection(0) then performCompletion commits the first suggestion into the field
        // as a user's choice would.
        product.setListSelection(0);
        product.performCompletion();
        type(screen, R.id.et_Quantity, quantity);
        // With an empty quantity, Continue stays on the choices, as the third test relies on.
        click(screen, R.id.ll_continue);
        return screen;
    }

    /**
     * Linear search of the server's assets by rfid; null means no asset has the tag yet, which
     * waitUntil treats as not saved.
     */
    private static JsonObject assetWithTag(JsonObject state, String tag) {
        for (JsonElement a : state.getAsJsonArray("assets")) {
            // Every asset in the state must carry an rfid value, or this line throws.
            if (a.getAsJsonObject().get("rfid").getAsString().equals(tag)) return a.getAsJsonObject();
        }
        return null;
    }

    private static String text(BulkSerializationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void freeTagsBecomeNewAssetsOfTheProductAtTheLocation() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        BulkSerializationActivity screen = fillIn(open(R.id.rl_Bulk_Serialization, BulkSerializationActivity.class), "1");
        click(screen, R.id.radio_rfid);
        write(tags, FREE + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_valid).equals("Valid Asset (1)"));
        write(tags, TAKEN + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_invalid).equals("Invalid Asset (1)"));
        // The taken tag leaves the valid count unchanged.
        assertEquals("Valid Asset (1)", text(screen, R.id.tv_valid));
        assertEquals("Generator 5kW", text(screen, R.id.tv_SelectedProductName));
        // each beep's player is released before the next one is made
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        click(screen, R.id.ll_save);
        waitUntil(() -> assetWithTag(server.state(), FREE) != null);
        JsonObject asset = assetWithTag(server.state(), FREE);
        assertEquals(2, asset.get("productID").getAsInt());
        assertEquals(2, asset.get("locationID").getAsInt());
        // The total also guards against the invalid TAKEN tag being saved as a second asset.
        assertEquals(7, server.state().getAsJsonArray("assets").size());
        waitUntil(() -> !shown(screen, R.id.rl_ScanResult));
        // The success toast carries the equipmentNr of the asset just saved.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(asset.get("equipmentNr").getAsString()));
        // The save empties the scan, so a second Save finds nothing valid.
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanValidAssetBeforeSubmit, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheChoicesWhoseContinueDropsTheScanAndLeavingStopsTheReader() throws Exception {
        BulkSerializationActivity screen = fillIn(open(R.id.rl_Bulk_Serialization, BulkSerializationActivity.class), "1");
        click(screen, R.id.radio_rfid);
        write(tags, FREE + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_valid).equals("Valid Asset (1)"));
        // The first back press returns to the choices instead of finishing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(shown(screen, R.id.rl_select_location));
        // Continuing again drops the earlier scan, so Save has nothing valid.
        click(screen, R.id.ll_continue);
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanValidAssetBeforeSubmit, ShadowToast.getTextOfLatestToast());

        // In multi-scan mode the reader keeps working until stopped.
        click(screen, R.id.radio_rfid_multi_scan);
        trigger(screen);
        assertTrue(clsCommon.rfidWithUHF.isWorking());
        // One press returns to the choices; the second finishes the screen.
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The reader is checked only after onDestroy has run.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
    }

    @Test
    public void eachMissingInputHasItsMessageAndTakenTagsAloneAreNotSaved() throws Exception {
        BulkSerializationActivity screen = open(R.id.rl_Bulk_Serialization, BulkSerializationActivity.class);
        click(screen, R.id.ll_continue);
        assertEquals(clsMessage.Select_From_Location, ShadowToast.getTextOfLatestToast());
        // Index 1 gives a location but still no product.
        select(screen, R.id.spinner_location, 1);
        click(screen, R.id.ll_continue);
        assertEquals("Please select a product", ShadowToast.getTextOfLatestToast());
        fillIn(screen, "");
        assertEquals("Please enter asset expected quantity", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.rl_scanner));
        type(screen, R.id.et_Quantity, "1");
        // The scanner opens here without a mode chosen.
        click(screen, R.id.ll_continue);

        write(tags, TAKEN + " -50");
        trigger(screen);
        // The first press collects the tag into lstRFID; the second ends the scan and validates
        // it.
        waitUntil(() -> screen.lstRFID.size() == 1);
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_invalid).equals("Invalid Asset (1)"));
        // With only a taken tag scanned, Save is refused.
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanValidAssetBeforeSubmit, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraBarcodeThroughTheBarcodeButtonIsValidated() throws Exception {
        // Written before the screen opens, so the camera screen returns FREE.
        write(cameraCodes, FREE);
        BulkSerializationActivity screen = fillIn(open(R.id.rl_Bulk_Serialization, BulkSerializationActivity.class), "1");
        scanWithCamera(screen, R.id.ll_barcode);
        waitUntil(() -> text(screen, R.id.tv_valid).equals("Valid Asset (1)"));
    }
}
