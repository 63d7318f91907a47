// Stand-in for the handheld reader SDK's string helper (no registry serves the SDK).
package com.rscja.utility;

public class StringUtility {
    // True when the text is made only of hex digits.
    public static boolean isHexNumberRex(String str) {
        return str.matches("[0-9A-Fa-f]+");
    }
}
