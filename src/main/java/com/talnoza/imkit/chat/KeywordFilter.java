/*
 * Combines two jobs: per-device login state and keyword matching on text. The device part compares
 * the server's stored device id with this device's own and, using a timestamp saved per user in
 * ImPreferences, decides whether the login counts as recent. The keyword part turns a set of words
 * into one regex of literal alternatives and caches two such patterns, one for checking and one
 * for replacing. Each pattern is built on first use from a saved set unless a setter supplied it
 * first. Once cached, it is not rebuilt from preferences, so only the setters change it.
 */
package com.talnoza.imkit.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.ImPreferences;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordFilter {

    /**
     * Starts true in the constructor; ImClient.logout sets it back to true.
     */
    private boolean active;
    private boolean serverMatched = false;
    private boolean serverFlag;
    private Context context;

    public Context getContext() {
        // Falls back to the client's context when this object was constructed with null.
        return context == null ? ImClient.getInstance().getContext() : context;
    }

    private static long lastSyncTime;
    private Pattern keywordPattern = null;
    private Pattern replacePattern = null;

    public static long getLastSyncTime() {
        return lastSyncTime;
    }

    public static void setLastSyncTime(long lastSyncTime) {
        KeywordFilter.lastSyncTime = lastSyncTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    private Long lastLoginTime;
    private String imei;

    // 设置imei
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public boolean isServerMatched() {
        return serverMatched;
    }

    public boolean isServerFlag() {
        return serverFlag;
    }

    public void setServerFlag(boolean serverFlag) {
        this.serverFlag = serverFlag;
    }

    public KeywordFilter(Context context) {
        this.context = context;
        active = true;
    }

    public void checkServerAndDevice(String serverImei, String userId) {
        final String deviceId = KeywordFilter.getDeviceId();
        Logger.verbose("GOOD_DA", "服务器：" + serverImei + ", +设备:" + deviceId + ",本机上次登录时间:" + isLoginRecent(userId));
        // Matches only when serverImei is non-empty, equals this device's id, and the user's time was
        // recorded within the last 5 days.
        if (!TextUtils.isEmpty(serverImei) && serverImei.equals(deviceId) && isLoginRecent(userId)) {
            serverMatched = true;
        } else {
            serverMatched = false;
            // On a mismatch the current time is stored for this user. A check within the next 5
            // days then passes the time condition.
            ImPreferences.getInstance().putLongCommit("imei_id_" + userId, System.currentTimeMillis());
        }
    }

    private static String deviceId;

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            // Cached in a static field; an empty or null result makes the next call ask IMTools
            // again.
            deviceId = IMTools.getImei(ImClient.getInstance().getContext());
        }
        return deviceId;
    }

    public static int maxCacheSize = 20;

    /**
     * 设置关键词
     *
     * @param keywords
     */
    public void setKeywords(Set<String> keywords) {

        // Replaces any cached pattern at once; the saved set is not read after this.
        keywordPattern = Pattern.compile(buildPattern(keywords));
    }


    /**
     * 设置替换关键词
     */
    public void setReplaceKeywords(Set<String> keywords) {

        replacePattern = Pattern.compile(buildPattern(keywords));
    }

    /**
     * 判断是否含有关键词
     *
     * @param content
     * @return
     */
    public boolean containsKeyword(String content) {

        if (keywordPattern != null) {

            // Once a pattern is cached, matching never goes back to preferences; content must be
            // non-null, since Pattern.matcher throws NullPointerException on null input.
            return keywordPattern.matcher(content).find();
        }

        // Loads the saved set on first use when no setter has run; if this returns null,
        // buildPattern throws.
        Set<String> keywords = ImPreferences.getStringSet((SharedPreferences) null, "keywords_7");

        keywordPattern = Pattern.compile(buildPattern(keywords));

        return keywordPattern.matcher(content).find();
    }

    public String replaceKeywords(String content, String replace) {


        if (replacePattern != null) {


            // Matcher.replaceAll treats $ and backslash in replace as group references and
            // escapes, so a literal dollar sign must be passed through Matcher.quoteReplacement by
            // the caller.
            return replacePattern.matcher(content).replaceAll(replace);
        }

        Set<String> replaceKeywords = ImPreferences.getStringSet((SharedPreferences) null, "keywords_8");

        replacePattern = Pattern.compile(buildPattern(replaceKeywords));

        return replacePattern.matcher(content).replaceAll(replace);
    }
    /**
     * 判断是否带有替代关键字
     * @param content
     * @return
     */
    public boolean matchesReplaceKeyword(String content){

        // Empty or null content returns false before any pattern is loaded.
        if (TextUtils.isEmpty(content))
            return false;
        if (replacePattern == null) {
            Set<String> replaceKeywords = ImPreferences.getStringSet((SharedPreferences) null, "keywords_8");

             replacePattern = Pattern.compile(buildPattern(replaceKeywords));
        }

        return replacePattern.matcher(content).find();
    }

    /**
     * 一个文本中的所有包括的指定的敏感字匹配的Matcher
     * @param content
     * @return
     */
    public Matcher getReplaceMatcher(String content){

        if (replacePattern != null) {
            return replacePattern.matcher(content);
        }

        Set<String> replaceKeywords = ImPreferences.getStringSet((SharedPreferences) null, "keywords_8");

        // Unlike the other loaders, a null saved set is handled here by returning null, so callers
        // must check the returned Matcher for null.
        if (replaceKeywords != null){
            replacePattern = Pattern.compile(buildPattern(replaceKeywords));
            return replacePattern.matcher(content);
        }
        return null;
    }


    /**
     * 构造正则表达式
     *
     * @param keywords
     * @return
     */
    private String buildPattern(Set<String> keywords) {

        // Example: {"a+b", "c"} becomes (?:\Qa+b\E|\Qc\E). A null set throws NullPointerException at
        // size().
        StringBuffer pattern = new StringBuffer("(?:");

        int count = keywords.size();
        if (count == 0) {
            return "(?!)";
        }
        int i = 0;

        for (String keyword : keywords) {
            // Every keyword is matched literally, including '+' and any other regex character.
            keyword = Pattern.quote(keyword);
            pattern.append(keyword);
            // Adds a bar after every keyword except the last; three keywords give two bars.
            if (i < count - 1) {
                pattern.append("|");
            }
            i++;
        }

        // An empty set yields "(?!)", which never matches, so find() returns false for any content.
        pattern.append(")");

        return pattern.toString();
    }

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        KeywordFilter.enabled = enabled;
    }

    public boolean isLoginRecent(String userId) {
        long lastLoginTime = ImPreferences.getInstance().getLong("imei_id_" + userId, 0);

        // Integer division truncates to whole days: 5 days 23 hours gives 5 and passes, while 6
        // days gives 6 and fails. A missing entry reads as 0, which gives a very large day count
        // and false.
        long diffTime = (System.currentTimeMillis() - lastLoginTime) / 1000 / 60 / 60 / 24;

        if (diffTime <= 5) {
            return true;
        }
        return false;
    }
}
