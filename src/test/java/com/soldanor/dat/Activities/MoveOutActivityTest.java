/*
 * Drives the move-out screen: choosing a customer and an order number, scanning tags with the
 * reader or the camera, and saving the valid ones as sold to that customer. Each test opens the
 * screen, waits for the customer spinner to be filled, and then goes through continue, scan and
 * save. The rows the adapter shows and the server's asset records are then checked. The helpers
 * count list rows, read a text from a laid-out row, and find a server asset by assetID.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoveOutActivityTest extends AppTestBase {
    /**
     * DRILL and GENERATOR are the tags of server assets SN-1001 and SN-2001, while UNKNOWN matches
     * no asset.
     */
    private static final String DRILL = "E28011700000020A1B2C3D01", GENERATOR = "E28011700000020A1B2C3D03",
            UNKNOWN = "E2000017221101441890AB99";

    private static MoveOutActivity openWithCustomers() {
        MoveOutActivity screen = open(R.id.rl_MoveOut, MoveOutActivity.class);
        // The customer list arrives after the screen opens, so selecting a customer before the
        // adapter is set would fail.
        waitUntil(() -> ((Spinner) screen.findViewById(R.id.spinner_Customer)).getAdapter() != null);
        return screen;
    }

    /** Baker & Sons, order SO-77; Continue. */
    private static MoveOutActivity fillIn(MoveOutActivity screen) {
        select(screen, R.id.spinner_Customer, 2);
        type(screen, R.id.et_OrderNo, "SO-77");
        click(screen, R.id.ll_continue);
        return screen;
    }

    /**
     * Before the first scan the list has no adapter, which counts as 0 rows.
     */
    private static int listed(MoveOutActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recy_assets);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String row(MoveOutActivity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.recy_assets);
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so this is
        // used for the top rows only.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no asset has that ID.
     */
    private static JsonObject asset(JsonObject state, int id) {
        for (JsonElement a : state.getAsJsonArray("assets")) {
            if (a.getAsJsonObject().get("assetID").getAsInt() == id) return a.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void scannedAssetsAreSoldToTheCustomer() throws Exception {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The three tags are written before the screen opens, so the first trigger reads all of
        // them.
        write(tags, DRILL + " -50", UNKNOWN + " -61", GENERATOR + " -55");
        MoveOutActivity screen = fillIn(openWithCustomers());
        trigger(screen);
        // The first trigger starts reading and the second ends it and lists all three tags, the
        // unknown one included.
        waitUntil(() -> screen.lstRFID.size() == 3);
        trigger(screen);
        waitUntil(() -> listed(screen) == 3);
        // The first beep's player is released once a later tag beeps.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals("RFID # " + DRILL, row(screen, 0, R.id.tv_RFID));
        assertEquals("Item Code: SN-1001", row(screen, 0, R.id.tv_ItemCode));
        assertEquals("Item Name: Cordless Drill", row(screen, 0, R.id.tv_ItemName));

        click(screen, R.id.ll_save);
        // The test waits on asset 3, the generator, being flagged sold, because the save finishes
        // asynchronously.
        waitUntil(() -> asset(server.state(), 3).has("sold"));
        JsonObject state = server.state();
        // The drill (asset 1) and the generator (asset 3) both get customer 2 and the order
        // number, while asset 2 was not scanned and stays unsold.
        for (int id : new int[]{1, 3}) {
            assertEquals(2, asset(state, id).get("customerID").getAsInt());
            assertEquals("SO-77", asset(state, id).get("refOrderNumber").getAsString());
        }
        assertFalse(asset(state, 2).has("sold"));
        waitUntil(() -> !shown(screen, R.id.rl_ScanResult));
        // The count is 2 because the unknown tag is listed but not saved. After saving, the list
        // is empty, so a second save is refused.
        assertEquals("2 asset(s) moved out to Baker & Sons", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanValidAssetBeforeSubmit, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingInputHasItsMessageAndUnknownTagsAloneAreNotSaved() throws Exception {
        MoveOutActivity screen = openWithCustomers();
        // Continue with no customer, then with a customer but no order number, each shows its own
        // toast and keeps the scanner hidden.
        click(screen, R.id.ll_continue);
        assertEquals("Please a customer", ShadowToast.getTextOfLatestToast());
        select(screen, R.id.spinner_Customer, 1);
        click(screen, R.id.ll_continue);
        assertEquals("Please enter order number", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.rl_scanner));

        fillIn(screen);
        write(tags, UNKNOWN + " -50");
        // In single-read mode one trigger lists the tag at once.
        click(screen, R.id.radio_rfid);
        trigger(screen);
        waitUntil(() -> listed(screen) == 1);
        // A list holding only unknown tags counts as nothing valid to save.
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanValidAssetBeforeSubmit, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraBarcodeIsListedThenResetLeavesNothingToSaveAndBackReturnsToTheOrder() throws Exception {
        write(cameraCodes, GENERATOR);
        MoveOutActivity screen = fillIn(openWithCustomers());
        // The camera returns the queued code, and it is listed like a scanned tag.
        scanWithCamera(screen, R.id.ll_barcode);
        waitUntil(() -> listed(screen) == 1);
        assertEquals("Item Code: SN-2001", row(screen, 0, R.id.tv_ItemCode));
        // Reset asks for confirmation. Once confirmed, it clears the list and returns to the order
        // form.
        click(screen, R.id.ll_reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen, R.id.rl_init));
        click(screen, R.id.ll_continue);
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanValidAssetBeforeSubmit, ShadowToast.getTextOfLatestToast());
        // Back from the scan view returns to the order form instead of closing the screen.
        screen.onBackPressed();
        assertTrue(shown(screen, R.id.rl_init));
        assertFalse(screen.isFinishing());
    }
}
