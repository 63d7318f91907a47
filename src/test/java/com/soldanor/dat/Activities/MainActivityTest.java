/*
 * Covers the home screen and what surrounds it, with every activity built through Robolectric. The
 * tests pair a Bluetooth reader through the connect and device-list screens, and show only the
 * menu tiles that the stored permissions allow. They also cover log-out, the reader's delayed
 * set-up, and how AsyncRequest refreshes tokens before each call and handles replies. Results
 * passed between separately built activities are handed over by hand and followed by idling the
 * main looper, so posted work runs before the assertions. Session values are read from prefs and
 * server records from server.state(). The last test starts its own local HttpServer, so refresh
 * replies can be empty or not JSON.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.rscja.deviceapi.RFIDWithUHFBLE;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.AsyncRequest;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;
import com.soldanor.dat.entities.ScanDataDM;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;

/** Connecting the scanner, the menu, log-out and the token refresh before each call. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void connectOpensDeviceListAndConnectsTheChosenReader() {
        // Exactly one bonded device is registered, so the device list has a single row and item 0
        // is that reader.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        ConnectScannerActivity connect = Robolectric.buildActivity(ConnectScannerActivity.class).setup().get();
        click(connect, R.id.ll_Connect);
        // Tapping Connect starts DeviceListActivity. Its intent is reused to build that screen, so
        // the result matches the request.
        Intent pick = shadowOf(connect).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView devices = (ListView) shadowOf(list).getContentView();
        shadowOf(devices).performItemClick(0);
        // Robolectric does not route results between activities built separately, so the list's
        // result code and intent are delivered to the connect screen by hand.
        shadowOf(connect).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Idling runs the connection work the result posted, before the status is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ConnectionStatus.CONNECTED, clsCommon.rfidWithUHF.getConnectStatus());
        // After a successful connection the connect screen goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuShowsOnlyPermittedTilesAndEachOpensItsScreen() {
        // The permissions are a pipe-separated list. "Register|Move" shows the Register tile and
        // the Scan tile and hides the others checked here.
        prefs().edit().putString(clsCommon.Permissions_String, "Register|Move").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, R.id.rl_Register) && shown(main, R.id.rl_Scan));
        assertTrue(!shown(main, R.id.rl_UnRegister) && !shown(main, R.id.rl_settings) && !shown(main, R.id.rl_asset_locator));

        // The two arrays are parallel: tile i must open screen i, so both must keep the same
        // length and order (11 entries each).
        int[] tiles = {R.id.rl_Scan, R.id.rl_Register, R.id.rl_UnRegister, R.id.rl_Receipt, R.id.rl_Enquiry, R.id.rl_receive,
                R.id.rl_Dispatch, R.id.rl_settings, R.id.rl_Bulk_Serialization, R.id.rl_MoveOut, R.id.rl_asset_locator};
        Class<?>[] screens = {ScanActivity.class, RegisterActivity.class, UnRegisterActivity.class, ReceiptActivity.class,
                EnquiryActivity.class, ReceiveActivity.class, DispatchActivity.class, SettingsActivity.class,
                BulkSerializationActivity.class, MoveOutActivity.class, AssetLocatorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Hidden tiles are clicked too, so the tile-to-screen mapping is checked for all
            // eleven. getNextStartedActivity consumes each intent, so every click is checked on
            // its own.
            click(main, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutClearsSessionAndLocalTables() {
        Intent next = signIn("anna", "anna123", 1);
        DBHelper db = DBHelper.getDatabase(RuntimeEnvironment.getApplication());
        // One scan row is stored first, so that clearing the tables can be observed.
        db.scanDataDmDao().insert(new ScanDataDM());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_logout);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Log-out only goes ahead after the confirm dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The default "x" tells a value cleared to "" apart from a key that is missing.
        assertEquals("", prefs().getString(clsCommon.UserID_String, "x"));
        assertEquals("", prefs().getString(clsCommon.DomainURL_String, "x"));
        assertEquals("", prefs().getString(clsCommon.Permissions_String, "x"));
        assertTrue(main.isFinishing());
        // Every local table must be empty after log-out, not only the scan data.
        assertTrue(db.scanDataDmDao().getAllScanData().isEmpty() && db.locationDmDao().getAllNames().isEmpty()
                && db.productDmDao().getAllNames().isEmpty() && db.templateDmDao().getAllNames().isEmpty()
                && db.buildingDmDao().getAllNames().isEmpty() && db.roomNoDmDao().getAllNames().isEmpty()
                && db.departmentDmDao().getAllNames().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readerSetupWaitsForAShownScreenAndRunsOffTheUiThread() {
        RFIDWithUHFBLE reader = connectReader();
        // a screen left within the second, and one that Bluetooth being off closes, set up nothing
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling for two seconds lets any delayed set-up run. A screen closed because Bluetooth is
        // off must finish and show no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(closed.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The set-up runs off the main thread, so the test polls until the reader reports
        // EPC-and-TID mode.
        waitUntil(reader::isEPCAndTIDMode);
        // AddView inflates the given layout into the screen, so the row's RFID view can be found
        // afterwards.
        main.AddView(R.layout.item_rfid);
        assertNotNull(main.findViewById(R.id.tv_RFID));
    }

    @Test
    public void eachCallRefreshesTheTokensFirstAndIsNotSentWhenRefused() throws Exception {
        // Opening this screen loads its master lists, and each call first refreshes the tokens.
        Activity unregister = open(R.id.rl_UnRegister, UnRegisterActivity.class);
        // the master lists arrived although every refresh made the earlier access token stale
        JsonElement session = server.state().getAsJsonArray("sessions").get(0);
        // The stored API token equals the first session's responseToken on the server.
        assertEquals(session.getAsJsonObject().get("responseToken").getAsString(), prefs().getString(clsCommon.APIToken_String, ""));

        // A refresh token the server does not accept makes the next refresh fail.
        prefs().edit().putString(clsCommon.RefreshToken_String, "stale").commit();
        write(tags, "E28011700000020A1B2C3D01 -50");
        trigger(unregister);
        // Nothing on screen signals the refused call, so the test sleeps briefly and idles the
        // looper. The first asset still holds its tag, which shows that the unregister request was
        // never sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("E28011700000020A1B2C3D01", server.state().getAsJsonArray("assets").get(0).getAsJsonObject().get("rfid").getAsString());
    }

    @Test
    public void emptyOrNonJsonRepliesComeBackAsResultsAndFormsAreLabelledAsForms() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each value is held in a one-element array, so the handler lambdas can read what the test
        // changes and record what they receive.
        String[] refresh = {""};
        String[] type = {null};
        // Port 0 lets the system choose a free local port, which is read back to build the URL.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/api/Refreshtoken", ex -> {
            // A content length of -1 means a reply with no body, so an empty refresh value gives
            // an empty reply.
            ex.sendResponseHeaders(200, refresh[0].isEmpty() ? -1 : refresh[0].length());
            ex.getResponseBody().write(refresh[0].getBytes());
            ex.close();
        });
        // HttpServer routes each request to the longest matching context. Refresh calls therefore
        // reach the handler above, and every other /api/ call lands here and gets 204 with no
        // body.
        plain.createContext("/api/", ex -> {
            type[0] = ex.getRequestHeaders().getFirst("Content-Type");
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        plain.start();
        String url = "http://127.0.0.1:" + plain.getAddress().getPort() + "/api/";
        // The domain URL is pointed at the local server, so AsyncRequest's refresh and call both
        // reach it.
        prefs().edit().putString(clsCommon.DomainURL_String, url).commit();
        try {
            // an empty or non-JSON refresh reply refuses the call
            assertNull(new AsyncRequest(login, "GET_HEADER").execute(url + "Location").get());
            refresh[0] = "<html>Bad Gateway</html>";
            assertNull(new AsyncRequest(login, "GET_HEADER").execute(url + "Location").get());
            // a reply without a body (204) comes back empty
            refresh[0] = "{\"code\":200,\"responseToken\":\"t2\",\"refreshToken\":\"r2\"}";
            // With a valid JSON refresh the call goes through, and a 204 with no body comes back
            // as "" rather than null.
            assertEquals("", new AsyncRequest(login, "DELETE").execute(url + "Location").get());
            assertEquals("", new AsyncRequest(login, "POST_HEADER", Collections.singletonList(new BasicNameValuePair("id", "5")))
                    .execute(url + "Location").get());
            // The POST with name-value pairs is sent as a URL-encoded form, checked through the
            // Content-Type the server recorded.
            assertTrue(type[0].startsWith("application/x-www-form-urlencoded"));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port
            // bound.
            plain.stop(0);
        }
    }
}
