/*
 * Drives the receive screen end to end against the seeded server. chooseDispatch opens the screen
 * and picks a receiving location and, when one exists, a dispatch; scan feeds one tag to the
 * reader and presses the trigger; status reads the verdict shown for the first listed asset. The
 * tests then check the dispatch status and asset locations the server stores after a save, a
 * rejection or a refused receive, and that the reader stops when the screen is left.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The seed holds dispatch DSP-00001 of the generator (tag D03) from the Workshop to the Main Warehouse. */
public class ReceiveActivityTest extends AppTestBase {
    static final String D01 = DispatchActivityTest.D01, D03 = DispatchActivityTest.D03;

    /**
     * Opens Receive, waits out the reader's re-initialising (BaseActivity, 1.5 s), chooses the
     * receiving location (spinner row) and, when it has any, its first open dispatch.
     */
    static ReceiveActivity chooseDispatch(int location) {
        ReceiveActivity screen = open(R.id.rl_receive, ReceiveActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Spinner dispatches = screen.findViewById(R.id.spinner_dispatch_ref_no);
        select(screen, R.id.spinner_location, location);
        // The dispatch spinner gets its adapter only once the location's dispatches are loaded, so
        // its count is read only after that.
        waitUntil(() -> dispatches.getAdapter() != null);
        // Row 0 is not a dispatch, so a count above 1 means at least one open dispatch; with none,
        // no row is chosen and Continue is later refused, as the second test checks.
        if (dispatches.getCount() > 1) {
            select(screen, R.id.spinner_dispatch_ref_no, 1);
        }
        return screen;
    }

    void scan(ReceiveActivity screen, String tag) throws Exception {
        // The tag is written followed by -40. Toasts are cleared first so that a later toast check
        // sees only what this scan produced.
        write(tags, tag + " -40");
        ShadowToast.reset();
        trigger(screen);
    }

    static String status(ReceiveActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.recy_assets);
        // Reads row 0 of the asset list. The view holder exists only once the list has laid that
        // row out, so callers wait for the footer first.
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_Status)).getText().toString();
    }

    @Test
    public void receivesTheScannedAssetsOfTheDispatchAndClosesIt() throws Exception {
        // The player list is taken before the screen opens so that the sound players the screen
        // creates are collected; the last assertion checks the first of them.
        List<MediaPlayer> players = DispatchActivityTest.players();
        ReceiveActivity screen = chooseDispatch(1); // Main Warehouse
        assertEquals("DSP-00001", ((TextView) screen.findViewById(R.id.tv_dispatch_ref_no)).getText().toString());
        click(screen, R.id.ll_continue);

        scan(screen, D03);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        assertEquals("Valid", status(screen));
        RecyclerView rows = screen.findViewById(R.id.recy_assets);
        scan(screen, D01); // not in the dispatch
        // The tag outside the dispatch is still listed, as a second row.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        click(screen, R.id.ll_save);
        waitUntil(() -> !shown(screen, R.id.ll_footer_lower));
        // Only the valid asset counts toward the received total, though two rows were listed.
        assertEquals("1 asset(s) of DSP-00001 received at Main Warehouse", ShadowToast.getTextOfLatestToast());
        JsonObject state = server.state();
        // Saving changes the dispatch's stored status from 1, which the refusal test finds
        // unchanged, to 2, and moves the asset at index 2 to location 1.
        assertEquals(2, state.getAsJsonArray("dispatches").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(1, state.getAsJsonArray("assets").get(2).getAsJsonObject().get("locationID").getAsInt());

        scan(screen, D03);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        // The same tag scanned after the save is reported as already received rather than valid.
        assertEquals("Already Received", status(screen));
        // a removed asset is not validated again with the next scan
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        DispatchActivityTest.yes();
        scan(screen, D01);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // Exactly one row after the next scan shows that the deleted row's tag was not brought
        // back with it.
        assertEquals(1, rows.getAdapter().getItemCount());
        // END is the state of a released player, so by now the screen has released its first sound
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void continueNeedsADispatchAndReceiveNeedsAFoundAsset() throws Exception {
        ReceiveActivity screen = chooseDispatch(2); // Site Office: nothing bound for it
        // Nothing is bound for this location, so the load itself toasts and no dispatch row gets
        // chosen.
        assertEquals("Currently you don't have any dispatch data", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.ll_continue);
        assertEquals("Please select a dispatch ref no", ShadowToast.getTextOfLatestToast());

        select(screen, R.id.spinner_location, 1);
        Spinner dispatches = screen.findViewById(R.id.spinner_dispatch_ref_no);
        // A count of 2 means the leading row plus the one open dispatch.
        waitUntil(() -> dispatches.getCount() == 2);
        select(screen, R.id.spinner_dispatch_ref_no, 1);
        click(screen, R.id.ll_continue);
        scan(screen, D03);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        // In multi-scan the trigger starts a batch read, and the next trigger stops it.
        click(screen, R.id.radio_rfid_multi_scan);
        scan(screen, "E2801170000002000000FFFF"); // a tag no asset has
        // Waiting until the tag is in lstRFID confirms that the batch read it before the trigger
        // stops the read.
        waitUntil(() -> screen.lstRFID.contains("E2801170000002000000FFFF"));
        trigger(screen);
        // A batch with no known asset leaves the asset list hidden, so Save finds nothing to
        // receive and the dispatch status stays 1.
        waitUntil(() -> !shown(screen, R.id.recy_assets));
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanAssetBeforeReceive, ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().getAsJsonArray("dispatches").get(0).getAsJsonObject().get("status").getAsInt());

        // back from the scanner returns to selection; leaving during a multi-scan stops the reader
        trigger(screen);
        // This trigger starts a new read, which is still running when the screen is left.
        assertTrue(clsCommon.rfidWithUHF.isWorking());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(shown(screen, R.id.rl_select_location));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        DispatchActivityTest.leave(screen);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
    }

    @Test
    public void rejectAfterItsConfirmationClosesTheDispatchAndLeavesTheAssetsAtTheSource() throws Exception {
        ReceiveActivity screen = chooseDispatch(1);
        click(screen, R.id.ll_continue);
        scan(screen, D03);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        click(screen, R.id.ll_reset);
        // Reset on this screen asks to confirm a rejection rather than clearing the list.
        assertEquals(clsMessage.RejectConfirmation, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DispatchActivityTest.yes();
        waitUntil(() -> !shown(screen, R.id.ll_footer_lower));

        JsonObject state = server.state();
        // Rejecting stores status 3, and the asset at index 2 keeps location 2, the place the
        // dispatch came from.
        assertEquals(3, state.getAsJsonArray("dispatches").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(2, state.getAsJsonArray("assets").get(2).getAsJsonObject().get("locationID").getAsInt());
    }
}
