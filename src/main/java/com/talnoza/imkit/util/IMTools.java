/*
 * Static helpers for the IM kit. They cover string joining, cutting and ellipsizing (by chars, GBK
 * bytes or painted width), pinyin sort keys for Chinese text and dp/px conversion. They also cover
 * network, process, service and foreground checks, account-name normalization, call-status text,
 * main-thread dispatch, a persistent device identifier, and small formatting and parsing routines.
 * Two kinds of static state are shared: a pinyin output format and a Random built once in the
 * static block, and an identifier cached by the first successful getImei call. The pinyin string
 * builders call the single-character methods, and ellipsizeToWidth uses isValidXmlChar to pair
 * surrogate halves.
 */
package com.talnoza.imkit.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.comm.R;
import com.talnoza.imkit.chat.ChatConstants;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImSocketServiceImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class IMTools {

	private final static String TAG = IMTools.class.getSimpleName();
	/**
	 * Shared pinyin settings: upper case, no tone marks, and ü written as v. They are set once in
	 * the static block and read by getPinyin and getPinyinInitial.
	 */
	private static net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format;
	private static Random random;
	static {
		format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
		
		random = new Random();
	}

	/**
	 * Returns null, not "", for a null or empty array. Otherwise divide goes only between
	 * elements, e.g. {"a","b","c"} with "," gives "a,b,c".
	 */
	public static String join(String elements[], String divide) {
		String join = null;
		if (elements != null && elements.length != 0) {
			StringBuffer jb = new StringBuffer();

			for (int i = 0; i < elements.length; i++) {
				jb.append(elements[i]);
				if (i != elements.length - 1) {
					jb.append(divide);
				}
			}

			join = jb.toString();
		}
		return join;
	}

	/**
	 * Cuts text to at most length GBK bytes and appends splice only when a cut happens; text that
	 * already fits comes back unchanged without splice.
	 */
	public static String truncateGbk(String text, int length,
			String splice) throws UnsupportedEncodingException {
		String truncateStr = text;
		byte[] temp = text.getBytes("GBK");

		if (temp.length > length) {
			int n = 0;
			// Bytes with the high bit set are negative in Java. An odd count of them in the kept
			// range is taken to mean the cut splits a two-byte character.
			for (int i = 0; i < length; i++) {
				if (temp[i] < 0) {
					n++;
				}
			}
			boolean remainder = (n % 2 == 0);
			if (remainder) {
				truncateStr = new String(temp, 0, length, "GBK") + splice;
			} else {
				// Drops the dangling lead byte, e.g. "ab中" is 4 GBK bytes, so length 3 counts one
				// high-bit byte and only "ab" is kept before splice.
				truncateStr = new String(temp, 0, length - 1, "GBK") + splice;
			}
		}

		return truncateStr;

	}

	/**
	 * From 1000 up the value is shown in kilometres with at most one decimal, e.g. 1534.0 gives
	 * "1.5km", 2000.0 gives "2km" and 850.0 gives "850m".
	 */
	public static String formatDistance(Double distance) {
		DecimalFormat df = new DecimalFormat("##.#");
		String distanceStr = "";

		if (distance >= 1000) {
			distanceStr = df.format((double) distance / 1000) + "km";
		} else {
			distanceStr = df.format(distance) + "m";
		}
		return distanceStr;
	}

	/**
	 * Takes longitude before latitude, while LatLng takes latitude first, so each pair is swapped
	 * when it is built.
	 */
	public static double getDistance(double lng1,double lat1,double lng2,double lat2){
		com.baidu.mapapi.model.LatLng aLL1 = new com.baidu.mapapi.model.LatLng(lat1,lng1);
		com.baidu.mapapi.model.LatLng aLL2 = new com.baidu.mapapi.model.LatLng(lat2,lng2);
		return com.baidu.mapapi.utils.DistanceUtil.getDistance(aLL1,aLL2) ;
	}
	
	/**
	 * Copies by serializing the whole list to memory and reading it back, so the copy shares no
	 * objects with the original. Every element must be Serializable or writeObject throws.
	 */
	public static List deepCopyList(List list) throws IOException,
			ClassNotFoundException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(list);

		ByteArrayInputStream bais = new ByteArrayInputStream(
				baos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bais);
		return (List) ois.readObject();
	}

	/**
	 * UNSPECIFIED specs in both directions give the view's own desired width with no parent limit;
	 * the view is left in the measured state.
	 */
	public static int measureWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	/**
	 * Rebuilds the view's params from its current ones. Left and top margins come from the
	 * arguments; right and bottom margins become left plus current width and top plus current
	 * height. width and height replace the current size only when positive.
	 */
	public static void setMarginAndSize(View view, int left, int top,
			int width, int height) {

		ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
				view.getLayoutParams());
		mlp.setMargins(left, top, left + mlp.width, top + mlp.height);

		// Params of RelativeLayout type are rebuilt as that type; every other type becomes
		// LinearLayout params.
		if (view.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					mlp);
			if (width > 0) {
				params.width = width;
			}
			if (height > 0) {
				params.height = height;
			}
			view.setLayoutParams(params);

		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mlp);
			if (width > 0) {
				params.width = width;
			}
			if (height > 0) {
				params.height = height;
			}
			view.setLayoutParams(params);
		}
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to nearest: at density 2.0, 10.3dp
	 * gives 20.6 + 0.5 = 21.1, so 21. A null context gives 0.
	 */
	public static int dipToPx(Context context, float dip) {
		if (context == null)
			return 0;
		final float SCALE = context.getResources().getDisplayMetrics().density;
		return (int) (dip * SCALE + 0.5f);
	}

	/**
	 * Same rounding the other way: at density 3.0, 50px gives 16.67 + 0.5, so 17.
	 */
	public static int pxToDip(Context context, float px) {
		if (context == null)
			return 0;
		final float SCALE = context.getResources().getDisplayMetrics().density;
		return (int) (px / SCALE + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		// scaledDensity includes the user's font-size setting, so this can differ from dipToPx for
		// the same number. There is no null check on context here.
		final float SCALE = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * SCALE + 0.5f);
	}

	/**
	 * Null when no userId is stored; otherwise a per-user tag, e.g. "server_tag_42" for user 42.
	 */
	public static String getServerTag() {
		String userId = ImPreferences.getInstance().getString(
				"userId", "");
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		return "server_tag_" + userId;
	}

	/**
	 * A null context falls back to the ImClient context. Only that an active network exists and is
	 * available is checked.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null){
			Logger.debug(TAG, "context == null");
			context = ImClient.getInstance().getContext();
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isAvailable());
	}

	/**
	 * True when the active network is of Wi-Fi type, whatever its state; a null context is handled
	 * as in isNetworkAvailable.
	 */
	public static boolean isWifiConnected(Context context) {
		if (context == null){
			Logger.debug(TAG, "context == null");
			context = ImClient.getInstance().getContext();
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Both Wi-Fi address helpers pass the int from WifiManager through longToIp and have no
	 * null-context fallback.
	 */
	public static String getWifiGateway(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		return longToIp(dhcpInfo.gateway);
	}

	public static String getWifiIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo dhcpInfo = wifiManager.getConnectionInfo();
		return longToIp(dhcpInfo.getIpAddress());
	}

	public static String longToIp(long ip) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf((int) (ip & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
		Logger.verbose("IMTools", "ip:" + sb.toString());
		return sb.toString();
	}

	/**
	 * Maps one char to a sort key. Ideographs in U+4E00–U+9FA5 become their first pinyin reading
	 * in the shared format (张 gives "ZHANG"). ASCII letters are upper-cased, any other char gives
	 * "#", and null gives null.
	 */
	public static String getPinyin(Character chineseStr)
			throws BadHanyuPinyinOutputFormatCombination {
		if (chineseStr == null) {
			return null;
		} else {
			if (String.valueOf(chineseStr).matches("[\u4e00-\u9fa5]")) {
				return String.valueOf(net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chineseStr, format)[0]);
			} else if (chineseStr < 'A' || chineseStr > 'Z' && chineseStr < 'a'
					|| chineseStr > 'z') {
				return "#";
			} else
				return String.valueOf(chineseStr).toUpperCase(Locale.getDefault());
		}
	}

	/**
	 * Same classification as getPinyin, but an ideograph gives only the first letter of its first
	 * reading, e.g. 张 gives "Z".
	 */
	public static String getPinyinInitial(Character chineseStr)
			throws BadHanyuPinyinOutputFormatCombination {
		if (chineseStr == null) {
			return null;
		} else {
			if (String.valueOf(chineseStr).matches("[\u4e00-\u9fa5]")) {
				return String.valueOf(net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chineseStr, format)[0].charAt(0));
			} else if (chineseStr < 'A' || chineseStr > 'Z' && chineseStr < 'a'
					|| chineseStr > 'z') {
				return "#";
			} else
				return String.valueOf(chineseStr).toUpperCase(Locale.getDefault());
		}
	}

	/**
	 * Joins getPinyin for each char with no separator, e.g. "张a1" gives "ZHANGA#". Null gives "#"
	 * while an empty string gives "".
	 */
	public static String getPinyinString(String chineseStr) {
		if (chineseStr == null) {
			return "#";
		}

		char[] charArray = chineseStr.toCharArray();

		String chineseStrPinyin = "";

		for (char c : charArray) {
			try {
				chineseStrPinyin += getPinyin(c);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				// A char that fails conversion adds nothing. A failure before anything was added
				// leaves "#" at the start.
				if (TextUtils.isEmpty(chineseStrPinyin)) {
					chineseStrPinyin = "#";
				}
			}
		}

		return chineseStrPinyin;
	}

	/**
	 * The initial of each character through getPinyinInitial, e.g. "ZS" for 张三. Null and failures
	 * are handled as in getPinyinString.
	 */
	public static String getPinyinInitials(String chineseStr) {
		if (chineseStr == null) {
			return "#";
		}

		char[] charArray = chineseStr.toCharArray();

		// As in getPinyinString, an empty input returns "" rather than "#".
		String chineseStrPinyin = "";

		for (char c : charArray) {
			try {
				chineseStrPinyin += getPinyinInitial(c);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				if (TextUtils.isEmpty(chineseStrPinyin)) {
					chineseStrPinyin = "#";
				}
			}
		}

		return chineseStrPinyin;
	}

	/**
	 * True only if a key "keywords_<variant>" exists for every entry of
	 * ChatConstants.KEYWORD_VARIANTS. The stored values are not read, and an empty variant list
	 * gives true.
	 */
	public static boolean hasAllKeywords(SharedPreferences p) {
		for (String keyword : ChatConstants.KEYWORD_VARIANTS) {
			if (!p.contains("keywords_" + keyword)) {
				return false;
			}
		}
		return true;
	}

	public static String toImAccount(String jid) {
		if (!TextUtils.isEmpty(jid)) {
			if (jid != null && jid.contains("/")) {
				jid = jid.substring(0, jid.lastIndexOf("/"));
			}
			if (!jid.contains("@chat.example")) {
				jid += "@chat.example";
			}
		} else {
			jid = "";
		}
		return jid;
	}

	public static String stripDomain(String userName) {
		if (userName != null && userName.contains("@")) {
			userName = userName.substring(0, userName.indexOf("@"));
		} else if (userName == null) {
			userName = "";
		}
		return userName;
	}

	/**
	 * length counts UTF-16 chars and "..." is appended beyond it, so the result can be length + 3
	 * chars. Null or empty text is returned unchanged.
	 */
	public static String ellipsize(String text, int length) {
		if (!TextUtils.isEmpty(text) && length < text.length())
			return text.substring(0, length) + "...";
		else
			return text;
	}

	/**
	 * Same cut as ellipsize, without the suffix.
	 */
	public static String truncate(String text, int length) {
		if (!TextUtils.isEmpty(text) && length < text.length())
			return text.substring(0, length);
		else
			return text;
	}

	public static void highlightText(Context context, TextView tv,
			int highlightColor, String text, String keyword) {
		// highlightColor is a color resource id resolved here. Only the first occurrence of
		// keyword gets colored; without one the plain text is set.
		int kcolor = context.getResources().getColor(highlightColor);
		ForegroundColorSpan fspan = new ForegroundColorSpan(kcolor);

		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int index = text.indexOf(keyword);
		if (index != -1) {
			builder.setSpan(fspan, index, index + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(builder);
		} else {
			tv.setText(text);
		}
	}

	public static String toOrangeHtml(String string) {
		return "<font color=\"#ff7700\">" + string + "</font>";
	}

	/**
	 * The full class name of the top activity of the most recent task must equal one of the list
	 * entries exactly.
	 */
	public static boolean isTopActivity(List<String> runningActivities,
			Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		String shortClassName = runningTaskInfos.get(0).topActivity
				.getClassName();
		Logger.verbose(TAG, "isTopActivity====shortClassName==>"
				+ shortClassName);
		return (runningActivities.contains(shortClassName));
	}

	/**
	 * Substring form of isTopActivity; an empty task list gives false.
	 */
	public static boolean isTopActivityContaining(String substr,
			Context context) {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);

		if (!runningTaskInfos.isEmpty()) {
			String className = runningTaskInfos.get(0).topActivity
					.getClassName();
			Logger.verbose(TAG, "isTopActivity====shortClassName==>"
					+ className);
			result = className.contains(substr);
		}
		return result;
	}

	/**
	 * True when the top activity of the most recent task belongs to this app's package.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
				.getRunningTasks(1);
		return (!runningTaskInfos.isEmpty() && (runningTaskInfos.get(0).topActivity
				.getPackageName().equals(context.getPackageName())));
	}


	public static void stopImService(Context context) {
		Intent it = new Intent(context, ImSocketServiceImpl.class);
		// Stops the IM socket service only when it appears among running services.
		if (isServiceRunning(context, ImSocketServiceImpl.class.getName())) {
			context.stopService(it);
		}
	}

	/**
	 * Scans at most 100 running services for an exact class-name match; an empty list gives false.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(100);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * The main process is named after the package, so processes declared with android:process
	 * return false, as does a null context.
	 */
	public static boolean isMainProcess(Context context) {
		if (context == null)
			return false;
		String currentProcessName = getProcessName(context);
		String packageName = context.getPackageName();
		if (packageName.equals(currentProcessName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds this pid among running app processes and returns that process's name. It returns ""
	 * for a null context or ActivityManager, or when nothing matches. The uids are only logged.
	 */
	public static String getProcessName(Context context) {
		if (context == null)
			return "";

		int pid = android.os.Process.myPid();
		int uid = android.os.Process.myUid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		if (mActivityManager == null)
			return "";
		String processName = "";
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				int newUid = appProcess.uid;
				processName = appProcess.processName;
				Log.i(TAG, "----pid:" + pid + ",uid:" + uid + ",new uid :"
						+ newUid + ",name :" + processName);
			}
		}
		return processName;
	}


	/**
	 * Joins current millis and a random number from 0 to 99998 with no padding, so the length
	 * varies: millis ending in 123 plus 42 give "...12342".
	 */
	public static String generateRandomId() {
		return "" + System.currentTimeMillis() + random.nextInt(99999);
	}

	public static String getCallStatusText(Context context, boolean isLeft,
			int stateId, String networkStatusDesc) {
		// A null context falls back to the ImClient context. Unknown codes give "", and isLeft
		// picks the wording for codes 500, 600 and 1100.
		if (context == null)
			context = ImClient.getInstance().getContext();
		
		String callStatusText;
		switch (stateId) {

		case 300:
			callStatusText = context.getString(R.string.im_mediachat_text_speaking);
			break;

		case 400:
			// Code 400 fills networkStatusDesc into the hangup text when one is given, otherwise
			// it uses the interrupted text.
			if (!TextUtils.isEmpty(networkStatusDesc)) {
				callStatusText = 
						String.format(
								context.getString(R.string.im_mediachat_text_hangup),
								networkStatusDesc);
			} else {
				callStatusText = context.getString(R.string.im_mediachat_text_interrupted);
			}
			break;

		case 500:
			callStatusText = isLeft ? context.getString(R.string.im_mediachat_text_refuse_l) : context.getString(R.string.im_mediachat_text_refuse_r);
			break;

		case 600:
			callStatusText = isLeft ? context.getString(R.string.im_mediachat_text_cancle_r) : context.getString(R.string.im_mediachat_text_cancle_l);
			break;

		case 1100:
			if (!isLeft) {
				callStatusText = context.getString(R.string.im_mediachat_text_busying);
				break;
			}
			// falls through to the interrupted text when isLeft
		case 1600:
			callStatusText = context.getString(R.string.im_mediachat_text_interrupted);
			break;

		case 1000:
			callStatusText = context.getString(R.string.im_mediachat_text_callfail);
			break;

		case 900:
			callStatusText = context.getString(R.string.im_mediachat_text_unanser);
			break;

		default:
			callStatusText = "";
			break;
		}
		return callStatusText;
	}

	public static boolean isMainThread(Thread thread) {
		return Looper.getMainLooper().getThread() == thread;
	}

	/**
	 * On the main thread the task runs inline and completes before this returns; from any other
	 * thread it is posted and runs later.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(runnable);
		}
	}

	/**
	 * Always posts, even from the main thread, so the task never runs inline.
	 */
	public static void runOnMainThreadDelayed(Runnable runnable, int delayMillis) {
		Handler h = new Handler(Looper.getMainLooper());
		h.postDelayed(runnable, delayMillis);
	}

	/**
	 * Process-wide cache of the getImei result; it is set only to non-empty values and never
	 * cleared.
	 */
	private static String cachedImei;
	/**
	 * Sources are tried in order: the cache, the stored "imei" preference, the TelephonyManager
	 * device id, then a new random UUID. A value that is empty or contains nine zeros in a row
	 * counts as missing. A value from the device id or UUID is committed to preferences so later
	 * calls and processes reuse it.
	 */
	public static String getImei(Context context) {
		String IMEI = null;
		if (!TextUtils.isEmpty(cachedImei))
			IMEI = cachedImei;
		else{
			try {
				IMEI = ImPreferences.getInstance().getString(
						"imei", null);
				Logger.verbose(TAG, "sp imei == >" + IMEI);
				if (TextUtils.isEmpty(IMEI)||IMEI.contains("000000000")) {
					IMEI = ((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getDeviceId();
					Logger.verbose(TAG, "phone imei ==>" + IMEI);
					if (TextUtils.isEmpty(IMEI)||IMEI.contains("000000000")) {
						UUID uuid = UUID.randomUUID();
						IMEI = uuid.toString();
						Logger.verbose(TAG, "uuid imei ==>" + IMEI);
					}
					ImPreferences.getInstance().putStringCommit("imei", IMEI);
				}
			} catch (Exception e) {
				// If any step throws, for instance when reading the device id is refused, the
				// stored preference is read again. A UUID is generated and committed if that is
				// missing too.
				Logger.warn(TAG, "imei == '>" + IMEI);
				 if(TextUtils.isEmpty(IMEI)||IMEI.contains("000000000")){
					 IMEI =ImPreferences.getInstance().getString("imei", null);
					 Logger.warn(TAG, "sp imei '==>" + IMEI);
					 if(TextUtils.isEmpty(IMEI)||IMEI.contains("000000000")){
						 UUID uuid = UUID.randomUUID();
						 IMEI = uuid.toString();
						 Logger.warn(TAG, "uuid imei '==>" + IMEI);
						 ImPreferences.getInstance().putStringCommit("imei", IMEI);
					 }
				 }
			}
			if (!TextUtils.isEmpty(IMEI)) {
				cachedImei = IMEI;
			}
		}
		return IMEI;
	}

	public static boolean hasLocationPermission() {
		// Either coarse or fine location counts.
		return hasPermission("android.permission.ACCESS_COARSE_LOCATION") || hasPermission("android.permission.ACCESS_FINE_LOCATION");
	}

	/**
	 * Checks the grant for this app's own package through the ImClient context; any exception,
	 * including a missing context, gives false.
	 */
	public static boolean hasPermission(String permission) {
		boolean result;
		try {
			Context context = ImClient.getInstance().getContext();
			result = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Instance method, unlike the rest. True when the real display height from SystemUtils exceeds
	 * the usable height, the difference being taken as room for a navigation bar.
	 */
	public boolean hasNavigationBar(Context context){
		Point displaySize = SystemUtils.getDisplaySize(context);
		Point realSize  = SystemUtils.getRealDisplaySize(context);
		int extraHeight = realSize.y - displaySize.y;
		if(extraHeight > 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * s2 is returned unchecked, so it may itself be null or empty.
	 */
	public static String firstNonEmpty(String s1, String s2) {
		if (!TextUtils.isEmpty(s1)) {
			return s1;
		}
		return s2;
	}

	/**
	 * Only external storage is checked; unmounted gives false. Free bytes are block size times
	 * available blocks, e.g. 4096 × 1000 = 4,096,000, compared with needSpace.
	 */
	public static boolean hasEnoughStorage(long needSpace) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File rootDirectory = Environment.getExternalStorageDirectory();
			StatFs state = new StatFs(rootDirectory.getPath());
			long blockSize = state.getBlockSize();
			long availableSize = blockSize * state.getAvailableBlocks();
			long totalSize = blockSize * state.getBlockCount();
			long aviSpace = availableSize;

			if (aviSpace >= needSpace) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false for every context, including null.
	 */
	public static boolean isFeatureDisabled(Context context) {
		return false ;
	}

	/**
	 * An empty string, or one DateUtils.parseDate returns null for, gives the current time when
	 * defaultCurrent is set, otherwise 0.
	 */
	public static long parseTimeMillis(String timeString, boolean defaultCurrent) {
		long result = 0;
		if (!TextUtils.isEmpty(timeString)) {
			Date time = DateUtils.parseDate(timeString);
			if (time != null) {
				result = time.getTime();
			} else if (defaultCurrent)
				result = System.currentTimeMillis();
		} else if (defaultCurrent)
			result = System.currentTimeMillis();

		return result;
	}

	/**
	 * A null path gives false instead of throwing.
	 */
	public static final boolean fileExists(String strFile) {
		if (strFile == null)
			return false;

		boolean blnReturn = false;
		File fl = new File(strFile);
		blnReturn = fl.exists();
		return blnReturn;
	}

	public static String formatFloat(float value) {
		return formatDecimal((double) value);
	}

	/**
	 * Always two decimals and at least one integer digit, e.g. 0.5 gives "0.50" and 3 gives
	 * "3.00", using the default locale's symbols.
	 */
	public static String formatDecimal(double value) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(value);

	}


	// true for chars outside the XML character ranges, e.g. surrogate halves
	public static boolean isValidXmlChar(char ch) {
		// Also true for the controls 0x1–0x8, 0xB, 0xC and 0xE–0x1F, and for 0xFFFE and 0xFFFF.
		return !(ch == 0x0 || ch == 0x9 || ch == 0xA || ch == 0xD
				|| (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD) || (ch >= 0x10000 && ch <= 0x10ffff));
	}

	/**
	 * Fits text into maxWidth for the given paint while keeping its end. It keeps the extension
	 * from the last "." (unless the dot is at index 0), the distFromEnd chars before it after
	 * splice, then as many leading chars as fit. Text that already fits is returned unchanged.
	 */
	public static String ellipsizeToWidth(String textToEllipsize, int distFromEnd, String splice, Paint paint, float maxWidth) {
		String ellipsizedText = textToEllipsize;

		StringBuilder ellipsizedTemp = new StringBuilder();
		StringBuilder leftChars = new StringBuilder();
		StringBuilder rightChars = new StringBuilder();
		StringBuilder cuttedWord = new StringBuilder();

		float textWidth = paint.measureText(textToEllipsize);
		if (textWidth > maxWidth) {
			int startPos = textToEllipsize.length() - 1;
			int lastIndex = textToEllipsize.lastIndexOf(".");
			if (lastIndex > 0) {
				startPos = lastIndex - 1;
				cuttedWord.append(textToEllipsize, lastIndex, textToEllipsize.length());
			}

			// two halves of a surrogate pair count as one character
			boolean firstHalf = true;
			int n = 0;

			// Walks left from just before the extension, counting chars until distFromEnd. A
			// distFromEnd of 0 or less never matches, so no splice is added and startPos stays
			// put.
			for (int i = startPos; i != -1; i--) {
				char currentChar = textToEllipsize.charAt(i);
				rightChars.insert(0, currentChar);

				// For chars where isValidXmlChar is true, such as surrogate halves, the first of
				// each pair is not counted, so a pair advances n once.
				if (isValidXmlChar(currentChar)) {
					if (firstHalf) {
						firstHalf = false;
						continue;
					}
					firstHalf = true;
				}

				// Example: "report_final.pdf" with distFromEnd 3 and splice "..." collects "nal",
				// giving cuttedWord "...nal.pdf" and startPos at 'n'.
				if (++n == distFromEnd) {
					cuttedWord.insert(0, rightChars).insert(0, splice);
					startPos = i;
					break;
				}
			}

			// Grows a prefix from the start up to startPos and keeps the longest one that still
			// fits alongside cuttedWord. Skipping first halves means a split pair is never
			// measured. The example could give "repo...nal.pdf".
			for (int j = 0; j != startPos; j++) {
				char currentLeftChar = textToEllipsize.charAt(j);

				leftChars.append(currentLeftChar);

				if (isValidXmlChar(currentLeftChar)) {
					if (firstHalf) {
						firstHalf = false;
						continue;
					}
					firstHalf = true;
				}

				String concatedText = leftChars.toString() + cuttedWord.toString();
				if (!(paint.measureText(concatedText) <= maxWidth)) {
					break;
				}
				ellipsizedTemp.replace(0, ellipsizedTemp.length(), leftChars.toString());
			}

			// If not even the first char fits, ellipsizedTemp is empty and only cuttedWord is
			// returned, which may itself be wider than maxWidth.
			ellipsizedText = ellipsizedTemp.append(cuttedWord).toString();
		}

		return ellipsizedText;
	}
}
