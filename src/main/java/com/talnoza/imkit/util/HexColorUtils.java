/*
 * Swaps the first and third two-character pairs of a hex color string, turning RGB order into BGR.
 */
package com.talnoza.imkit.util;

public class HexColorUtils {


    public static String rgbToBgrSkipPrefix(String hexColor) {
        // Two leading characters are skipped first, so 0x112233 gives 332211.
        String subR = hexColor.substring(2, 4);
        String subG = hexColor.substring(4, 6);
        String subB = hexColor.substring(6, 8);
        return subB + subG + subR;
    }

    public static String rgbToBgr(String hexColor) {
        String subR = hexColor.substring(0, 2);
        String subG = hexColor.substring(2, 4);
        String subB = hexColor.substring(4, 6);
        return subB + subG + subR;
    }

}
