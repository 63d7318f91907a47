/*
 * Drives the goods-receipt screen, which writes the next expected EPC of a purchase order onto a
 * blank tag and records the received asset on the server. Each test opens the screen, taps an
 * order in the order popup, and triggers the reader once to read the blank tag into tv_EPC. A
 * second trigger writes the target EPC and saves it. The tags file and server.state() then show
 * whether the write and the save happened. The helpers find the newest showing popup that holds a
 * given view, lay out its RecyclerView so rows exist, and find order items and the last record of
 * a table on the server.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

public class ReceiptActivityTest extends AppTestBase {
    /**
     * A tag not yet written, placed in the tags file as the single tag in range.
     */
    static final String BLANK = "E20000172211014418900001";

    @Test
    public void writesNextAssetOntoBlankTagAndServerReceivesIt() throws Exception {
        ReceiptActivity screen = open(R.id.rl_Receipt, ReceiptActivity.class, 1);
        select(screen, R.id.spinner_Theme, 1);
        pick("PO-2024-001");
        // tv_GRA shows the EPC to be written next, and tv_Pending shows how many assets of the
        // order remain.
        assertEquals("E2801170000002000000B001", text(screen, R.id.tv_GRA));
        assertEquals("3", text(screen, R.id.tv_Pending));

        write(tags, BLANK + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_EPC).equals(BLANK));
        // The second trigger writes tv_GRA onto the read tag. The tags file then holds the new EPC
        // with the same number after it.
        trigger(screen);
        assertEquals("E2801170000002000000B001 -50", Files.readAllLines(tags.toPath()).get(0));
        // The save runs asynchronously, so the test waits for the processed count to reach 1.
        waitUntil(() -> screen.SelectedPurchaseOrder.getProcessedAsset() == 1);
        JsonObject item = item(1, 0);
        JsonObject receipt = last("receipts");
        assertEquals(1, receipt.get("purchaseOrderId").getAsInt());
        // The order item is linked to the receipt that the save created, through the same
        // goodsReceivedNoteID.
        assertEquals(receipt.get("goodsReceivedNoteID"), item.get("goodsReceivedNoteID"));
        JsonObject asset = last("assets");
        assertEquals("SN-5001", asset.get("equipmentNr").getAsString());
        assertEquals(2, asset.get("assetTemplateID").getAsInt());

        // A third trigger reads back the tag just written, and a fourth moves on to the next EPC,
        // so pending drops from 3 to 2.
        trigger(screen);
        assertEquals("E2801170000002000000B001", text(screen, R.id.tv_GRA_read));
        trigger(screen);
        assertEquals("E2801170000002000000B002", text(screen, R.id.tv_GRA));
        assertEquals("2", text(screen, R.id.tv_Pending));
    }

    @Test
    public void scanNeedsOneTagAndTargetOfWholeHexWords() throws Exception {
        ReceiptActivity screen = open(R.id.rl_Receipt, ReceiptActivity.class, 1);
        pick("PO-2024-005");
        // With no tag in range the read is refused, and with two tags it is refused as multiple.
        trigger(screen);
        waitUntil(() -> clsMessage.Device_NotFound.equals(ShadowToast.getTextOfLatestToast()));
        write(tags, BLANK + " -50", "E20000172211014418900002 -61");
        trigger(screen);
        waitUntil(() -> clsMessage.Scan_Multiple.equals(ShadowToast.getTextOfLatestToast()));
        write(tags, BLANK + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_EPC).equals(BLANK));
        // For this order the write is refused with Enter_Hexadecimal.
        trigger(screen);
        assertEquals(clsMessage.Enter_Hexadecimal, ShadowToast.getTextOfLatestToast());

        // Reset is tapped only once no progress dialog is showing any more.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        click(screen, R.id.ll_reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick("PO-2024-006");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_EPC).equals(BLANK));
        trigger(screen);
        // For this order the write is refused with Write_Data_4_Multiple. The tag keeps its EPC
        // and the item gets no receipt.
        assertEquals(clsMessage.Write_Data_4_Multiple, ShadowToast.getTextOfLatestToast());
        assertEquals(BLANK + " -50", Files.readAllLines(tags.toPath()).get(0));
        assertFalse(item(6, 0).has("goodsReceivedNoteID"));
    }

    @Test
    public void continuesChosenReceiptAndNextOrderStartsUnchosen() throws Exception {
        ReceiptActivity screen = open(R.id.rl_Receipt, ReceiptActivity.class, 1);
        pick("PO-2024-003");
        Dialog popup = receiptPopup();
        Spinner receipts = popup.findViewById(R.id.spinner_Receipt);
        // setSelection alone does not guarantee that the listener runs, so the listener is called
        // with position 2 to apply the choice.
        receipts.setSelection(2);
        receipts.getOnItemSelectedListener().onItemSelected(receipts, null, 2, 2);
        popup.findViewById(R.id.ll_continue).performClick();
        assertFalse(popup.isShowing());
        write(tags, BLANK + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_EPC).equals(BLANK));
        trigger(screen);
        // The written asset is saved against the chosen receipt, whose ID is 2, on item 2 of order
        // 4.
        waitUntil(() -> item(4, 2).has("goodsReceivedNoteID"));
        assertEquals(2, item(4, 2).get("goodsReceivedNoteID").getAsInt());

        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        click(screen, R.id.ll_reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick("PO-2024-004");
        Dialog next = receiptPopup();
        // The next order's receipt picker starts at position 0, and continuing without a choice
        // leaves the popup open.
        assertEquals(0, ((Spinner) next.findViewById(R.id.spinner_Receipt)).getSelectedItemPosition());
        next.findViewById(R.id.ll_continue).performClick();
        assertTrue(next.isShowing());
    }

    @Test
    public void lastAssetDoneThenNoOpenOrderClosesScreen() throws Exception {
        ReceiptActivity screen = open(R.id.rl_Receipt, ReceiptActivity.class, 2);
        pick("PO-2024-101");
        write(tags, BLANK + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_EPC).equals(BLANK));
        trigger(screen);
        // This order has one asset. Once it is written, the next trigger reports that nothing is
        // pending.
        waitUntil(() -> clsMessage.No_Asset_Pending.equals(ShadowToast.getTextOfLatestToast()));
        trigger(screen);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the trigger tries to reload the order list and reports no
        // connection. The next trigger reports nothing pending again.
        shadowOf(network).setActiveNetworkInfo(null);
        trigger(screen); // the order list cannot be reloaded: no order is selected
        assertEquals(clsMessage.NoInternetConnection, ShadowToast.getTextOfLatestToast());
        trigger(screen);
        assertEquals(clsMessage.No_Asset_Pending, ShadowToast.getTextOfLatestToast());
        // The network is restored before reset. The reloaded list is empty, so the screen shows
        // No_Data_Fount and finishes.
        shadowOf(network).setActiveNetworkInfo(online);
        click(screen, R.id.ll_reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> clsMessage.No_Data_Fount.equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(screen::isFinishing);
    }

    @Test
    public void returningToThePickerLeavesOneAndAFailedSaveIsReported() throws Exception {
        ReceiptActivity screen = open(R.id.rl_Receipt, ReceiptActivity.class, 1);
        // Pausing and resuming the screen after the picker shows brings up a new picker, and the
        // test waits until it differs from the first.
        waitUntil(() -> row("PO-2024-001") != null);
        Dialog first = shownWith(R.id.recy_origination);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        waitUntil(() -> shownWith(R.id.recy_origination) != first);
        pick("PO-2024-001");
        // Picking an order leaves no order picker showing.
        assertNull(shownWith(R.id.recy_origination));

        write(tags, BLANK + " -50");
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_EPC).equals(BLANK));
        // The server is stopped after the blank tag is read, so the save after the write fails and
        // the screen asks for the same tag to be written again.
        server.stop();
        trigger(screen);
        waitUntil(() -> "Saving the received asset failed. Please write the same tag again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the order's row in the order popup once it shows. */
    private static void pick(String code) {
        // A one-element array lets the polling lambda hand the found row back to the test.
        View[] row = new View[1];
        waitUntil(() -> (row[0] = row(code)) != null);
        row[0].performClick();
        // Idling runs the work the row's click posted, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(String code) {
        Dialog popup = shownWith(R.id.recy_origination);
        if (popup == null) {
            return null;
        }
        RecyclerView rows = popup.findViewById(R.id.recy_origination);
        // The list is measured and laid out at a fixed 480 by 2000 pixels, so it creates child
        // views. Only rows that fit in that height can be found by getChildAt.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_order_number)).getText().toString().equals(code)) {
                return row;
            }
        }
        return null;
    }

    private static Dialog receiptPopup() {
        waitUntil(() -> shownWith(R.id.spinner_Receipt) != null);
        return shownWith(R.id.spinner_Receipt);
    }

    /** The newest showing popup that holds that view (the reader's re-initialising dialog may be newer). */
    private static Dialog shownWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched from the newest down, and a hidden dialog is skipped even if it
        // holds the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static String text(ReceiptActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Finds the item at that index of the order with that ID, and fails the test when no such
     * order exists.
     */
    private JsonObject item(int order, int index) {
        for (JsonElement o : server.state().getAsJsonArray("purchaseOrders")) {
            if (o.getAsJsonObject().get("purchaseOrderId").getAsInt() == order) {
                return o.getAsJsonObject().getAsJsonArray("items").get(index).getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + order);
    }

    private JsonObject last(String table) {
        // Reads the table twice and returns its last record. An empty table throws instead of
        // returning null.
        return server.state().getAsJsonArray(table).get(server.state().getAsJsonArray(table).size() - 1).getAsJsonObject();
    }
}
