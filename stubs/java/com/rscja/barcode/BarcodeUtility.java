// Stand-in for the handheld reader SDK's built-in 2D barcode scanner (no registry serves the
// SDK). The codes in front of the scanner come from the text file named by the system property
// "scanner.codes", one code a line; each startScan takes the first line off the file and sends it
// as the broadcast set through setScanResultBroadcast, an empty code when none is left.
package com.rscja.barcode;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class BarcodeUtility {
    public static final String CODES_PROPERTY = "scanner.codes";

    public enum ModuleType {
        BARCODE_2D
    }

    private static BarcodeUtility instance;

    private String action;
    private String extraName;

    private BarcodeUtility() {
    }

    public static synchronized BarcodeUtility getInstance() {
        if (instance == null) {
            instance = new BarcodeUtility();
        }
        return instance;
    }

    public void open(Context context, ModuleType type) {
    }

    public void close(Context context, ModuleType type) {
    }

    public void setOutputMode(Context context, int mode) {
    }

    public void setScanResultBroadcast(Context context, String action, String extraName) {
        this.action = action;
        this.extraName = extraName;
    }

    public void setReleaseScan(Context context, boolean release) {
    }

    public void setScanFailureBroadcast(Context context, boolean enable) {
    }

    public void enableContinuousScan(Context context, boolean enable) {
    }

    public void enablePlayFailureSound(Context context, boolean enable) {
    }

    public void enableEnter(Context context, boolean enable) {
    }

    public void setBarcodeEncodingFormat(Context context, int format) {
    }

    public void startScan(Context context, ModuleType type) {
        Intent intent = new Intent(action);
        intent.putExtra(extraName, nextCode());
        context.sendBroadcast(intent);
    }

    public void stopScan(Context context, ModuleType type) {
    }

    private static String nextCode() {
        String file = System.getProperty(CODES_PROPERTY);
        if (file == null) {
            return "";
        }
        try {
            Path path = Paths.get(file);
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            if (lines.isEmpty()) {
                return "";
            }
            String code = lines.remove(0);
            Files.write(path, lines, StandardCharsets.UTF_8);
            return code;
        } catch (IOException e) {
            return "";
        }
    }
}
