/*
 * Exercises DispatchActivity: a source and a destination are picked, Continue opens the scanner,
 * scanned tags are validated against the source, and Save records a dispatch on the test server.
 * Static helpers answer dialogs, run the pause, stop and destroy steps, collect the media players
 * made for sounds and open the screen after the reader's re-initialising delay. The first test
 * covers a full dispatch with a row removed and a rescan; the second checks each location rule,
 * the refusal to dispatch without a valid asset and the reader stopping when the screen is left.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DispatchActivityTest extends AppTestBase {
    /**
     * From Main Warehouse, D01 and D02 count as valid in the first test; D03 stands at the
     * Workshop.
     */
    static final String D01 = "E28011700000020A1B2C3D01", D02 = "E28011700000020A1B2C3D02", D03 = "E28011700000020A1B2C3D03";

    static String text(DispatchActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Answers the latest dialog with its positive button. */
    static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the screen: it pauses, stops and is destroyed. */
    static void leave(Activity screen) {
        // The calls come in the lifecycle's own order, so whichever callback stops the reader runs
        // as it would on a device.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
    }

    /** Collects the media players the screens create for their sounds. */
    static List<MediaPlayer> players() {
        List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        // Without a MediaInfo for a data source, ShadowMediaPlayer fails when a sound is set up.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Opens Dispatch and waits out the reader's re-initialising (BaseActivity, 1.5 s). */
    static DispatchActivity openDispatch() {
        DispatchActivity screen = open(R.id.rl_Dispatch, DispatchActivity.class);
        // Two seconds covers the 1.5 s delay, so the reader is ready before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void dispatchesTheValidScannedAssetsToTheDestination() throws Exception {
        List<MediaPlayer> players = players();
        DispatchActivity screen = openDispatch();
        select(screen, R.id.spinner_location, 0);             // Main Warehouse
        select(screen, R.id.spinner_destination_location, 1); // Site Office
        click(screen, R.id.ll_continue);
        assertTrue(shown(screen, R.id.rl_scanner));

        write(tags, D01 + " -40", D03 + " -50"); // D03 stands at the Workshop
        click(screen, R.id.radio_rfid_multi_scan);
        trigger(screen);
        // Waits for both tags before the second press ends the scan.
        waitUntil(() -> screen.lstRFID.size() == 2);
        trigger(screen);
        // The lower footer appears only once validation has finished.
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        assertEquals("Valid: 1", text(screen, R.id.tv_ValidAsset));
        assertEquals("Invalid: 1", text(screen, R.id.tv_UnknownAsset));

        RecyclerView rows = screen.findViewById(R.id.recy_assets);
        // Removes the first row, the valid D01, and the dialog confirms it.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        yes();
        assertEquals("Valid: 0", text(screen, R.id.tv_ValidAsset));
        // a single scan revalidates the scanned tags, without the removed one
        click(screen, R.id.radio_rfid);
        write(tags, D02 + " -45");
        trigger(screen);
        // Waits for the count to move off 0, the sign that validation ran again.
        waitUntil(() -> !text(screen, R.id.tv_ValidAsset).equals("Valid: 0"));
        // Valid 1 is D02 alone: D01 was removed and D03 is still at the Workshop.
        assertEquals("Valid: 1", text(screen, R.id.tv_ValidAsset));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        type(screen, R.id.tv_Note, "for the site");
        click(screen, R.id.ll_save);
        waitUntil(() -> !shown(screen, R.id.ll_footer_lower));
        JsonObject dispatch = server.state().getAsJsonArray("dispatches").get(1).getAsJsonObject(); // after the seed's one
        // Spinner index 0 gives location ID 1 and index 1 gives ID 3.
        assertEquals(1, dispatch.get("dispatchFrom").getAsInt());
        assertEquals(3, dispatch.get("dispatchTo").getAsInt());
        // Only D02 is sent; the removed D01 and the invalid D03 are not.
        assertEquals("[\"" + D02 + "\"]", dispatch.get("rfids").toString());
        assertEquals("for the site", dispatch.get("description").getAsString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Site Office"));
        // A completed dispatch clears the total scan label.
        assertEquals("", text(screen, R.id.tv_TotalScan));
    }

    @Test
    public void continueNeedsTwoDifferentLocationsAndDispatchNeedsAValidAsset() throws Exception {
        DispatchActivity screen = openDispatch();
        click(screen, R.id.ll_continue);
        assertEquals(clsMessage.Select_From_Location, ShadowToast.getTextOfLatestToast());
        select(screen, R.id.spinner_location, 0);
        click(screen, R.id.ll_continue);
        assertEquals(clsMessage.Select_Destination_Location, ShadowToast.getTextOfLatestToast());
        // Index 0 for both spinners makes source and destination the same.
        select(screen, R.id.spinner_destination_location, 0);
        click(screen, R.id.ll_continue);
        assertEquals(clsMessage.From_Destination_Location_Different, ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.rl_scanner));

        select(screen, R.id.spinner_destination_location, 2); // Workshop
        click(screen, R.id.ll_continue);
        write(tags, D03 + " -50"); // already at the Workshop, not at the source
        trigger(screen);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        assertEquals("Valid: 0", text(screen, R.id.tv_ValidAsset));
        click(screen, R.id.ll_save);
        assertEquals(clsMessage.ScanAssetBeforeDispatch, ShadowToast.getTextOfLatestToast());
        // The refused Save added nothing beyond the seed's one dispatch.
        assertEquals(1, server.state().getAsJsonArray("dispatches").size());

        // leaving the screen during a multi-scan stops the reader
        click(screen, R.id.radio_rfid_multi_scan);
        trigger(screen);
        assertTrue(clsCommon.rfidWithUHF.isWorking());
        // The reader is checked only after all three lifecycle calls.
        leave(screen);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
    }
}
