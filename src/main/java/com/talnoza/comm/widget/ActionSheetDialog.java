/*
 * Bottom-anchored, full-width dialog that lists text options in a ListView, each row with its own
 * color, plus an optional title. onCreate creates the adapter, so the item and cancel setters,
 * which go through it, need the dialog to have been shown first. setItems fills the list and
 * setCancelButton then appends a cancel row at its end. While a cancel listener is set, the click
 * wrapper installed by setOnItemClickListener sends taps on that last row to it and all other taps
 * to the item listener.
 */
package com.talnoza.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.comm.R;
import com.talnoza.comm.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends Dialog {
    TextView titleView;
    TextView cancelView;
    /**
     * Read only in onCreate; when it is set before then, the separate cancel view is shown with
     * this text.
     */
    String cancelText;
    ListView listView;
    ActionSheetAdapter adapter;
    Context context;
    AdapterView.OnItemClickListener itemClickListener;
    View.OnClickListener cancelClickListener;
    /**
     * Separator under the title; showTitle makes it visible together with the title.
     */
    View lineView;


    public ActionSheetDialog(Context context) {
        super(context, R.style.style_dialog_from_bottom);
        this.context = context;
    }

    public ActionSheetDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    public ActionSheetDialog(Context context, boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelOnTouchOutside, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_bottom_dialog);

        // Width in pixels equals the full display width, e.g. 1080 on a 1080-pixel-wide screen, so
        // the sheet spans edge to edge.
        getWindow().getAttributes().width = DensityUtil.getDisplayMetrics(context).widthPixels;
        getWindow().setGravity(Gravity.BOTTOM);

        cancelView = (TextView) findViewById(R.id.im_bottom_dialog_btn_dialog_cancel);
        listView = (ListView) findViewById(R.id.im_bottom_dialog_listview_select);
        titleView = (TextView) findViewById(R.id.im_bottom_dialog_txt_title);
        lineView = findViewById(R.id.line);

        // Hidden by default; only a cancelText stored before onCreate brings it back, so a cancel
        // added after onCreate appears only as the last list row.
        cancelView.setVisibility(View.GONE);

        // Created here and not in the constructor, so setItemsWithColor and
        // setCancelButtonWithColor rely on onCreate having run.
        adapter = new ActionSheetAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
        }

        if (cancelView != null && cancelText != null) {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
            cancelView.setOnClickListener(cancelClickListener);
        }
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setItems(String[] items) {
        // Rows added this way all share the gray from the color resources.
        int defaultTextColor = getContext().getResources().getColor(R.color.text_gray);
        setItemsWithColor(items, defaultTextColor);
    }

    /**
     * Replaces the whole list, which also drops any cancel row added earlier, so call it before
     * setCancelButton. A null array leaves the list unchanged.
     */
    public void setItemsWithColor(String[] items, @ColorInt int textColor) {
        if (items != null) {
            List<ActionItem> list = new ArrayList<>();
            for (String text : items) {
                ActionItem item = new ActionItem();
                item.text = text;
                item.textColor = textColor;
                list.add(item);
            }
            adapter.replaceItems(list);
        }
    }

    public void showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    public void setCancelButton(CharSequence text, final View.OnClickListener listener) {
        int defaultColor = getContext().getResources().getColor(R.color.colorPrimary);
        setCancelButtonWithColor(text, listener, defaultColor);
    }

    public void setCancelButtonWithColor(CharSequence text, final View.OnClickListener listener, @ColorInt int textColor) {
        // Stored for onCreate and for the click wrapper, which treats the last row as cancel
        // whenever this listener is non-null.
        cancelText = text.toString();
        cancelClickListener = listener;

        ActionItem item = new ActionItem();
        item.text = cancelText;
        item.textColor = textColor;
        // Appended as the last row, e.g. items A and B plus a cancel give three rows with cancel
        // at position 2.
        adapter.addItem(item);
    }

    /**
     * Relies on the adapter's clamping: a position at or past the end returns the last row's text,
     * which is the cancel text when one was added.
     */
    public String getItemText(int position) {
        return adapter != null && adapter.getItem(position) != null ?
                ((ActionItem) adapter.getItem(position)).text : null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Kept in a field so the wrapper reads the current listener at click time.
        itemClickListener = listener;

        // The wrapper is installed only when listView exists, that is after onCreate; earlier
        // calls just store the listener.
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With three rows and a cancel listener, position 2 calls the cancel listener
                    // with the row view, while positions 0 and 1 reach the item listener with
                    // their own index.
                    if (cancelClickListener != null && position == adapter.getCount() - 1) {
                        cancelClickListener.onClick(view);
                    } else {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
    }

    class ActionSheetAdapter extends BaseAdapter {
        List<ActionItem> items = new ArrayList<>();

        public ActionSheetAdapter() {

        }

        public void replaceItems(List<ActionItem> list) {
            // Cleared first so the list ends up holding exactly the new items;
            // notifyDataSetChanged then makes the ListView rebind.
            items.clear();
            items.addAll(0, list);
            notifyDataSetChanged();
        }

        public void addItem(ActionItem item) {
            items.add(items.size(), item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end return the last item, e.g. with 3 items position 5
            // gives item 2; smaller positions index directly.
            return position >= items.size() ? items.get(items.size() - 1) : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionSheetViewHolder holder = null;

            // A recycled row already carries its holder in the tag, so the TextView lookup runs
            // only once per inflated row.
            if (convertView == null) {
                holder = new ActionSheetViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_text_center, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ActionSheetViewHolder) convertView.getTag();
            }
            // Text and color are set on every bind because a recycled row still shows the values
            // of the item it held before.
            holder.textView.setText(items.get(position).text);
            holder.textView.setTextColor(items.get(position).textColor);

            return convertView;
        }

        class ActionSheetViewHolder {
            TextView textView;
        }
    }

    class ActionItem {
        String text;
        @ColorInt
        int textColor;
    }
}
