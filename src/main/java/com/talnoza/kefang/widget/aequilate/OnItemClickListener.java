/*
 * Callback that receives the adapter position of a clicked grid item.
 */
package com.talnoza.kefang.widget.aequilate;

public interface OnItemClickListener {

    public  void onItemClick(int position);
}
