/*
 * Returns the text as is, or an empty string for null, ignoring mode.
 */
package com.talnoza.comm.util.filter;

/**
 * 分词：按字切分，返回与原文逐字对齐的文本（SensitiveWordFilter 用下标回到原文取词）。
 */
public class WordSegmenter {

    /**
     * @param mode 切分模式，按字切分时不影响结果
     */
    public String segment(String text, int mode) {
        return text == null ? "" : text;
    }
}
