/*
 * Receives the child index and view of a tapped grid image.
 */
package com.talnoza.kefang.widget.dynamic;

import android.view.View;

public interface OnNineItemClickListener {
    void onItemClick(int position, View v);
}
