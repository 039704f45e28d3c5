/*
 * Declares three int constants, 0 to 2, named for normal, edit and delete modes.
 */
package com.talnoza.kefang.ui.find.dynamic.user;

public interface DynamicTypes {
    int TYPE_NORMAL = 0;
    int TYPE_EDIT = 1;
    int TYPE_DELETE = 2;
}
