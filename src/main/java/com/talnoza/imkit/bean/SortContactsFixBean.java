/*
 * Fixed list entry with no data (Void), an icon resource and an optional background color. Because
 * data is always null, SortBean.equals treats each entry as equal only to itself.
 */
package com.talnoza.imkit.bean;

public class SortContactsFixBean extends SortBean<Void> {
    /**
     * Hides the parent's name; getName and setName are overridden to use this field, so the
     * parent's name stays null.
     */
    private String name;
    private int iconRes;
    private int mBgColor;

    /**
     * Leaves mBgColor at 0; the four-argument constructor sets it.
     */
    public SortContactsFixBean(String sortStr, String name, int iconRes) {
        super(sortStr, null);
        this.name = name;
        this.iconRes = iconRes;
    }

    /**
     * @param bgColor 手机联系人默认背景色
     */
    public SortContactsFixBean(String sortStr, String name, int iconRes, int bgColor) {
        super(sortStr, null);
        this.name = name;
        this.iconRes = iconRes;
        this.mBgColor = bgColor;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getmBgColor() {
        return mBgColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
