package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class UnRegisterActivityTest extends AppTestBase {

    /**
     * Looks up the asset with the given equipmentNr in the server's state and returns its rfid.
     * Returns null if no asset matches.
     */
    private String tagOf(String serial) {
        for (JsonElement a : server.state().getAsJsonArray("assets")) {
            if (a.getAsJsonObject().get("equipmentNr").getAsString().equals(serial)) {
                return a.getAsJsonObject().get("rfid").getAsString();
            }
        }
        return null;
    }

    @Test
    public void triggerFreesTheTagAndCounts() throws Exception {
        write(tags, "E28011700000020A1B2C3D01 -50");
        UnRegisterActivity screen = open(R.id.rl_UnRegister, UnRegisterActivity.class);
        TextView total = screen.findViewById(R.id.tv_TotalAsset);

        trigger(screen);
        // The total label stays empty until the server's reply is handled, so waiting for any text
        // waits for that reply.
        waitUntil(() -> total.getText().length() > 0);

        assertEquals("Total 1 Asset Unregistered", total.getText().toString());
        // On the server, the freed asset's rfid becomes the empty string.
        assertEquals("", tagOf("SN-1001"));
    }

    @Test
    public void unknownTagGivesServerMessageAndNoTagGivesDeviceNotFound() throws Exception {
        List<MediaPlayer> sounds = new ArrayList<>();
        // Giving default media info for every source lets the shadow create players. The create
        // listener then records each player in order.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        write(tags, "E2801170000002FFFFFFFF01 -50");
        UnRegisterActivity screen = open(R.id.rl_UnRegister, UnRegisterActivity.class);

        trigger(screen);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Tag E2801170000002FFFFFFFF01 is not registered", ShadowToast.getTextOfLatestToast());

        // Called with no lines, write empties the file, so the next trigger finds no tag. trigger
        // idles the looper itself, so no wait is needed before checking the toast.
        write(tags);
        trigger(screen);
        assertEquals(clsMessage.Device_NotFound, ShadowToast.getTextOfLatestToast());
        // beep, beep and error sound: each new sound releases the one before
        assertEquals(3, sounds.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(1)).getState());
        // The total label stays empty because nothing was unregistered.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_TotalAsset)).getText().toString());
    }
}
