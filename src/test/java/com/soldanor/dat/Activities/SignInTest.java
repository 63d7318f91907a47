/*
 * Drives the sign-in screen under Robolectric against the stub server and preferences that
 * AppTestBase prepares, checking what a good sign-in stores and how bad or broken ones end. The
 * tests go through the base helpers: type fills a field, click taps and idles the main looper, and
 * waitUntil keeps pumping the looper while server replies arrive. One test reseeds the stub with
 * an altered copy of its state. Another routes every AsyncTask through a wrapper that drops the
 * network at one chosen request.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

public class SignInTest extends AppTestBase {

    @Test
    public void signInStoresUserTokensPermissionsAndMasterData() {
        // signIn fills both fields and taps login, waits for the company spinner to get an
        // adapter, picks spinner row 1, taps continue and returns the Intent of the next started
        // screen.
        Intent next = signIn("anna", "anna123", 1);

        assertEquals(ConnectScannerActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in saves the user id, API token and permission list in the "preferences" file that
        // prefs() opens.
        assertEquals("11", prefs().getString(clsCommon.UserID_String, ""));
        assertFalse(prefs().getString(clsCommon.APIToken_String, "").isEmpty());
        assertTrue(prefs().getString(clsCommon.Permissions_String, "").contains("Move Out (Sell)"));
        // Each non-empty DAO shows that the sync after choosing a company filled that master-data
        // table in the local database.
        DBHelper db = DBHelper.getDatabase(RuntimeEnvironment.getApplication());
        assertFalse(db.locationDmDao().getAllNames().isEmpty());
        assertFalse(db.departmentDmDao().getAllNames().isEmpty());
        assertFalse(db.roomNoDmDao().getAllNames().isEmpty());
        assertFalse(db.buildingDmDao().getAllNames().isEmpty());
        assertFalse(db.productDmDao().getAllNames().isEmpty());
        assertFalse(db.templateDmDao().getAllNames().isEmpty());
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Validation checks the username before the password, with one toast for each, so an empty
        // form gives only the username message.
        click(login, R.id.ll_login);
        assertEquals(clsMessage.Enter_UserName, ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_username, "anna");
        click(login, R.id.ll_login);
        assertEquals(clsMessage.Enter_Password, ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_password, "wrong");
        click(login, R.id.ll_login);
        // The wrong password goes to the server, so this third toast arrives asynchronously. Its
        // text comes from the reply, which is why the test only checks that it is non-empty.
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // The company container stays hidden, so the second sign-in step was never reached.
        assertFalse(shown(login, R.id.ll_company_container));
    }

    @Test
    public void signInGoesOnPastAListTheServerFailsToSend() throws Exception {
        JsonObject state = server.state();
        // Without a "locations" entry, the restarted stub has no location list to serve.
        state.remove("locations");
        File seed = folder.newFile();
        Files.write(seed.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
        // The stub is stopped first and restarted on port 0, which gives it a new free port. That
        // changes its URL, so the server setting is rewritten below.
        server.stop();
        server = StubServer.start(0, seed.getPath());
        // commit() writes synchronously, so the setting is in place before the sign-in reads it.
        prefs().edit().putString(clsCommon.DomainURL_String, server.url()).commit();

        Intent next = signIn("anna", "anna123", 1);
        assertEquals(ConnectScannerActivity.class.getName(), next.getComponent().getClassName());
        // Templates still arrive, so the sync carries on to later lists after the failed one.
        assertFalse(DBHelper.getDatabase(RuntimeEnvironment.getApplication()).templateDmDao().getAllNames().isEmpty());
    }

    @Test
    public void signInLosingTheConnectionDuringTheSyncClosesItsDialog() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every AsyncTask passes through this wrapper. If the current API type is LocationList
        // when a task starts, the active network is removed first, so the connection drops just as
        // the location list is fetched. The task then runs on the real thread pool.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (clsCommon.CurrentAPIType == clsCommon.APIType.LocationList) shadowOf(network).setActiveNetworkInfo(null);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tv_username, "anna");
        type(login, R.id.tv_password, "anna123");
        click(login, R.id.ll_login);
        waitUntil(() -> ((Spinner) login.findViewById(R.id.spinner_Company)).getAdapter() != null);
        select(login, R.id.spinner_Company, 1);
        click(login, R.id.ll_continue);
        waitUntil(() -> clsMessage.NoInternetConnection.equals(ShadowToast.getTextOfLatestToast()));
        // After the no-connection toast, the latest dialog (the sync's progress dialog) must be
        // closed, not left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
