/*
 * Source-retained annotation holding int constants 0 to 3 for four dynamic tabs.
 */
package com.talnoza.kefang.ui.find.dynamic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DynamicTabType {
    int TYPE_FIRST = 0;
    int TYPE_SECOND = 1;
    int TYPE_THIRD = 2;
    int TYPE_FOURTH = 3;
}
