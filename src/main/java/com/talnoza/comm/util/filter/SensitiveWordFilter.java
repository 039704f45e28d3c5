/*
 * Finds words from character tries in text and marks or replaces them. buildTrie turns a word set
 * into nested maps keyed by character, where each node carries an "isEnd" flag. The public
 * wordTrie, startTrie and middleTrie fields hold such tries, and matchLength reads them.
 * findMatches runs matchLength at each position of the segmented text and collects the hits, and
 * highlightSensitive paints those hits in an EditText. One shared instance is reached through
 * getInstance, so its tries and word sets are shared by all callers.
 */
package com.talnoza.comm.util.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SensitiveWordFilter  敏感词过滤器
 */

public class SensitiveWordFilter {

    private Map cache = null;
    private Set<String> sensitiveWords = new HashSet<>();
    private Set<String> stopWords = new HashSet<>();
    private Set<String> exemptWords = new HashSet<>();
    /**
     * Tries built by buildTrie: the keys are Character and the values are nested maps despite the
     * declared String types. matchLength picks among these tries by scan mode.
     */
    public HashMap<String, String> wordTrie;
    public HashMap<String, String> startTrie;
    public HashMap<String, String> middleTrie;
    /**
     * Static, so calling setUpdateTime on any instance changes what getUpdateTime returns for all
     * callers.
     */
    private static String updateTime = "2018-09-04 17:21:16";

    /**
     * Passed as the match argument of matchLength: 1 stops at the first complete word found, while
     * 2 keeps walking to the longest.
     */
    public static final int MODE_WORD_TRIE = 1;
    public static final int MODE_START_TRIE = 2;

