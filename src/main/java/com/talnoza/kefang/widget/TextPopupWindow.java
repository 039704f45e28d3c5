/*
 * Shows a small text bubble centred above a point next to an anchor view, holding one data item of
 * type T for the click handler. While the bubble is up the anchor is disabled; dismissal
 * re-enables the anchor and drops the reference to it. Tapping the text forwards the click and
 * then closes the bubble.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnoza.kefang.R;

public class TextPopupWindow<T> extends PopupWindow implements View.OnClickListener {

    TextView textView;
    private View anchorView;
    private T data;
    private View.OnClickListener clickListener;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TextPopupWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.prompt_text_view, null);
        textView = (TextView) view.findViewById(R.id.text);
        textView.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (anchorView != null) {
            anchorView.setEnabled(true);
            anchorView = null;
        }

    }

    /**
     * location is a screen point: the bubble is centred on its x, with its bottom edge on its y.
     * Example: a 200 by 80 bubble at (540, 1000) is placed with its top-left corner at (440, 920).
     */
    public void showAboveAnchor(View view, int[] location, String text, T entity) {
        this.data = entity;
        this.anchorView = view;
        // Disabling the anchor keeps it from being tapped again while its bubble is open.
        this.anchorView.setEnabled(false);
        textView.setText(text);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        int width = getContentView().getMeasuredWidth();
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - width / 2, location[1] - height);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        // Dismisses only after the listener has run; the listener can still read getData, since
        // dismiss does not clear data.
        dismiss();
    }
}
