/*
 * Source-retained annotation holding int constants 0 to 2; AttentionDynamicInfoPresenter tags
 * loaded dynamics with TYPE_SECOND.
 */
package com.talnoza.kefang.ui.find.dynamic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DynamicTypeFirst {
    int TYPE_FIRST = 0;
    int TYPE_SECOND = 1;
    int TYPE_THIRD = 2;
}
