/*
 * Checks the settings screen against the reader and the seeded server. Power and region are
 * applied to the reader, the product details toggle is stored as a preference, sync fetches the
 * lists and permissions again and uploads offline moves, and switch company hands over to the
 * login screen. changeOnServer restarts the server on the same port with edited state so that a
 * following sync sees the change, and syncUntilItStops runs one confirmed sync and returns once it
 * has toasted and closed its dialog. Screens are rebuilt with Robolectric to check that stored
 * choices come back.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

public class SettingsActivityTest extends AppTestBase {

    static String text(SettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void powerShowsTheReadersAndSaveSetsTheChosenOne() {
        // The reader's power is set before the screen opens, so the 22 shown can only have come
        // from the reader.
        connectReader().setPower(22);
        SettingsActivity screen = open(R.id.rl_settings, SettingsActivity.class);
        assertEquals("22", text(screen, R.id.tv_CurrentValue));

        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(25);
        click(screen, R.id.ll_save);
        assertEquals(30, clsCommon.rfidWithUHF.getPower());
        assertEquals("30", text(screen, R.id.tv_CurrentValue));
    }

    @Test
    public void regionSetsTheReadersModeAndIsShownAgainOnReopening() {
        SettingsActivity screen = open(R.id.rl_settings, SettingsActivity.class);
        // Choosing the row applies the mode to the reader at once, with no save click.
        select(screen, R.id.spinner_Frequency, 3);
        assertEquals(0x08, clsCommon.rfidWithUHF.getFrequencyMode());

        // A screen built from scratch shows the same row and its band name, so the choice was
        // stored.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinner_Frequency)).getSelectedItemPosition());
        assertEquals("United_States_Standard(902 ~ 928MHz)", text(again, R.id.tv_Frequency));
    }

    @Test
    public void productDetailsToggleIsStored() {
        SettingsActivity screen = open(R.id.rl_settings, SettingsActivity.class);
        assertTrue(((ToggleButton) screen.findViewById(R.id.toggle_product_details)).isChecked());
        // Clicking the toggle stores the string false, and the rebuilt screen reads it back as
        // unchecked.
        click(screen, R.id.toggle_product_details);
        assertEquals("false", prefs().getString(clsCommon.ShowProductDetails_String, ""));

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.toggle_product_details)).isChecked());
    }

    /** Restarts the server stand-in on its port with its state changed as its administrator would. */
    void changeOnServer(JsonObject state) throws Exception {
        File seed = folder.newFile();
        Files.write(seed.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
        // Reusing the port keeps the address the app was given valid after the restart.
        int port = URI.create(server.url()).getPort();
        // The old server is stopped first so that its port is free for the new one.
        server.stop();
        server = StubServer.start(port, seed.getPath());
    }

    @Test
    public void syncFetchesListsAndPermissionsAgainAndUploadsTheOfflineMoves() throws Exception {
        DBHelper db = DBHelper.getDatabase(RuntimeEnvironment.getApplication());
        ScanDataDM move = new ScanDataDM(); // a move to the Workshop stored while offline
        move.setEquipmentNr("SN-1001");
        move.setLocationID("2");
        move.setRFID(DispatchActivityTest.D01);
        db.scanDataDmDao().insert(move);
        SettingsActivity screen = open(R.id.rl_settings, SettingsActivity.class);
        // The screen counts the offline records when it opens.
        assertEquals("You have total 1 offline scan record(s) saved. Please do the sync.", text(screen, R.id.tv_offline_data));
        JsonObject state = server.state();
        // A copy of the first location gets a new ID and name, so the added Yard is a separate
        // record.
        JsonObject yard = state.getAsJsonArray("locations").get(0).getAsJsonObject().deepCopy();
        yard.addProperty("locationID", 7);
        yard.addProperty("locationName", "Yard");
        state.getAsJsonArray("locations").add(yard);
        JsonArray permissions = state.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("permissions");
        permissions.remove(permissions.size() - 1); // Asset Locator
        // Both changes are made only on the server, so they can reach the app only through the
        // sync.
        changeOnServer(state);

        click(screen, R.id.ll_sync);
        assertEquals(clsMessage.Sync_Confirmation, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DispatchActivityTest.yes();
        // The upload empties the local scan table, which marks the end of the upload step.
        waitUntil(() -> db.scanDataDmDao().getAllScanData().isEmpty());

        // The location list is replaced from the server and now includes Yard.
        assertEquals(Arrays.asList("Main Warehouse", "Site Office", "Workshop", "Yard"), db.locationDmDao().getAllNames());
        assertFalse(prefs().getString(clsCommon.Permissions_String, "").contains("Asset Locator"));
        JsonObject asset = server.state().getAsJsonArray("assets").get(0).getAsJsonObject();
        // The uploaded move puts asset 0 at location 2 and its movement count at 3.
        assertEquals(2, asset.get("locationID").getAsInt());
        assertEquals(3, asset.get("assetMovementCount").getAsInt());
        assertEquals("", text(screen, R.id.tv_offline_data));
        assertEquals("Successfully sync completed", ShadowToast.getTextOfLatestToast());
    }

    /** Syncs; returns once a toast shows and the sync's dialog is closed. */
    static void syncUntilItStops(SettingsActivity screen) {
        // The toast count taken before the click lets the wait tell this sync's toast from earlier
        // ones.
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.ll_sync);
        DispatchActivityTest.yes();
        // Also waiting for the dialog to close checks that a stopped sync does not leave it open.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void syncStoppedByALostConnectionOrABadAnswerClosesItsDialogAndSaysSo() throws Exception {
        DBHelper db = DBHelper.getDatabase(RuntimeEnvironment.getApplication());
        // An empty record gives the upload step something to send.
        db.scanDataDmDao().insert(new ScanDataDM());
        SettingsActivity screen = open(R.id.rl_settings, SettingsActivity.class);
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // the connection drops once the first step, then once the step before the upload, is sent
        for (clsCommon.APIType step : new clsCommon.APIType[] {clsCommon.APIType.LocationList, clsCommon.APIType.GetUserPermission}) {
            shadowOf(network).setActiveNetworkInfo(connected);
            // Each AsyncTask passes through this executor. When the current API step is the chosen
            // one, the network is cut before the task runs, so that step finds no connection.
            ShadowPausedAsyncTask.overrideExecutor(task -> {
                if (clsCommon.CurrentAPIType == step) shadowOf(network).setActiveNetworkInfo(null);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            });
            syncUntilItStops(screen);
            assertEquals(clsMessage.NoInternetConnection, ShadowToast.getTextOfLatestToast());
        }
        // Neither stopped sync reached the upload, so the record is still stored.
        assertEquals(1, db.scanDataDmDao().getAllScanData().size());

        // Removing the override and restoring the network leaves the bad answer below as the only
        // cause of failure.
        ShadowPausedAsyncTask.overrideExecutor(null);
        shadowOf(network).setActiveNetworkInfo(connected);
        JsonObject state = server.state();
        // A user without a permissions field is the bad answer, and the sync must not report
        // success.
        state.getAsJsonArray("users").get(0).getAsJsonObject().remove("permissions");
        changeOnServer(state);
        syncUntilItStops(screen);
        assertNotEquals("Successfully sync completed", ShadowToast.getTextOfLatestToast());
        // Removes the record that the failed syncs left behind.
        db.scanDataDmDao().deleteAll();
    }

    @Test
    public void switchCompanyListsTheCompaniesAgainAndSignsInToTheChosenOne() {
        SettingsActivity screen = open(R.id.rl_settings, SettingsActivity.class);
        click(screen, R.id.ll_switch_company);
        // Switch company starts an activity with change_company set to the string true, and that
        // intent is reused to build the login screen.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("true", intent.getStringExtra("change_company"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Spinner companies = login.findViewById(R.id.spinner_Company);
        waitUntil(() -> companies.getAdapter() != null);
        // Three companies are listed, and row 2 is the one signed in to.
        assertEquals(3, companies.getCount());
        select(login, R.id.spinner_Company, 2);
        click(login, R.id.ll_continue);
        // Continue completes asynchronously, so the test waits for the started activity before
        // reading it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The chosen company's name is stored, and its locations replace the seeded ones.
        assertEquals("Harbor Logistics", prefs().getString(clsCommon.CompanyName_String, ""));
        assertEquals(Arrays.asList("Dock 7", "Harbor Depot"), DBHelper.getDatabase(RuntimeEnvironment.getApplication()).locationDmDao().getAllNames());
    }
}
