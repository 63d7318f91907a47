// Stand-in for the handheld reader SDK's Bluetooth UHF reader (no registry serves the SDK). The
// tags in front of the reader come from the text file named by the system property "rfid.tags":
// one tag a line, "EPC RSSI" (hex EPC, RSSI in dBm, e.g. "E2000017221101441890ABCD -60.5").
// The file is read at each inventory start and single read, and writeData rewrites it.
package com.rscja.deviceapi;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.ConnectionStatusCallback;
import com.rscja.deviceapi.interfaces.IUHF;
import com.rscja.deviceapi.interfaces.IUhfBle;
import com.rscja.deviceapi.interfaces.KeyEventCallback;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RFIDWithUHFBLE implements IUHF, IUhfBle {
    public static final String TAGS_PROPERTY = "rfid.tags";

    private static RFIDWithUHFBLE instance;

    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private KeyEventCallback keyEventCallback;
    private int power;
    private int frequencyMode;
    private volatile boolean working;
    private volatile boolean epcAndTidMode;
    private int filterBank;
    private int filterPtr;
    private int filterLen;
    private String filterData = "";
    private final ConcurrentLinkedQueue<UHFTAGInfo> buffer = new ConcurrentLinkedQueue<>();

    private RFIDWithUHFBLE() {
    }

    public static synchronized RFIDWithUHFBLE getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHFBLE();
        }
        return instance;
    }

    // A fresh init leaves the reader in its default, EPC-only inventory mode.
    public boolean init(Context context) {
        epcAndTidMode = false;
        return true;
    }

    // Tells the callback with the BluetoothDevice of that address, as the app expects.
    public void connect(String address, ConnectionStatusCallback<Object> callback) {
        status = ConnectionStatus.CONNECTED;
        callback.getStatus(status, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    public void disconnect() {
        working = false;
        status = ConnectionStatus.DISCONNECTED;
    }

    @Override
    public ConnectionStatus getConnectStatus() {
        return status;
    }

    public void setKeyEventCallback(KeyEventCallback callback) {
        keyEventCallback = callback;
    }

    public boolean setPower(int power) {
        this.power = power;
        return true;
    }

    public int getPower() {
        return power;
    }

    public boolean setFrequencyMode(int mode) {
        frequencyMode = mode;
        return true;
    }

    public int getFrequencyMode() {
        return frequencyMode;
    }

    public boolean setEPCAndTIDMode() {
        epcAndTidMode = true;
        return true;
    }

    // The stand-in's own: whether inventories report EPC and TID.
    public boolean isEPCAndTIDMode() {
        return epcAndTidMode;
    }

    @Override
    public boolean isWorking() {
        return working;
    }

    @Override
    public boolean setFilter(int bank, int ptr, int len, String data) {
        filterBank = bank;
        filterPtr = ptr;
        filterLen = len;
        filterData = data;
        return true;
    }

    // Every tag that passes the filter goes into the buffer once.
    @Override
    public boolean startInventoryTag() {
        if (status != ConnectionStatus.CONNECTED) {
            return false;
        }
        buffer.clear();
        for (String[] tag : readTags()) {
            if (matches(tag[0], filterBank, filterPtr, filterLen, filterData)) {
                buffer.add(new UHFTAGInfo(tag[0], tag[1]));
            }
        }
        working = true;
        return true;
    }

    @Override
    public boolean stopInventory() {
        working = false;
        return true;
    }

    @Override
    public UHFTAGInfo readTagFromBuffer() {
        return buffer.poll();
    }

    @Override
    public List<UHFTAGInfo> readTagFromBufferList_EpcTidUser() {
        List<UHFTAGInfo> tags = new ArrayList<>();
        UHFTAGInfo tag;
        while ((tag = buffer.poll()) != null) {
            tags.add(tag);
        }
        return tags;
    }

    // The first tag that passes the filter, or null when none does.
    public UHFTAGInfo inventorySingleTag() {
        if (status != ConnectionStatus.CONNECTED) {
            return null;
        }
        for (String[] tag : readTags()) {
            if (matches(tag[0], filterBank, filterPtr, filterLen, filterData)) {
                return new UHFTAGInfo(tag[0], tag[1]);
            }
        }
        return null;
    }

    // Writes data into the first tag that matches the filter. Only the EPC bank (1) is held: ptr
    // and len are in 16-bit words, word 2 being the first word of the EPC.
    public boolean writeData(String accessPwd, int filterBank, int filterPtr, int filterLen, String filterData,
                             int bank, int ptr, int len, String data) {
        if (status != ConnectionStatus.CONNECTED || bank != 1 || ptr < 2 || data.length() < len * 4) {
            return false;
        }
        List<String[]> tags = readTags();
        for (String[] tag : tags) {
            if (matches(tag[0], filterBank, filterPtr, filterLen, filterData)) {
                int start = Math.min((ptr - 2) * 4, tag[0].length());
                int end = Math.min(start + len * 4, tag[0].length());
                tag[0] = tag[0].substring(0, start) + data.substring(0, len * 4) + tag[0].substring(end);
                writeTags(tags);
                return true;
            }
        }
        return false;
    }

    // The filter compares len bits of the EPC memory from bit ptr, bit 32 being the EPC's first.
    private static boolean matches(String epc, int bank, int ptr, int len, String data) {
        if (len == 0) {
            return true;
        }
        if (bank != 1 || ptr < 32) {
            return false;
        }
        int start = (ptr - 32) / 4;
        int end = start + len / 4;
        return end <= epc.length() && end - start <= data.length()
                && epc.substring(start, end).equalsIgnoreCase(data.substring(0, end - start));
    }

    private static List<String[]> readTags() {
        List<String[]> tags = new ArrayList<>();
        String path = System.getProperty(TAGS_PROPERTY);
        if (path == null) {
            return tags;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split("\\s+");
                if (parts[0].length() > 0) {
                    tags.add(new String[]{parts[0], parts.length > 1 ? parts[1] : ""});
                }
            }
        } catch (IOException e) {
            return tags;
        }
        return tags;
    }

    private static void writeTags(List<String[]> tags) {
        List<String> lines = new ArrayList<>();
        for (String[] tag : tags) {
            lines.add(tag[0] + " " + tag[1]);
        }
        try {
            Files.write(Paths.get(System.getProperty(TAGS_PROPERTY)), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
