package com.rscja.deviceapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class jTest {
    private static final String EPC = "E2000017221101441890ABCD";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RFIDWithUHFBLE reader;
    private File tags;

    @Before
    public void setUp() throws Exception {
        tags = folder.newFile("tags.txt");
        System.setProperty(RFIDWithUHFBLE.TAGS_PROPERTY, tags.getPath());
        reader = RFIDWithUHFBLE.getInstance();
        reader.connect("00:11:22:33:44:55", (status, device) -> { });
    }

    @After
    public void tearDown() {
        reader.disconnect();
        System.clearProperty(RFIDWithUHFBLE.TAGS_PROPERTY);
    }

    // Starts locating EPC with the given tags in front of the reader and returns the first level.
    private int locate(String... lines) throws Exception {
        Files.write(tags.toPath(), Arrays.asList(lines));
        List<Integer> levels = new ArrayList<>();
        j locator = new j(RuntimeEnvironment.getApplication(), reader);
        assertTrue(locator.a(EPC, 1, 32, levels::add));
        for (int i = 0; i < 500 && levels.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(locator.a());
        // let the worker see the stop before the next start shares the reader
        Thread.sleep(50);
        assertFalse(reader.isWorking());
        return levels.get(0);
    }

    @Test
    public void reportsLevelOfTheFilteredTag() throws Exception {
        // the other tag is filtered out: with it the average would be -45 and the level 78
        assertEquals(45, locate(EPC + " -60", "E2000017221101441890FFFF -30"));
    }

    @Test
    public void levelIsRoundedTruncatedAndBounded() throws Exception {
        assertEquals(100, locate(EPC + " -35"));
        assertEquals(1, locate(EPC + " -90"));
        // 43.875 rounds to 43.88 and is cut to 43
        assertEquals(43, locate(EPC + " -60.5"));
        // the averaged RSSI is rounded to -60.00 first, giving 45 rather than 44.99
        assertEquals(45, locate(EPC + " -60.004"));
    }
}
