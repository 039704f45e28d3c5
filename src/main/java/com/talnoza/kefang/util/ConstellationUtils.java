/*
 * Maps a birthday to a zodiac sign name and to an age in whole years.
 */
package com.talnoza.kefang.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 星座：由生日的月（1-12）和日算出。
 */
public class ConstellationUtils {

    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 每月中换星座的那一天：1 月 20 日起为水瓶座，依此类推 */
    private static final int[] FIRST_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getConstellation(int month, int day) {
        // A day before the month's change day keeps the previous sign: month 3 day 10 is before
        // 21, giving index 2 (双鱼座). The thirteenth name lets month 12 from day 22 wrap round to
        // 摩羯座, and a month outside 1 to 12 throws.
        return NAMES[day < FIRST_DAYS[month - 1] ? month - 1 : month];
    }

    /**
     * 生日页与星座名一起显示的数字：到今天的周岁（没有生日时为 0）。
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts one while this year's birthday has not come yet. Both sides use the zero-based
        // Calendar.MONTH, so the comparison holds, and a birthday in the future is raised to 0
        // below.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
