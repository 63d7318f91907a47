/*
 * Drives the stock-check screen under Robolectric: each test opens it through open with the
 * rl_Enquiry tile, picks the first location, continues, feeds tag lines to the reader with write
 * and trigger, and then checks the counts on screen, the rows the list adapter binds and the
 * records in server.state(). The helpers read a TextView's text, bind every adapter position into
 * a fresh view holder to list rows as "serial @ location", and fill and submit one field of a
 * popup. startCheck waits for a non-empty status text, so scanning only starts once the expected
 * asset count is shown.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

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
import java.util.concurrent.CopyOnWriteArrayList;

public class EnquiryActivityTest extends AppTestBase {
    // Main Warehouse (spinner row 0) holds SN-1001 (D01), SN-1002 (D02) and SN-3001 (no tag); D03 is SN-2001 of the Workshop
    static final String D01 = "E28011700000020A1B2C3D01", D03 = "E28011700000020A1B2C3D03";

    /**
     * Reads the text of the view with that id, which must be a TextView.
     */
    static String text(EnquiryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list's row views as its adapter binds them. */
    static List<View> rows(EnquiryActivity screen) {
        // Rows are built by hand rather than read from the laid-out RecyclerView, so every
        // position is returned even when nothing has been measured or scrolled into view.
        RecyclerView list = screen.findViewById(R.id.recy_assets);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A new holder of view type 0 is created for each position and bound to it, so an
            // adapter with 3 items yields 3 separate views.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    /** Each row as "serial @ location". */
    static List<String> shownRows(EnquiryActivity screen) {
        List<String> rows = new ArrayList<>();
        for (View row : rows(screen)) {
            // The manufacturer view holds the serial here, as the expected "SN-1001 @ Main
            // Warehouse" shows.
            rows.add(((TextView) row.findViewById(R.id.tv_Manufacturer)).getText()
                    + " @ " + ((TextView) row.findViewById(R.id.tv_Location)).getText());
        }
        return rows;
    }

    static EnquiryActivity startCheck() {
        EnquiryActivity screen = open(R.id.rl_Enquiry, EnquiryActivity.class);
        select(screen, R.id.spinner_location, 0);
        click(screen, R.id.ll_continue);
        // A non-empty status, such as "Expected asset count: 3", marks the location's assets as
        // loaded.
        waitUntil(() -> text(screen, R.id.tv_Status).length() > 0);
        return screen;
    }

    static void submit(Dialog dialog, int field, String value) {
        ((EditText) dialog.findViewById(field)).setText(value);
        // The value is set before the click, so the dialog's submit handler reads it.
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void stockCheckSplitsScanMovesExtraAndSaves() throws Exception {
        // Every MediaPlayer the screen creates for a beep is collected, so the test can count
        // beeps and check that the earlier player was released.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Each sound is given an empty MediaInfo, so the shadow players can be prepared and played
        // without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        EnquiryActivity screen = startCheck();
        assertEquals("Expected asset count: 3", text(screen, R.id.tv_Status));

        write(tags, D01 + " -50", D03 + " -60");
        click(screen, R.id.radio_rfid_multi_scan);
        trigger(screen);
        // Two distinct tags in lstRFID and two players mean that each tag was taken once and
        // beeped once.
        waitUntil(() -> screen.lstRFID.size() == 2 && players.size() == 2);
        // each new tag's beep releases the previous player
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // In multi-scan mode a second trigger ends the read and shows the result panel.
        trigger(screen);
        waitUntil(() -> shown(screen, R.id.ll_asset));
        // Worked case: the location holds SN-1001, SN-1002 and SN-3001, and the scan read D01 and
        // D03. D01 matches SN-1001 (Valid 1), SN-1002 and SN-3001 were not read (Missing 2), and
        // D03 is the Workshop's SN-2001 (Extra 1).
        assertEquals("Valid (1) Missing (2) Extra (1)", text(screen, R.id.tv_valid) + " "
                + text(screen, R.id.tv_missing) + " " + text(screen, R.id.tv_extra));
        assertEquals(List.of("SN-1001 @ Main Warehouse"), shownRows(screen));
        click(screen, R.id.rl_missing);
        assertEquals(List.of("SN-1002 @ Main Warehouse", "SN-3001 @ Main Warehouse"), shownRows(screen));
        click(screen, R.id.rl_extra);
        assertEquals(List.of("SN-2001 @ Workshop"), shownRows(screen));

        // The extra list has one row, SN-2001, so it is selected and moved into the checked
        // location with a comment.
        rows(screen).get(0).findViewById(R.id.radio_select).performClick();
        click(screen, R.id.ll_move);
        submit(screen.CustomPopupDialog, R.id.et_comments, "left by the night shift");
        // After the move SN-2001 counts as valid (1 + 1 = 2), the expected count rises from 3 to 4
        // and no extras remain.
        waitUntil(() -> text(screen, R.id.tv_valid).equals("Valid (2)"));
        assertEquals("Expected asset count: 4", text(screen, R.id.tv_Status));
        assertEquals("Extra (0)", text(screen, R.id.tv_extra));
        assertEquals(1, server.state().getAsJsonArray("assets").get(2).getAsJsonObject().get("locationID").getAsInt());

        click(screen, R.id.ll_save);
        waitUntil(() -> server.state().getAsJsonArray("enquiries").size() == 1);
        JsonObject check = server.state().getAsJsonArray("enquiries").get(0).getAsJsonObject();
        // The saved check lists both scanned tags in the order they were read, and the moved tag
        // with its former location ID as a string.
        assertEquals("[\"" + D01 + "\",\"" + D03 + "\"]", check.get("rfiDs").toString());
        assertEquals("[\"" + D03 + "\"]", check.get("movedRFIDs").toString());
        assertEquals("[\"2\"]", check.get("movedFromLocationIDs").toString());
        assertEquals("left by the night shift", check.get("movedComment").getAsString());
        // The result panel closes once the save has finished.
        waitUntil(() -> !shown(screen, R.id.ll_asset));
    }

    @Test
    public void continueNeedsLocationAndEmailNeedsValidAddresses() throws Exception {
        EnquiryActivity screen = open(R.id.rl_Enquiry, EnquiryActivity.class);
        // Continue is refused until a location is chosen.
        click(screen, R.id.ll_continue);
        assertEquals(clsMessage.Select_Location, ShadowToast.getTextOfLatestToast());
        select(screen, R.id.spinner_location, 0);
        click(screen, R.id.ll_continue);
        waitUntil(() -> text(screen, R.id.tv_Status).length() > 0);

        write(tags, D01 + " -50");
        // With multi-scan not selected, one trigger reads the tag and shows the result at once.
        trigger(screen);
        waitUntil(() -> shown(screen, R.id.ll_asset));
        click(screen, R.id.ll_email);
        Dialog dialog = screen.EmailPopupDialog;
        // An empty address, then a list whose second address has no dot in its domain, are each
        // refused with their own toast while the dialog stays open.
        submit(dialog, R.id.et_email_id, "");
        assertEquals(clsMessage.Enter_Email, ShadowToast.getTextOfLatestToast());
        submit(dialog, R.id.et_email_id, "lead@example.com,stores@example");
        assertEquals(clsMessage.Enter_Valid_Email, ShadowToast.getTextOfLatestToast());
        // When both comma-separated addresses are valid, the dialog closes and the check is posted
        // with each address as its own array element.
        submit(dialog, R.id.et_email_id, "lead@example.com,stores@example.org");
        assertFalse(dialog.isShowing());
        waitUntil(() -> server.state().getAsJsonArray("enquiries").size() == 1);
        JsonObject check = server.state().getAsJsonArray("enquiries").get(0).getAsJsonObject();
        assertEquals("[\"" + D01 + "\"]", check.get("rfiDs").toString());
        assertEquals("[\"lead@example.com\",\"stores@example.org\"]", check.get("emailIDs").toString());
        // Nothing was moved, so the moved list is sent as an empty array.
        assertEquals("[]", check.get("movedRFIDs").toString());
    }

    @Test
    public void leavingDuringAMultiScanStopsTheReader() throws Exception {
        EnquiryActivity screen = startCheck();
        write(tags, D01 + " -50");
        click(screen, R.id.radio_rfid_multi_scan);
        trigger(screen);
        // A multi-scan keeps the reader working until it is stopped.
        assertTrue(clsCommon.rfidWithUHF.isWorking());
        screen.onBackPressed();
        // Pressing back and then destroying the screen must stop the reader. Otherwise it would
        // keep reading after the screen is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
    }
}
