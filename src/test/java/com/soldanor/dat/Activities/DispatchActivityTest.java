package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DispatchActivityTest extends AppTestBase {
    static final String D01 = "E28011700000020A1B2C3D01", D02 = "E28011700000020A1B2C3D02", D03 = "E28011700000020A1B2C3D03";

    static String text(DispatchActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Answers the latest dialog with its positive button. */
    static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Dispatch and waits out the reader's re-initialising (BaseActivity, 1.5 s). */
    static DispatchActivity openDispatch() {
        DispatchActivity screen = open(R.id.rl_Dispatch, DispatchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void dispatchesTheValidScannedAssetsToTheDestination() throws Exception {
        DispatchActivity screen = openDispatch();
        select(screen, R.id.spinner_location, 0);             // Main Warehouse
        select(screen, R.id.spinner_destination_location, 1); // Site Office
        click(screen, R.id.ll_continue);
        assertTrue(shown(screen, R.id.rl_scanner));

        write(tags, D01 + " -40", D02 + " -45", D03 + " -50"); // D03 stands at the Workshop
        click(screen, R.id.radio_rfid_multi_scan);
        trigger(screen);
        waitUntil(() -> text(screen, R.id.tv_TotalScan).contains("3"));
        trigger(screen);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        assertEquals("Valid: 2", text(screen, R.id.tv_ValidAsset));
        assertEquals("Invalid: 1", text(screen, R.id.tv_UnknownAsset));

        RecyclerView rows = screen.findViewById(R.id.recy_assets);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        yes();
        assertEquals("Valid: 1", text(screen, R.id.tv_ValidAsset));

        type(screen, R.id.tv_Note, "for the site");
        click(screen, R.id.ll_save);
        waitUntil(() -> !shown(screen, R.id.ll_footer_lower));
        JsonObject dispatch = server.state().getAsJsonArray("dispatches").get(1).getAsJsonObject(); // after the seed's one
        assertEquals(1, dispatch.get("dispatchFrom").getAsInt());
        assertEquals(3, dispatch.get("dispatchTo").getAsInt());
        assertEquals("[\"" + D02 + "\"]", dispatch.get("rfids").toString());
        assertEquals("for the site", dispatch.get("description").getAsString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Site Office"));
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
        assertEquals(1, server.state().getAsJsonArray("dispatches").size());
    }
}
