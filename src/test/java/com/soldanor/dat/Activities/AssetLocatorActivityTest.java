/*
 * Drives AssetLocatorActivity through the AppTestBase helpers: a serial number typed and confirmed
 * with the Done action selects a tag, tag lines with a signal value are written to tags, and
 * trigger presses start and stop locating. The first test follows the progress bar, beep count and
 * TimerDelay as the chosen tag's signal changes, then resets. The second covers the serial
 * messages, a camera scan, a start the reader refuses and leaving by the back arrow.
 */
package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssetLocatorActivityTest extends AppTestBase {
    // SN-2001 carries D03; SN-1001 carries D01
    static final String D01 = "E28011700000020A1B2C3D01", D03 = "E28011700000020A1B2C3D03";

    /**
     * Idling the main looper lets the work posted by the Done action run before the caller checks
     * anything.
     */
    static void lookUp(AssetLocatorActivity screen, String serial) {
        type(screen, R.id.et_enter_serial, serial);
        ((EditText) screen.findViewById(R.id.et_enter_serial)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tests compare this label with clsMessage.RFID followed by the tag found for the serial.
     */
    static String tag(AssetLocatorActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_GRAI)).getText().toString();
    }

    @Test
    public void locatorFollowsTheTagsSignalUntilTriggerOrReset() throws Exception {
        List<MediaPlayer> beeps = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.add(player));
        AssetLocatorActivity screen = open(R.id.rl_asset_locator, AssetLocatorActivity.class);
        lookUp(screen, "SN-2001");
        waitUntil(() -> tag(screen).equals(clsMessage.RFID + D03));

        ProgressBar bar = screen.findViewById(R.id.simpleProgressBar);
        write(tags, D01 + " -30", D03 + " -45");
        trigger(screen);
        // 55 comes from D03's -45; D01's stronger -30 plays no part.
        waitUntil(() -> bar.getProgress() == 55);
        // the other tag, though stronger, neither beeps nor moves the bar
        assertEquals(1, beeps.size());
        // 700 here at -45 against 1750 at -75 below: a weaker signal gives a longer delay.
        assertEquals(700, screen.TimerDelay);
        assertTrue(shown(screen, R.id.tv_scanning));
        trigger(screen);
        assertFalse(shown(screen, R.id.tv_scanning));
        assertFalse(clsCommon.rfidWithUHF.isWorking());

        write(tags, D03 + " -75");
        trigger(screen);
        waitUntil(() -> bar.getProgress() == 25);
        assertEquals(2, beeps.size());
        // The first beep's player has reached END by the time the second one exists.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(beeps.get(0)).getState());
        assertEquals(1750, screen.TimerDelay);
        click(screen, R.id.ll_reset);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
        assertEquals(0, bar.getProgress());
        assertEquals(clsMessage.RFID, tag(screen));
    }

    @Test
    public void serialRulesCameraScanAndAFailedStart() throws Exception {
        AssetLocatorActivity screen = open(R.id.rl_asset_locator, AssetLocatorActivity.class);
        // With no serial entered, a trigger press only shows a toast.
        trigger(screen);
        assertEquals(clsMessage.Enter_SerialNumber, ShadowToast.getTextOfLatestToast());
        // "SN1" fails the format check at once, while "SN-0000" passes it and fails only on
        // lookup, whose toast arrives later; hence the wait for the third toast.
        lookUp(screen, "SN1");
        assertEquals(clsMessage.Enter_ValidSerialNumber, ShadowToast.getTextOfLatestToast());
        lookUp(screen, "SN-0000");
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(clsMessage.EnterAValidSerialNumber, ShadowToast.getTextOfLatestToast());

        // with the reader connected the barcode button opens the camera screen
        write(cameraCodes, "SN-2001");
        scanWithCamera(screen, R.id.iv_barcode);
        waitUntil(() -> tag(screen).equals(clsMessage.RFID + D03));

        // a start the reader refuses does not block the next trigger press
        clsCommon.rfidWithUHF.disconnect();
        // The disconnected reader makes the start fail with ScanFail.
        trigger(screen);
        assertEquals(clsMessage.ScanFail, ShadowToast.getTextOfLatestToast());
        connectReader();
        trigger(screen);
        assertTrue(clsCommon.rfidWithUHF.isWorking());
        // leaving by the back arrow stops the search
        click(screen, R.id.iv_back);
        // loopFlag false shows the search loop was told to end.
        assertFalse(screen.loopFlag);
        assertFalse(clsCommon.rfidWithUHF.isWorking());
    }
}
