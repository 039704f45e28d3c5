/*
 * Wraps one private SharedPreferences file, "im_shared_txt", opened through ImClient's context,
 * and offers typed getters and setters, per-user notification flags, login fields and a stored
 * IMOptions object. The constructor creates one Editor, and every put method reuses it. Commit
 * variants write to disk synchronously before returning. Async variants use apply, which updates
 * memory at once and writes later. Getters return the caller's default for an empty key. The
 * per-user flags build their key by prefixing ImClient's current user id to a key constant.
 * IMOptions is Java-serialized, Base64-encoded and kept as a string.
 */
package com.talnoza.imkit.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.chat.IMOptions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.ThreadPoolManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ImPreferences {
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_VERSION_MODES = "versionModes";
	private static final String KEY_IM_OPTIONS = "imOptions";
	public static final String KEY_NOTIFY_SHOW_CALL_DIALOG = "shared_notify_show_call_dialog";
	public static final String KEY_NOTIFY_SHOW_CALL_VOICE = "shared_notify_show_call_voice";
	public static final String KEY_NOTIFY_SHOW_MESSAGE_INFO = "shared_notify_show_message_info";
	public static final String KEY_NOTIFY_SHOW_MESSAGE_VIBRATE = "shared_notify_show_message_vibrate";
	public static final String KEY_NOTIFY_SHOW_MESSAGE_VOICE = "shared_notify_show_message_voice";
	public static final String KEY_MSG_NOTIFY_SWITCH_SHOWED = "shared_msg_notify_switch_showed";
	public static final String KEY_NOTIFY_RECEIVE_NEWS = "shared_notify_receive_news";
	public static final String KEY_NOTIFY_SHOW_NEW_DYNAMIC = "shared_notify_show_new_dynamic";
	public static final String KEY_SHARED_MY_GUIDE = "shared_my_guide";
	public static final String KEY_SPACE_SPLASH = "shared_space_splash";
	public static final String KEY_AUTH_NAME = "AuthName";
	public static final String KEY_VERIFY_CODE = "VerifyCode";
	public static final String KEY_NOT_READ_DYNAMIC_COUNT = "notReadDynamicCount";
	public static final String KEY_LAST_NOTIFY_TIME="lastNotifyTime";

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Built on the first getInstance call. The constructor reads ImClient's context, so that
	 * context must already be set by then.
	 */
	private static ImPreferences instance;

	/**
	 * The outer check skips locking once the instance exists. The inner check stops two threads
	 * that both passed the outer check from each constructing one.
	 */
	public static ImPreferences getInstance() {
		if (instance == null) {
			synchronized (ImPreferences.class) {
				if (instance == null) {
					instance = new ImPreferences();
				}
			}
		}
		return instance;
	}

	private ImPreferences(){
	// 应该改成一次性新建成功，后面就不用再判断editor是不是null了
	preferences = ImClient.getInstance().getContext().getSharedPreferences("im_shared_txt", Context.MODE_PRIVATE);
	// This single editor is shared by every put, remove and clear method below, each of which
	// writes it out straight away.
	editor = preferences.edit();
	editor.apply();
	}

	public SharedPreferences getPreferences() {
		if(preferences==null)
			new ImPreferences();
			return preferences;
	}

	public void remove(@NonNull String key){
		if (!TextUtils.isEmpty(key) && editor != null) {
			editor.remove(key).commit();
		}
	}

	/**
	 * The key only has to be non-empty for the call to proceed. Every entry in the file is
	 * cleared, not just that key.
	 */
	public void clearAll(@NonNull String key){
		if (!TextUtils.isEmpty(key) && editor != null) {
			editor.clear().commit();
		}
	}

	/**
	 * A null value is skipped rather than stored, so this cannot be used to blank a key. Use
	 * remove for that.
	 */
	public void putStringCommit(@NonNull String key, String value) {
		if (!TextUtils.isEmpty(key) && value != null && editor != null) {
			editor.putString(key, value).commit();
		}
	}

	public void putStringAsync(@NonNull String key, String value) {
		if (!TextUtils.isEmpty(key) && value != null && editor != null) {
			editor.putString(key, value).apply();
		}
	}

	public void putIntCommit(@NonNull String key, int value) {
		if (!TextUtils.isEmpty(key) && editor != null) {
			editor.putInt(key, value).commit();
		}
	}

	public void putIntAsync(@NonNull String key, int value) {
		if (!TextUtils.isEmpty(key) && editor != null) {
			editor.putInt(key, value).apply();
		}
	}

	public void putLongCommit(@NonNull String key, long value) {
		if (!TextUtils.isEmpty(key) && editor != null) {
			editor.putLong(key, value).commit();
		}
	}

	public void putBooleanCommit(@NonNull String key, boolean value) {
		if (!TextUtils.isEmpty(key) && editor != null) {
			editor.putBoolean(key, value).commit();
		}
	}

	public void putBooleanAsync(@NonNull String key, boolean value) {
		if (!TextUtils.isEmpty(key) && editor != null) {
			editor.putBoolean(key, value).apply();
		}
	}

	/**
	 * The SharedPreferences typed getters throw ClassCastException when a key holds a different
	 * type, for example a key written with putString and read with getInt.
	 */
	public String getString(@NonNull String key, String def) {
		return !TextUtils.isEmpty(key) && preferences != null ? preferences.getString(key, def) : def;
	}

	public int getInt(@NonNull String key, int def) {
		return !TextUtils.isEmpty(key) && preferences != null ? preferences.getInt(key, def) : def;
	}

	public long getLong(@NonNull String key, long def) {
		return !TextUtils.isEmpty(key) && preferences != null ? preferences.getLong(key, def) : def;
	}

	public boolean getBoolean(@NonNull String key, boolean def) {
		return !TextUtils.isEmpty(key) && preferences != null ? preferences.getBoolean(key, def) : def;
	}
	/**
	 * Unlike the getters, this method has no empty-key or null guard.
	 */
	public boolean contains(String key){
		return preferences.contains(key);
	}

	/**
	 * The value is stored according to its runtime type. Any other type is stored through
	 * toString, so a Double 1.5 becomes the string "1.5" and can only be read back as a String.
	 * The whole change is committed synchronously at the end.
	 */
	public void putValue(@NonNull String key, @NonNull Object object) {
		if (TextUtils.isEmpty(key) || object == null || editor == null) {
			return;
		}
		if (object instanceof String)		 {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer)
		{
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float)
		{
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long)
		{
			editor.putLong(key, (Long) object);
		} else
		{
			editor.putString(key, object.toString());
		}
		editor.commit();
	}

	/**
	 * The getter is chosen from the default's type, so the default decides how the key is read. A
	 * null default reaches the last branch and returns the stored string or null. An empty key
	 * returns the default without reading the file.
	 */
	public Object getValue(@NonNull String key, Object defaultObject) {

		if (!TextUtils.isEmpty(key))
		{
			if (defaultObject instanceof String)
			{
				return preferences.getString(key, (String) defaultObject);
			} else if (defaultObject instanceof Integer)
			{
				return preferences.getInt(key, (Integer) defaultObject);
			} else if (defaultObject instanceof Boolean)
			{
				return preferences.getBoolean(key, (Boolean) defaultObject);
			} else if (defaultObject instanceof Float)
			{
				return preferences.getFloat(key, (Float) defaultObject);
			} else if (defaultObject instanceof Long)
			{
				return preferences.getLong(key, (Long) defaultObject);
			} else
			{
				return preferences.getString(key, (String) defaultObject);
			}
		}

		return defaultObject;
	}

	/**
	 * With a null or empty set, nothing is written and any existing value stays in place. On older
	 * API levels, each value is written followed by ImConstants.SET_SEPARATOR, so {"a","b"}
	 * becomes a, separator, b, separator, in the set's iteration order.
	 */
	@SuppressLint("NewApi")
	public static void putStringSet(SharedPreferences preferences, String key, Set<String> values){
		if(preferences==null){
			preferences = ImPreferences.getInstance().getPreferences();
		}
		if(preferences==null||TextUtils.isEmpty(key)) {
			return;
		}
		if(values == null || values.isEmpty()){
           return;
		}
		// Build.VERSION.SDK holds the API level as a string, so it is parsed before being
		// compared.
		int apiVersion=Integer.valueOf(Build.VERSION.SDK);
		if(apiVersion>=Build.VERSION_CODES.HONEYCOMB){
			preferences.edit().putStringSet(key, values).commit();
		} else {
			StringBuffer sb = new StringBuffer();
			for (String value : values) {
				sb.append(value).append(ImConstants.SET_SEPARATOR);
			}
			preferences.edit().putString(key, sb.toString()).commit();
		}
	}

	@SuppressLint("NewApi")
	public static Set<String> getStringSet(SharedPreferences preferences, String key){
		if(preferences == null) {
			preferences = ImPreferences.getInstance().getPreferences();
		}
		if(preferences == null||TextUtils.isEmpty(key)) {
           return null;
		}
		int apiVersion=Integer.valueOf(Build.VERSION.SDK);
		if(apiVersion>=Build.VERSION_CODES.HONEYCOMB){
			return preferences.getStringSet(key,null);
		} else {
			//确定源字符串的分隔符
			String str = preferences.getString(key, null);
			if (str != null) {
				// split treats the separator as a regular expression and drops trailing empty
				// strings. The trailing separator written by putStringSet therefore adds no empty
				// element.
				String[] stringArray = str.split(ImConstants.SET_SEPARATOR);
				return new HashSet<>(Arrays.asList(stringArray));
			}
		}
		return null;
	}

	/**
	 * 判断是否接收新通知
	 *
	 * @return
	 */
	public boolean isReceiveNews() {
		// The key is the current user id followed by the constant, so user id "42" reads
		// "42shared_notify_receive_news". The flag counts as on until it has been written.
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_NOTIFY_RECEIVE_NEWS, true);
	}

	/**
	 * 判断是否需要显示消息提醒开关
	 *
	 * @return
	 */
	public boolean isMsgNotifySwitchShowed() {
		// Unlike the sibling flags, this one defaults to false when it has never been written for
		// the current user.
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_MSG_NOTIFY_SWITCH_SHOWED, false);
	}

	/**
	 * 判断是否需显示通话对话框
	 *
	 * @return
	 */
	public boolean isShowCallDialog() {
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_NOTIFY_SHOW_CALL_DIALOG, true);
	}

	/**
	 * 通话是否播放声音
	 *
	 * @return
	 */
	public boolean isShowCallVoice() {
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_NOTIFY_SHOW_CALL_VOICE, true);
	}

	/**
	 * 是否显示消息通知
	 *
	 * @return
	 */
	public boolean isShowMessageInfo() {
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_NOTIFY_SHOW_MESSAGE_INFO, true);
	}

	/**
	 * 新消息是否播放声音
	 *
	 * @return
	 */
	public boolean isShowMessageVoice() {
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_NOTIFY_SHOW_MESSAGE_VOICE, true);
	}

	/**
	 * 新消息是否震动
	 *
	 * @return
	 */
	public boolean isShowMessageVibrate() {
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_NOTIFY_SHOW_MESSAGE_VIBRATE, true);
	}

	/**
	 * 是否显示动态新消息
	 *
	 * @return
	 */
	public boolean isShowNewDynamic() {
		return getInstance().getBoolean(ImClient.getInstance().getUserId() + KEY_NOTIFY_SHOW_NEW_DYNAMIC, true);
	}

	/**
	 * Both fields go into one commit, and the method returns that commit's success flag.
	 */
	public boolean saveUser(String userId,String token){
		editor.putString(KEY_USER_ID, userId)
				.putString(KEY_TOKEN,token);
		return editor.commit();
	}

	public void saveImOptions(final IMOptions options) {
		// On the main thread, serializing and committing are moved to the mixed pool so disk work
		// does not block the UI. On any other thread they run inline.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			ThreadPoolManager.getMixedPool().execute(new Runnable() {
				@Override
				public void run() {
					writeImOptions(options);
				}
			});
		} else {
			writeImOptions(options);
		}
	}

	/**
	 * Reverses writeImOptions by Base64-decoding and then deserializing. A missing value returns
	 * null, and so does any decode or class error, after the error is printed.
	 */
	public IMOptions getImOptions() {
		String imOptionsStr = getString(KEY_IM_OPTIONS, null);
		if(TextUtils.isEmpty(imOptionsStr)){
			return null;
		}
		ObjectInputStream ois;
		IMOptions imOptions = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(imOptionsStr, Base64.DEFAULT));
			ois = new ObjectInputStream(bais);
			try {
				imOptions = (IMOptions) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return imOptions;
	}

	/**
	 * If serialization fails, for example on a field that is not serializable, the IOException is
	 * printed and no value is stored.
	 */
	private void writeImOptions(IMOptions options) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(options);
			putValue(KEY_IM_OPTIONS, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fields are overwritten with empty strings rather than removed. After this, the static
	 * getters return "" and isLoggedIn returns false.
	 */
	public boolean clearUser(){
		editor.putString(KEY_USER_ID, "")
				.putString(KEY_PASSWORD, "")
				.putString(KEY_TOKEN, "");
		return editor.commit();
	}

	public static String getToken() {
		return getInstance().getString(KEY_TOKEN, "");
	}

	public static String getUserId() {
		return getInstance().getString(KEY_USER_ID, "");
	}

	public static String getPassword() {
		return getInstance().getString(KEY_PASSWORD, "");
	}

	/**
	 * Only the token decides the result; the user id and password are not checked.
	 */
	public static boolean isLoggedIn() {
		String pwd = getInstance().getString(KEY_TOKEN, "");
		if (pwd == null || "".equals(pwd)) {
			return false;
		} else {
			return true;
		}
	}
}
