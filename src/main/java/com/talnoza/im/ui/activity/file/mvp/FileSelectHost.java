package com.talnoza.im.ui.activity.file.mvp;

/**
 * 文件选择页面：各 tab 的 Fragment 通过它切换选中项
 */
public interface FileSelectHost<T> {

    /** 选中或取消选中 */
    void togglePhoto(T media);

    /** 已选中的数量 */
    int getSelectedCount();
}
