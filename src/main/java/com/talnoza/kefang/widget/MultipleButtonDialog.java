/*
 * Shows a dialog with a title, an optional subtitle and a vertical list of icon-and-text buttons,
 * all taken from a MultipleDialogData handed to show. onCreate runs on the first show: it inflates
 * the layout, builds a list adapter over the data's items and then attaches the click handler. A
 * tap on a row reports its position to the ItemSelectListener and dismisses the dialog.
 */
package com.talnoza.kefang.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.kefang.R;

import java.util.List;

/**
 * 具备多个按钮的dialog
 */

public class MultipleButtonDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {

    private ItemSelectListener itemListener;
    private TextView contentText;
    private TextView subContentText;
    private RecyclerView buttonList;
    private MultipleDialogData dialogData;
    private BaseQuickAdapter<ButtonItem, BaseViewHolder> buttonAdapter;

    public MultipleButtonDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public MultipleButtonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_multiple_button);
        // Order matters: bindViews creates buttonAdapter, and bindAdapter then registers the item
        // click listener on it.
        bindViews();
        bindAdapter();
    }

    /**
     * Reads dialogData, so show must have stored it first. Because onCreate runs once per
     * instance, the texts and items bound here come from the first show.
     */
    public void bindViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        subContentText = (TextView) findViewById(R.id.tv_content_copy);
        buttonList = (RecyclerView) findViewById(R.id.rv_multiple);
        contentText.setText(dialogData.title);
        subContentText.setText(dialogData.subtitle);
        // The subtitle view is hidden when the subtitle is null or empty, so it takes no space.
        if (TextUtils.isEmpty(dialogData.subtitle)) {
            subContentText.setVisibility(View.GONE);
        }
        buttonList.setLayoutManager(new LinearLayoutManager(getContext()));
        buttonAdapter = new BaseQuickAdapter<ButtonItem, BaseViewHolder>(R.layout.item_dialog_multiple_button, dialogData.items) {
            @Override
            protected void convert(BaseViewHolder helper, ButtonItem item) {
                TextView view = (TextView) helper.getView(R.id.tv_content);
                // textColor is applied as a color value, not a color resource id, and iconRes is
                // an image resource for the tv_icon view.
                view.setTextColor(item.textColor);
                view.setText(item.text);
                helper.setImageResource(R.id.tv_icon, item.iconRes);
            }
        };
        buttonList.setAdapter(buttonAdapter);
    }

    private void bindAdapter() {
        buttonAdapter.setOnItemClickListener(this);
    }

    public void show(MultipleDialogData dialogData, ItemSelectListener listener) {
        this.dialogData = dialogData;
        this.itemListener = listener;
        super.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the row index into items. The listener is called without a null check, so
        // show needs a non-null listener.
        itemListener.onItemSelected(position);
        dismiss();
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    public static class ButtonItem {

        public String text;
        public int iconRes;
        public int textColor;

        public ButtonItem(String text, int iconRes, int textColor) {
            this.text = text;
            this.iconRes = iconRes;
            this.textColor = textColor;
        }
    }

    /**
     * items is the adapter's data list, with one button row per entry, in order.
     */
    public static class MultipleDialogData {

        public String title;

        public MultipleDialogData(String title, String subtitle, List<ButtonItem> items) {
            this.title = title;
            this.subtitle = subtitle;
            this.items = items;
        }

        public String subtitle;
        public List<ButtonItem> items;
    }


}
