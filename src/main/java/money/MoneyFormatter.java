/*
 * Formats a double to two decimals; BigDecimal.valueOf uses its shortest decimal text, so 2.675
 * becomes "2.68".
 */
package money;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示：保留两位小数（四舍五入），如 5 显示为 "5.00"，-1.005 显示为 "-1.01"。
 */
public class MoneyFormatter {

    public static String format(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
