package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The seed holds dispatch DSP-00001 of the generator (tag D03) from the Workshop to the Main Warehouse. */
public class ReceiveActivityTest extends AppTestBase {
    static final String D01 = DispatchActivityTest.D01, D03 = DispatchActivityTest.D03;

    /** Opens Receive, chooses the receiving location (spinner row) and, when it has any, its first open dispatch. */
    static ReceiveActivity chooseDispatch(int location) {
        ReceiveActivity screen = open(R.id.rl_receive, ReceiveActivity.class);
        Spinner dispatches = screen.findViewById(R.id.spinner_dispatch_ref_no);
        select(screen, R.id.spinner_location, location);
        waitUntil(() -> dispatches.getAdapter() != null);
        if (dispatches.getCount() > 1) {
            select(screen, R.id.spinner_dispatch_ref_no, 1);
        }
        return screen;
    }

    static void scan(ReceiveActivity screen, String tag) throws Exception {
        write(tags, tag + " -40");
        ShadowToast.reset();
        trigger(screen);
    }

    static String status(ReceiveActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.recy_assets);
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_Status)).getText().toString();
    }

    @Test
    public void receivesTheScannedAssetsOfTheDispatchAndClosesIt() throws Exception {
        ReceiveActivity screen = chooseDispatch(1); // Main Warehouse
        assertEquals("DSP-00001", ((TextView) screen.findViewById(R.id.tv_dispatch_ref_no)).getText().toString());
        click(screen, R.id.ll_continue);

        scan(screen, D03);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        assertEquals("Valid", status(screen));
        RecyclerView rows = screen.findViewById(R.id.recy_assets);
        scan(screen, D01); // not in the dispatch
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        click(screen, R.id.ll_save);
        waitUntil(() -> !shown(screen, R.id.ll_footer_lower));
        assertEquals("1 asset(s) of DSP-00001 received at Main Warehouse", ShadowToast.getTextOfLatestToast());
        JsonObject state = server.state();
        assertEquals(2, state.getAsJsonArray("dispatches").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(1, state.getAsJsonArray("assets").get(2).getAsJsonObject().get("locationID").getAsInt());

        scan(screen, D03);
        waitUntil(() -> shown(screen, R.id.ll_footer_lower));
        assertEquals("Already Received", status(screen));
    }
}
