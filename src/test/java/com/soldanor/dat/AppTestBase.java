package com.soldanor.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.RFIDWithUHFBLE;
import com.soldanor.dat.Activities.LoginActivity;
import com.soldanor.dat.Activities.MainActivity;
import com.soldanor.dat.Activities.Scan2Activity;
import com.soldanor.dat.Helpers.clsCommon;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.dm7.barcodescanner.zbar.ZBarScannerView;
import stubserver.StubServer;

/**
 * The host's part for the job tests: the server stand-in on a free port with the app's server
 * setting pointing at it, Bluetooth on, and the device stand-ins' input files (tags in front of
 * the reader, codes for the 2D scanner and the camera).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StubServer server;
    protected File tags, scannerCodes, cameraCodes;

    @Before
    public void startHost() throws Exception {
        server = StubServer.start(0, null);
        prefs().edit().putString(clsCommon.DomainURL_String, server.url()).commit();
        tags = input(RFIDWithUHFBLE.TAGS_PROPERTY);
        scannerCodes = input(BarcodeUtility.CODES_PROPERTY);
        cameraCodes = input(ZBarScannerView.CODES_PROPERTY);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        clsCommon.CurrentAPIType = clsCommon.APIType.None;
        clsCommon.BarcodeResult = "";
    }

    @After
    public void stopHost() {
        if (clsCommon.rfidWithUHF != null) {
            clsCommon.rfidWithUHF.stopInventory();
            clsCommon.rfidWithUHF.disconnect();
        }
        server.stop();
    }

    private File input(String property) throws Exception {
        File file = folder.newFile();
        System.setProperty(property, file.getPath());
        return file;
    }

    protected static void write(File file, String... lines) throws Exception {
        Files.write(file.toPath(), Arrays.asList(lines));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** Runs the main looper (and what is posted for up to a second ahead) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a spinner row as a user's tap does: the listener hears of it once. */
    protected static void select(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        if (spinner.getSelectedItemPosition() == position) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        } else {
            spinner.setSelection(position, false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The reader's trigger key. */
    protected static void trigger(Activity activity) {
        activity.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects the reader stand-in as ConnectScannerActivity does. */
    protected static RFIDWithUHFBLE connectReader() {
        clsCommon.rfidWithUHF = RFIDWithUHFBLE.getInstance();
        clsCommon.rfidWithUHF.init(RuntimeEnvironment.getApplication());
        clsCommon.rfidWithUHF.connect("00:11:22:33:44:55", (status, device) -> { });
        return clsCommon.rfidWithUHF;
    }

    /** Signs in through LoginActivity; returns the screen it opens next. */
    protected static Intent signIn(String user, String password, int company) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tv_username, user);
        type(login, R.id.tv_password, password);
        click(login, R.id.ll_login);
        Spinner companies = login.findViewById(R.id.spinner_Company);
        waitUntil(() -> companies.getAdapter() != null);
        select(login, R.id.spinner_Company, company);
        click(login, R.id.ll_continue);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Signs in as anna (every menu) to the company at that spinner position with the reader
     * connected, and opens a tile's screen.
     */
    protected static <T extends Activity> T open(int tile, Class<T> screen, int company) {
        connectReader();
        signIn("anna", "anna123", company);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, tile);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // BaseActivity re-initialises the connected reader behind a dialog 1 s after a resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    protected static <T extends Activity> T open(int tile, Class<T> screen) {
        return open(tile, screen, 1);
    }

    /**
     * Taps the screen's barcode button with the camera allowed: the camera screen it opens reads
     * the next camera code, and the screen resumes.
     */
    protected static void scanWithCamera(Activity screen, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(screen, button);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(Scan2Activity.class.getName(), camera.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        Scan2Activity scan = Robolectric.buildActivity(Scan2Activity.class, camera).setup().get();
        waitUntil(scan::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** The server's asset with that serial. */
    protected JsonObject asset(String serial) {
        for (JsonElement a : server.state().getAsJsonArray("assets")) {
            if (a.getAsJsonObject().get("equipmentNr").getAsString().equals(serial)) return a.getAsJsonObject();
        }
        return null;
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
