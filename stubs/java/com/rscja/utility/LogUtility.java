// Stand-in for the handheld reader SDK's logging helper (no registry serves the SDK).
package com.rscja.utility;

import android.util.Log;

public class LogUtility {
    public static void myLogDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
