/*
 * Converts a fen amount to a yuan string; movePointLeft(2) already gives scale 2, so
 * ROUND_UNNECESSARY never throws.
 */
package ui;

import java.math.BigDecimal;

public class UitlNumUtils {

    public static class BigDecimalUtils {
        /** 分转元，保留两位小数，如 1234 -> "12.34" */
        public static String fenToYuan(long fen) {
            return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_UNNECESSARY).toPlainString();
        }
    }
}
