/*
 * Pairs a mobile contact with its sort letters; both stay null until the setters are called.
 */
package com.talnoza.imkit.bean;

public class SortMobileBean {
    private IMMobileContactBean contactBean;
    private String sortLetters;//显示数据拼音的首字母

    public IMMobileContactBean getContactBean() {
        return contactBean;
    }

    public void setContactBean(IMMobileContactBean contactBean) {
        this.contactBean = contactBean;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
