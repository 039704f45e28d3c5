/*
 * Converts between date strings, Date objects and epoch milliseconds, and turns timestamps and
 * second counts into display text for chat screens. The parsers pick a SimpleDateFormat pattern
 * from the input's layout. When parsing fails they log the exception and return null, 0, an empty
 * string or, in one case, the current time. The display helpers compare a timestamp with the
 * current calendar to choose between a time-only form, a yesterday form, a month-day form and a
 * full-year form, several of them delegating the formatting to TimeUtils.formatDate. Every
 * SimpleDateFormat here is created inside the call that uses it.
 */
package com.talnoza.imkit.util;

import android.text.TextUtils;
import android.text.format.Time;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	private static WeakReference<SimpleDateFormat> formatRef;
	public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

	/**
	 * 'T' is checked first because ISO strings also contain '-'; otherwise '/' selects the slash
	 * layout and '-' the dash layout, each with milliseconds when a '.' appears. For example, an
	 * input shaped yyyy-MM-dd HH:mm:ss.SSS has no T or slash but has a dash and a dot, so the dash
	 * pattern with milliseconds is used. Input with none of these separators, null input or a
	 * parse failure returns null.
	 */
	public static Date parseDate(String dateStr) {
		Date date = null;
		SimpleDateFormat format = null;
		if (dateStr == null) { return date; }
		if (dateStr.contains("T")) {
			if(dateStr.contains(".")){
				format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
			}else{
				format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			}
		} else if (dateStr.contains("/")) {
			if(dateStr.contains(".")){
				format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());
			}else{
				format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
			}
		} else if (dateStr.contains("-")) {
			if(dateStr.contains(".")){
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
			}else{
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			}
		}
		if (format != null) {
			try {
				date = format.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * A zero on either side counts as over the gap. The limit is 5 minutes plus 20 ms, that is
	 * 300020 ms, so a difference of exactly 300000 ms returns false.
	 */
	public static boolean isGapOver5Minutes(long l1, long l2) {
		if (l1 == 0 || l2 == 0) return true;
		return Math.abs(l2 - l1) >= 1000 * 60 * 5 + 20;
	}

	/**
	 * This uses the same zero rule with a threshold chosen by the caller, in the same unit as the
	 * arguments; Math.abs makes the argument order irrelevant.
	 */
	public static boolean isGapOverThreshold(long l1, long l2, long threshold) {
		if (l1 == 0 || l2 == 0) return true;
		return Math.abs(l2 - l1) >= threshold;
	}

	/**
	 * 格式化返回消息显示的时间
	 * @return 返回显示文本（例如：15:15、昨天 15:15）
	 */
	public static String formatChatTime(Long chatLong) {
		String ret = "";
		if(chatLong == null) return ret;
		// Year, then month, then day of month are compared with now. The same day gives HH:mm. A
		// day of month one less in the same month gives the yesterday label with the time. Other
		// days of this year give month, day and time, and other years add the year. Null input
		// returns an empty string.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(chatLong);
		// 先判断是不是同一年
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
				if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
					// 同一天
					ret = TimeUtils.formatDate(new Date(chatLong), "HH:mm");
				} else if ((c1.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH)) == 1) {
					ret = "昨天 " + TimeUtils.formatDate(new Date(chatLong), "HH:mm");
				} else {
					ret = TimeUtils.formatDate(new Date(chatLong), "MM月dd日 HH:mm");
				}
			} else {
				ret = TimeUtils.formatDate(new Date(chatLong), "MM月dd日 HH:mm");
			}
		} else {
			ret = TimeUtils.formatDate(new Date(chatLong), "yyyy年MM月dd日 HH:mm");
		}
		return ret;
	}
	
	/**
	 * 格式化返回消息显示的时间(列表用)
	 * @return 返回显示文本（例如：15:15、昨天、3月5日）
	 */
	public static String formatListTime(Long chatLong) {
		String ret = "";
		if(chatLong == null) return ret;
		// The branch order is the same as formatChatTime, but the yesterday case returns only the
		// label with a trailing space, and older dates drop the time and the leading zeros.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(chatLong);
		// 先判断是不是同一年
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
				if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
					// 同一天
					ret = TimeUtils.formatDate(new Date(chatLong), "HH:mm");
				} else if ((c1.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH)) == 1) {
					ret = "昨天 ";
				} else {
					ret = TimeUtils.formatDate(new Date(chatLong), "M月d日");
				}
			} else {
				ret = TimeUtils.formatDate(new Date(chatLong), "M月d日");
			}
		} else {
			ret = TimeUtils.formatDate(new Date(chatLong), "yyyy年M月d日");
		}
		return ret;
	}
	
	/**
	 * 格式化时长
	 * @param second 总的秒数
	 * @return 返回显示文本（例如：01:20 或 01:01:20）
	 */
	public static String formatDuration(int second){
		// Zero or negative input gives 00:00, and hours appear only when nonzero: 59 gives 00:59,
		// while 7325 gives h=2, m=2, s=5, that is 02:02:05. Locale.CHINA keeps the output
		// independent of the device's default locale.
		if(second <= 0){
			return "00:00";
		}else{
			int h = second / 3600;
			int m = second % 3600 / 60;
			int s = second % 60;
			if(h==0){
				return String.format(Locale.CHINA, "%02d:%02d", m, s);
			}else{
				return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
			}
		}
	}
	
	/**
	 * 格式化获取分钟和秒数的秒数部分，如果秒部分小于10，需要进行补0操作
	 * @param second 总的秒数
	 * @return 返回格式化后的分钟和秒的文本显示（例如：3:20）
	 */
	public static String formatMinuteSecond(int second){
		if(second <= 0){
			return "0:00";
		}

		// Minutes are neither capped at 60 nor padded, so 3725 s gives m=62 and s=5, that is
		// 62:05.
		int m = second / 60;
		int s = second % 60;

		String strSecond;
		if(s >= 10) {
			strSecond = String.valueOf(s);
		} else {
			strSecond = "0" + String.valueOf(s);
		}

		return String.valueOf(m) + ":" + strSecond;
	}

	public static String formatRelativeTime(long date)
	{
		// Another year gets the full date and time. A yearDay at least two below today's gets
		// month, day and time. Anything else gets HH:mm only.
		Time then = new Time();
		then.set(date);

		Time now = new Time();
		now.setToNow();

		String format = "";
		if(then.year != now.year) { //跨年
			format = "yyyy-MM-dd HH:mm";
		} else if(now.yearDay - then.yearDay >=2 ) { //相差2天以上
			format = "MM-dd  HH:mm";
		} else {
			format = "HH:mm";
		}
		SimpleDateFormat dateFormat=new SimpleDateFormat(format, Locale.getDefault());
		String retstr = dateFormat.format(date);
		// A five-character result is the HH:mm form, and one leading zero is dropped, so 08:30
		// becomes 8:30.
		if(retstr!=null && retstr.length() == 5) {
			if(retstr.substring(0,1).equals("0")) {
				retstr = retstr.substring(1);
			}
		}
		if(retstr.indexOf("AM") > -1 || retstr.indexOf("PM") > -1) {
			retstr = retstr.replaceAll("AM","上午").replaceAll("PM","下午").replaceAll("am","上午").replaceAll("pm","下午");
		}
		// Only a same-year timestamp exactly one yearDay earlier gets the yesterday prefix, and it
		// is added after the zero trimming with no space, giving 昨天8:30.
		if(then.year != now.year || then.yearDay != now.yearDay) {
			if(then.year == now.year) {
				if(now.yearDay - then.yearDay ==1) {
					retstr = "昨天" + retstr;
				}
			}
		}
		return retstr;
	}

	/**
	 * Every exception is swallowed, so a bad pattern, null text or unparsable text all return
	 * null; the pattern is built with the default locale.
	 */
	public static Date parseWithPattern(String timeString,String pattern) {
		Date outdate = null;
		try {
			SimpleDateFormat dateFormat=new SimpleDateFormat(pattern);
			outdate = dateFormat.parse(timeString);
		} catch(Exception e) {

		}
		return outdate;
	}

	/**
	 * Returns the stored lastNotifyTime preference, or a fixed early slash-layout time when the
	 * stored value is empty.
	 */
	public static String getLastNotifyTime() {
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		String lastNotifyTime =  ImPreferences.getInstance().getString("lastNotifyTime","");
		if(TextUtils.isEmpty(lastNotifyTime)) {
			lastNotifyTime = "2000/01/01 00:00:01";
		}
		return lastNotifyTime;
	}
	
	public static String formatDate(Date time, String pattern){
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(time);
	}
	
	public static String formatDefault(Date time){
		return formatDate(time,"yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatMillis(long time, String pattern){
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(time);
	}

	/**
	 * Parses the dash layout without milliseconds and passes the result to formatRelativeTime;
	 * null or a parse failure leaves the empty string.
	 */
	public static String normalizeDateTime(String dateStr) {
		String result = "";
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = dateFormat.parse(dateStr);
			result = formatRelativeTime(date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The label starts as yyyy年MM月dd日 and becomes the today label when year and yearDay match now,
	 * or the yesterday label when the year matches and the yearDay is one less. A parse failure
	 * returns an empty string.
	 */
	public static String toDayLabel(String dateStr) {
		String result = "";
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date;
		try {
			date = dateFormat.parse(dateStr);
			long time = date.getTime();

			Time then = new Time();
			then.set(time);

			Time now = new Time();
			now.setToNow();

		    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
			result = format.format(time);

			if (then.year == now.year && then.yearDay == now.yearDay) {
		    	result = "今天";
			} else if(then.year==now.year&& now.yearDay-then.yearDay==1){
				result = "昨天";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike the other parsers, a failure here returns the current time rather than null or 0, so
	 * a bad string reads as now.
	 */
	public static Date parseIsoDate(String dateStr) {
		Date result = null;
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			result = dateFormat.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			result = Calendar.getInstance().getTime();
		}
		return result;
	}

	/**
	 * Parses the slash layout and delegates to formatChatTime; a failure returns an empty string.
	 */
	public static String normalizeSlashTime(String dateStr) {
		String result = "";
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date;
		try {
			date = dateFormat.parse(dateStr);
			result = formatChatTime(date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A failure returns 0, which isGapOver5Minutes and isGapOverThreshold treat as over the gap.
	 */
	public static long parseSlashMillis(String dateStr) {
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date;
		long time = 0;
		try {
			date = dateFormat.parse(dateStr);
			time = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static long parseZeroMillis(String dateStr) {
		return 0L;
	}

	/**
	 * Null or empty input returns 0 without parsing. The pattern requires the .SSS part, so a
	 * string without milliseconds fails and also gives 0.
	 */
	public static long parseIsoMillis(String dateStr) {
		long result = 0;
		if(!TextUtils.isEmpty(dateStr)){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			try {
				result = dateFormat.parse(dateStr).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Dash-layout counterpart of parseIsoMillis, with the same 0 result for empty input or
	 * failure.
	 */
	public static long parseMillis(String dateStr) {
		long result = 0;
		if(!TextUtils.isEmpty(dateStr)){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try {
				result = dateFormat.parse(dateStr).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String formatIsoMillis(long millis) {
		String result = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		try {
			result = dateFormat.format(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the text from seconds upward, leaving out zero seconds and zero minutes. For example,
	 * 3605 gives 5秒; the 60 minutes left have remainder 0, so no minute part; then 1 hour, which
	 * yields 1时5秒. Zero returns an empty string.
	 */
	public static String formatDurationChinese(long duration) {
		String ret = "";
		if (duration != 0) {
			if (duration % 60 != 0)
				ret = (duration % 60) + "秒";

			duration /= 60;
			if (duration != 0) {
				if (duration % 60 != 0)
					ret = (duration % 60) + "分" + ret;

				duration /= 60;
				if (duration != 0) {
					ret = duration + "时" + ret;
				}
			}
		}
		return ret;
	}

	/**
	 * Input is in seconds, and anything under 60 returns an empty string. Leftover seconds round
	 * the minute part up, so 125 gives nseconds 5 and 2 minutes, that is 3分钟. Once there is a day
	 * count, a nonzero hour part replaces the minutes, so 90000 (25 h) gives 1天1小时.
	 */
	public static String formatDurationDhm(long duration) {
		String ret = "";
		long nseconds = duration % 60;
		duration /= 60;
		if (duration == 0) return "";
		if (duration % 60 != 0)
			ret = (duration % 60 + (nseconds==0?0:1)) + "分钟";

		duration /= 60;
		if (duration != 0) {
			String hoursText = "";
			if (duration % 24 != 0)
				hoursText = (duration % 24) + "小时";

			duration /= 24;
			if (duration == 0) {
				ret = hoursText + ret;
			} else {
				ret = duration + "天" + (TextUtils.isEmpty(hoursText) ? ret : hoursText);
			}
		}
		return ret;
	}

	/**
	 * Rewrites an ISO string with milliseconds into the dash layout without them; a parse failure
	 * becomes 0, which formats as the epoch instant.
	 */
	public static String normalizeIsoMillis(String dateStr) {
		Long time = parseIsoMillis(dateStr);
		return formatDateTimeMillis(time);
	}

	public static String normalizeSlashMillis(String dateStr) {
		Long time = parseSlashMillis(dateStr);
		return formatDateTimeMillis(time);
	}

	/**
	 * Uses the same branches as formatChatTime, but times from today include seconds, and other
	 * years show only the date.
	 */
	public static String formatChatDetailTime(Long time) {

		String ret = "";
		if(time == null){
			return ret;
		}
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time);
		// 先判断是不是同一年
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
				if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
					// 同一天
					ret = TimeUtils.formatDate(new Date(time), "HH:mm:ss");
				} else if ((c1.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH)) == 1) {
					ret = "昨天 " + TimeUtils.formatDate(new Date(time), "HH:mm");
				} else {
					ret = TimeUtils.formatDate(new Date(time), "MM月dd日 HH:mm");
				}
			} else {
				ret = TimeUtils.formatDate(new Date(time), "MM月dd日 HH:mm");
			}
		} else {
			ret = TimeUtils.formatDate(new Date(time), "yyyy年MM月dd日");
		}
		return ret;
	}

	public static String formatDateTimeMillis(long time) {
		String result = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			result = dateFormat.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The argument is in seconds, not milliseconds; it is multiplied by 1000 before formatting.
	 */
	public static String formatShortMinute(long time) {
		String result = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			result = dateFormat.format(time * 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化时间（输入毫秒时间戳转换为 "分:秒" 格式字符串）
	 *
	 * @param time 目标时间，毫秒时间戳
	 * @return 格式化后的时间字符串
	 */
	public static String formatClock(long time) {
		String result = "";
		if (time <= 0) {
			result = "0:00";
		} else {
			// mm:ss keeps two-digit minutes and shows no hour part, so 65000 ms gives 01:05 rather
			// than the 1:05 that formatMinuteSecond produces.
			SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
			try {
				result = dateFormat.format(time);
			} catch (Exception e) {
				result = "0:00";
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 格式化时间（输入毫秒时间戳转换为 "年-月-日 时:分:秒.毫秒" 格式字符串）
	 *
	 * @param time 目标时间，毫秒时间戳
	 * @return 格式化后的时间字符串
	 */
	public static String formatDateTimeMs(long time) {
		String result = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		try {
			result = dateFormat.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 格式化时间（输入毫秒时间戳转换为 "年-月-日 时:分:秒.毫秒" 格式字符串）
	 *
	 * @param time 目标时间，毫秒时间戳
	 * @return 格式化后的时间字符串
	 */
	public static String formatDateTimeMillis2(long time) {
		// Gives the same output as formatDateTimeMs for the same input.
		String result = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		try {
			result = dateFormat.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化时间（输入毫秒时间戳转换为 "年/月/日 时:分:秒" 格式字符串）
	 *
	 * @param time 目标时间，毫秒时间戳
	 * @return 格式化后的时间字符串
	 */
	public static String formatSlashDateTime(long time) {
		String result = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			result = dateFormat.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
