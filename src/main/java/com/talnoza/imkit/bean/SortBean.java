/*
 * Wraps any data object with the strings used for letter-sorted lists, plus unread count and check
 * state. Equality follows the wrapped data when there is some, so list lookups match by data
 * rather than by wrapper.
 */
package com.talnoza.imkit.bean;

public class SortBean<T> {
    /**
     * 名字的拼音的第一个字母
     * 显示名字旁边右侧的大写字母
     */
    private String mSortStr;
    private String pinyingName;
    private String name;

    private long msgUnReadCount;
    /**
     * Starts true, so every entry can be checked unless setCheckable(false) is called.
     */
    private boolean checkable = true;

    private boolean isChecked;

    private T data;

    public long getMsgUnReadCount() {
        return msgUnReadCount;
    }

    public void setMsgUnReadCount(long msgUnReadCount) {
        this.msgUnReadCount = msgUnReadCount;
    }

    /**
     * 判断是否可以点击，或者说是确认是否有反应
     */
    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Leaves the sort letters, pinyin and name null; callers that sort must set them later.
     */
    public SortBean(T data) {
        this.data = data;
    }

    public SortBean(String sortStr, T data) {
        mSortStr = sortStr;
        this.data = data;
    }

    public SortBean(String sortStr, String pinyingName, String name, T data) {
        mSortStr = sortStr;
        this.pinyingName = pinyingName;
        this.name = name;
        this.data = data;
    }

    public String getSortLetters() {
        return mSortStr;
    }

    public void setSortLetters(String sortLetters) {
        this.mSortStr = sortLetters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyingName() {
        return pinyingName;
    }

    public void setPinyingName(String pinyingName) {
        this.pinyingName = pinyingName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public T getData() {
        return data;
    }


    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        // beans without data (e.g. fixed entries) fall back to identity
        if (obj != null && obj instanceof SortBean && data != null) {
            SortBean bean = (SortBean) obj;
            return data.equals(bean.data);
        }
        return super.equals(obj);
    }
}
