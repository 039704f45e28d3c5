/*
 * Turns Chinese characters into lowercase, toneless pinyin for sorting contacts by initial, using
 * one shared pinyin4j output format. The holder class creates the single instance on the first
 * getInstance call, and the format is set up only in the constructor.
 */
package com.talnoza.kefang.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音, 用于通讯录按首字母排序
 */
public class CharacterParser {
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final CharacterParser INSTANCE = new CharacterParser();
    }

    /** 汉字换成拼音(取第一个读音), 其他字符不变; null 返回空串 */
    public String convert(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for characters it has no reading for, so letters, digits
                // and symbols fall to the else branch and are kept as they are; for 张a the result
                // is zhanga.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
