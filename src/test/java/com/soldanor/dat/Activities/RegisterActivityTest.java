/*
 * Exercises the register screen, which ties a reader tag to an asset's serial on the seeded
 * server. chosen fills in the product, location, building and room and continues. A serial is then
 * looked up, either confirmed on the keyboard through typed or sent by the built-in scanner, ok
 * accepts the details popup, and a trigger reads the tag to store. registered waits for the
 * running total text, and the server's asset record is checked for the stored tag.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestBase {

    /**
     * Two tags that no seeded asset uses, so each can be registered afresh.
     */
    private static final String NEW_TAG = "E2801170000002AAAA000001", NEW_TAG2 = "E2801170000002AAAA000002";

    /** Product Laser Level (typed, picked), Site Office, Building B, 201; Continue. */
    private static RegisterActivity chosen(RegisterActivity screen) {
        type(screen, R.id.et_Product, "Laser Level");
        ((AutoCompleteTextView) screen.findViewById(R.id.et_Product)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        select(screen, R.id.spinner_location, 1);
        type(screen, R.id.ac_building, "Building B");
        type(screen, R.id.ac_room, "201");
        click(screen, R.id.ll_continue);
        return screen;
    }

    private static void typed(RegisterActivity screen, String serial) {
        EditText field = screen.findViewById(R.id.ed_SerialNumber);
        field.setText(serial);
        // The DONE editor action is what confirms a serial from the keyboard. Setting the text
        // alone, as type does, leaves the serial unconfirmed, and the first test relies on that
        // difference.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static void ok(RegisterActivity screen) {
        // Waits both for the field to be set and for the popup to show, since the lookup answers
        // asynchronously.
        waitUntil(() -> screen.AssetDetailsDialog != null && screen.AssetDetailsDialog.isShowing());
        screen.AssetDetailsDialog.findViewById(R.id.btnOk).performClick();
    }

    private static void registered(RegisterActivity screen, String text) {
        TextView total = screen.findViewById(R.id.tv_TotalAsset);
        waitUntil(() -> total.getText().toString().equals(text));
    }

    @Test
    public void scannedSerialGetsTheTagRead() throws Exception {
        RegisterActivity screen = chosen(open(R.id.rl_Register, RegisterActivity.class));
        // The scanner code is written only once the screen has a receiver for the scanner
        // broadcast, so the code is not sent before anything listens.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.scanner.broadcast")));
        write(scannerCodes, "SN-3002");
        trigger(screen);
        ok(screen);
        write(tags, NEW_TAG + " -50");
        trigger(screen);
        registered(screen, "Total 1 Asset Registered");

        assertEquals(NEW_TAG, asset("SN-3002").get("rfid").getAsString());

        // a serial not looked up since the last registration, or since a reset, is refused
        write(tags, NEW_TAG2 + " -50");
        // type sets the serial without the keyboard confirmation, so no lookup happens and the
        // trigger is refused.
        type(screen, R.id.ed_SerialNumber, "SN-3001");
        trigger(screen);
        assertEquals(clsMessage.EnterAValidSerialNumberForRegister, ShadowToast.getTextOfLatestToast());
        typed(screen, "SN-3001");
        ok(screen);
        // After a reset the confirmed lookup is forgotten, so the same serial typed without
        // confirmation is refused again; the toast reset lets this check see only the new toast.
        click(screen, R.id.ll_reset);
        type(screen, R.id.ed_SerialNumber, "SN-3001");
        ShadowToast.reset();
        trigger(screen);
        assertEquals(clsMessage.EnterAValidSerialNumberForRegister, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagTiedElsewhereIsRefused() throws Exception {
        RegisterActivity screen = chosen(open(R.id.rl_Register, RegisterActivity.class));
        typed(screen, "SN-3001");
        ok(screen);
        // This tag already belongs to SN-1001 in the seed.
        write(tags, "E28011700000020A1B2C3D01 -50");
        trigger(screen);

        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Tag E28011700000020A1B2C3D01 already belongs to serial SN-1001", ShadowToast.getTextOfLatestToast());
        // The refused tag leaves the asset's stored tag empty and the total text unset.
        assertEquals("", asset("SN-3001").get("rfid").getAsString());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_TotalAsset)).getText().toString());
    }

    @Test
    public void withoutProductDetailsANewSerialIsRegisteredUnlookedUp() throws Exception {
        // The setting is stored as the string false, the same form the settings screen writes.
        prefs().edit().putString(clsCommon.ShowProductDetails_String, "false").commit();
        RegisterActivity screen = open(R.id.rl_Register, RegisterActivity.class);
        click(screen, R.id.rl_Product);
        assertEquals("Cordless Drill", ((TextView) screen.findViewById(R.id.tv_Product)).getText().toString());
        chosen(screen);
        // No ok call follows, because without product details no popup is shown; the trigger then
        // registers a serial the server does not yet know.
        typed(screen, "SN-7001");
        write(tags, NEW_TAG + " -50");
        trigger(screen);
        registered(screen, "Total 1 Asset Registered");

        JsonObject created = asset("SN-7001");
        assertEquals(NEW_TAG, created.get("rfid").getAsString());
        // A new asset record is created with the chosen product and location IDs, both 3 here.
        assertEquals(3, created.get("productID").getAsInt());
        assertEquals(3, created.get("locationID").getAsInt());

        // the next serial confirmed on the keyboard is registered too
        typed(screen, "SN-7002");
        write(tags, NEW_TAG2 + " -50");
        trigger(screen);
        registered(screen, "Total 2 Asset Registered");
    }
}
