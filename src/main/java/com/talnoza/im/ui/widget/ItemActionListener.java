package com.talnoza.im.ui.widget;

/**
 * Four option callbacks, each given the position of the item acted on.
 */
public interface ItemActionListener {
    /**
     * 第一个选项被点击
     */
    void onOptionOne(int position);

    /**
     * 第二个选项被点击
     */
    void onOptionTwo(int position);

    /**
     * 第三个选项被点击
     */
    void onOptionThree(int position);


    /**
     * 第四个选项被点击
     */
    void onOptionFour(int position);

}
