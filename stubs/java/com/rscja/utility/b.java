// Stand-in for the handheld reader SDK's number helper (no registry serves the SDK).
package com.rscja.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class b {
    // Rounds value to the given number of decimal digits, halves away from zero.
    public static float a(int digits, float value) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).floatValue();
    }
}