    /**
     * Select the trie that matchLength walks: SINGLE uses wordTrie, DOUBLE uses startTrie only
     * from position 0, and any other value tries startTrie, middleTrie and wordTrie for the first
     * character.
     */
    public static final int SCAN_SINGLE = 1;
    public static final int SCAN_DOUBLE = 2;
    public static final int SCAN_TRIPLE = 3;

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static SensitiveWordFilter instance = new SensitiveWordFilter();
    }

    /**
     * The getters hand out these very sets, so changes a caller makes to them are seen by the
     * shared instance.
     */
    public Set<String> getSensitiveWords() {
        return sensitiveWords;
    }

    public Set<String> getStopWords() {
        return stopWords;
    }

    public Set<String> getExemptWords() {
        return exemptWords;
    }

    /*更新时间*/
    public void setUpdateTime(String updateTime) {
        SensitiveWordFilter.updateTime = updateTime;
    }

    public static String getUpdateTime() {
        return updateTime;
    }

    public static SensitiveWordFilter getInstance() {
        return InstanceHolder.instance;
    }

    public void release() {
    }

    @Deprecated
    public boolean containsSensitive(String text, @ScanMode int scanMode) {
        return false;
    }

    /*敏感词检测*/
    public Set<String> findSensitiveWords(String content, @ScanMode int scanMode) {
        return new HashSet<>();
    }

    /*文本分词求和*/
    public Set<String> findDistinctWords(String content, @ScanMode int scanMode) {
        Set<String> set = new HashSet<String>();
        WordSegmenter wordSegmenter = new WordSegmenter();
        wordSegmenter.segment(content, 1);
        return set;
    }

    /*文本匹配*/
    public ArrayList<String> findMatches(String content, int match, int scanMode) {
        ArrayList<String> result = new ArrayList<String>();
        WordSegmenter wordSegmenter = new WordSegmenter();
        String segStr = wordSegmenter.segment(content, 1);
        // A hit of length n at i adds content[i, i+n) and sets i so that the loop increment lands
        // on i+n; for example, a hit of 3 at i=2 resumes at 5. Results of 0 or -1 add nothing.
        for (int i = 0; i < segStr.length(); i++) {
            int length = matchLength(segStr, i, match, scanMode);
            if (length >= 1) {
                result.add(content.substring(i, i + length));
                i = i + length - 1;
            }
        }
        return result;
    }

    /**
     * 文本替换：将找到的敏感词替换为等长的重复replaceWith
     *
     * @return 返回替换后的内容
     */
    public String replaceSensitive(String content, @ScanMode int scanMode, String replaceWith) {
        Set<String> allFindWatchWord = findSensitiveWords(content, scanMode);
        String contentNew = content;
        // Each found word is replaced by replaceWith repeated once per character of the word, so
        // "abc" with "*" becomes "***".
        for (String item : allFindWatchWord) {
            contentNew = contentNew.replaceAll(item,
                    repeat(replaceWith, item.length()));
        }
        return contentNew;
    }

    /**
     * 输入框原句匹配
     */
    public boolean highlightSensitive(EditText editText, int scanMode) {
        String text = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            SpannableString ss = new SpannableString(text);              //生成一个SpannableString对象，以便使用setSpan方法
            ArrayList<String> findSelectedTag = findMatches(text, MODE_WORD_TRIE, scanMode);
            int i = 0;          //避免重复词语
            for (String selectedWord : findSelectedTag) {
                // Searching from the end of the previous hit maps a repeated word to its next
                // occurrence; for example, "abab" with hits ab, ab gives spans 0-2 and then 2-4.
                int start = text.indexOf(selectedWord, i);
                int end = start + selectedWord.length();
                int bCol = Color.parseColor("#FFCE87");
                ss.setSpan(new BackgroundColorSpan(bCol), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      //只对ss中的特定区间设置BackgroundColorSpan(背景颜色)
                i = start + selectedWord.length();
            }
            if (findSelectedTag.size() > 0) {
                editText.setText(ss);
                // Puts the cursor after the last character of the new text.
                editText.setSelection(editText.getText().toString().length());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns s joined count times; any count below 2 returns s once.
     */
    private String repeat(String s, int count) {
        String result = s;
        for (int i = 1; i < count; ++i) {
            result += s;
        }
        return result;
    }

    /**
     * 用startTrie或者middleTrie或wordTrie来判断,返回成功匹配的文字长度
     *
     * @param match   为1时遇到第一个完整词即停止,否则继续向后匹配
     */
    public int matchLength(String content, int start, int match, int scanMode) {
        // Returns -1 when the trie this mode needs is missing or empty. Returns 0 when no complete
        // word of at least two characters was walked. Otherwise returns the length of the last
        // complete word walked.
        Map curMap = null;
        // Each mode starts from its own root, and a missing or empty root ends the call with -1.
        // The combined mode is the exception: it needs only startTrie or wordTrie to exist.
        if (scanMode == SCAN_SINGLE) {
            if (wordTrie == null || wordTrie.size() == 0) {
                return -1;
            }
            curMap = wordTrie;
        } else if (scanMode == SCAN_DOUBLE) {
            if (startTrie == null || startTrie.size() == 0) {
                return -1;
            }
            curMap = startTrie;
        } else {
            if (startTrie == null && wordTrie == null) {
                return -1;
            }
            curMap = null;
        }
        // In the combined mode curMap becomes a scratch map that the first-character step fills
        // from a root trie.
        if (curMap == null) {
            curMap = new HashMap<String, String>();
        }
        int i = start;
        int length = 0;
        boolean isEnd = false;
        int endLength = 0;
        boolean isFirst = true;
        while (i < content.length()) {
            char word = content.charAt(i);
            if (scanMode == SCAN_SINGLE) {
                curMap = (Map) curMap.get(word);
            } else if (scanMode == SCAN_DOUBLE) {
                // In DOUBLE mode matching runs only from position 0; any later start breaks at
                // once and returns 0.
                if (start != 0) {
                    break;
                }
                curMap = (Map) curMap.get(word);
            } else {
                // i == 0 holds only when start is 0, so only words at the very start of the text
                // may begin in startTrie. For that first character startTrie, middleTrie and
                // wordTrie are tried in that order.
                if (i == 0) {
                    curMap.clear();
                    if (startTrie != null) curMap.putAll(startTrie);
                    curMap = (Map) curMap.get(word);//第一次遍历startTrie
                    if (curMap == null) {
                        Map middleMap = new HashMap<String, String>();
                        if (middleTrie != null) middleMap.putAll(middleTrie);
                        curMap = (Map) middleMap.get(word);//第二次遍历middleTrie
                        if (curMap == null) {
                            Map wordMap = new HashMap<String, String>();
                            if (wordTrie != null) wordMap.putAll(wordTrie);
                            curMap = (Map) wordMap.get(word);//第三次遍历wordTrie,最后再判断
                        }
                    }
                    isFirst = false;
                } else if (isFirst) {              //非起始位置的第一个字只查middleTrie和wordTrie
                    // At a later start the first character is looked up in middleTrie, then in
                    // wordTrie.
                    curMap.clear();
                    if (middleTrie != null) curMap.putAll(middleTrie);
                    curMap = (Map) curMap.get(word);
                    if (curMap == null) {
                        Map wordMap = new HashMap<String, String>();
                        if (wordTrie != null) wordMap.putAll(wordTrie);
                        curMap = (Map) wordMap.get(word);
                    }
                    isFirst = false;
                } else {
                    // After the first character, each step follows the child of the current node.
                    curMap = (Map) curMap.get(word);
                }
            }
            if (curMap == null) {
                break;
            }
            length++;                //遍历一次长度加一
            // With match 1 the shortest complete word wins; otherwise the walk goes on and
            // endLength keeps the longest. For example, with "ab" and "abc" in the trie and text
            // "abcd", match 1 gives 2 and match 2 gives 3.
            if ("1".equals(curMap.get("isEnd"))) {
                isEnd = true;           //当map存在时,如果"isEnd"是1,代表完整词
                endLength = length;
                if (1 == match) {
                    break;
                }
            }
            ++i;
        }
        length = endLength;
        // A single-character word gives 0 here, so it never counts as a match.
        if (length < 2 || !isEnd) {
            length = 0;
        }
        return length;
    }

    /**
     * 将存放检测敏感词的HashSet转为HashMap
     */
    public HashMap<String, String> buildTrie(Set<String> words) {
        // A null set gives a null trie.
        if (words == null) {
            return null;
        }
        HashMap<String, String> wordTrie = new HashMap<String, String>(words.size());
        for (String word : words) {
            Map curMap = wordTrie;
            // Shared prefixes reuse nodes. A new node starts with isEnd "0", and the last
            // character of each word sets "1", which a longer word passing through later never
            // resets. For example, {"ab","abc"} gives a→{isEnd 0, b→{isEnd 1, c→{isEnd 1}}}.
            for (int i = 0; i < word.length(); ++i) {
                char state = word.charAt(i);
                Map tmpMap = (Map) curMap.get(state);
                if (tmpMap == null) {
                    tmpMap = new HashMap<String, String>();
                    tmpMap.put("isEnd", "0");
                    curMap.put(state, tmpMap);
                    curMap = tmpMap;
                } else {
                    curMap = tmpMap;
                }
                if (i == word.length() - 1) {
                    curMap.put("isEnd", "1");
                }
            }
        }
        return wordTrie;
    }

    /**
     * 获取sensitiveword文本内字符
     */
    public Set<String> loadWords(Context context) throws Exception {
        Set<String> set = new HashSet<String>();
        InputStreamReader read = null;
        BufferedReader bufferedReader = null;
        try {
            // Each line of the asset file named sensitiveword, read as UTF-8, becomes one entry,
            // and duplicate lines collapse into one.
            InputStream in = context.getAssets().open("sensitiveword");
            read = new InputStreamReader(in, "utf-8");
            bufferedReader = new BufferedReader(read);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                set.add(line);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the InputStreamReader also closes the asset stream it wraps.
            if (read != null) {
                read.close();
            }
        }
        return set;
    }

    /**
     * Source-only annotations mark parameters for tools and leave nothing at runtime; neither one
     * lists allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanMode {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface MatchMode {}
}
