/*
 * Callback for a three-option menu, indexed 0 to 2, applied to a list position.
 */
package com.talnoza.kefang.ui.user.care;

public interface CareMenuListener {

    @interface OptionType {}
    int OPTION_FIRST = 0;
    int OPTION_SECOND = 1;
    int OPTION_THIRD = 2;
    void onOptionSelected(@OptionType int optionType, int position);

}
