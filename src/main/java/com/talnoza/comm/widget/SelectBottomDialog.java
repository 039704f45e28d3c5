/*
 * Bottom-anchored option list, nine tenths of the screen wide, with an optional title and cancel
 * button. Values given before onCreate (title, items, item listener, cancel text and listener)
 * wait in fields and are applied when onCreate finds the views; setters called afterwards also
 * write straight to the views. The adapter gives each row a rounded or square background from its
 * position, the row count and whether a title sits above the list.
 */
package com.talnoza.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.comm.R;

public class SelectBottomDialog extends Dialog {
    /**
     * Set by showTitle and read by the adapter, so the first row loses its rounded top when the
     * title sits above it.
     */
    boolean hasTitle = false;
    String title;
    TextView titleView;
    Button cancelButton;
    ListView listView;
    SelectAdapter adapter;
    int selectedIndex;
    String cancelText;
    Context context;
    AdapterView.OnItemClickListener itemClickListener;
    View.OnClickListener cancelClickListener;
    LinearLayout titleLayout;


    public SelectBottomDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public SelectBottomDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    public SelectBottomDialog(Context context, String title) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
    }

    public SelectBottomDialog(Context context, boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelOnTouchOutside, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_item_select_bottom);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Integer math on pixels, e.g. a 1080-pixel-wide display gives 972.
        getWindow().getAttributes().width = dm.widthPixels * 9 / 10;
        getWindow().setGravity(Gravity.BOTTOM);

        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        listView = (ListView) findViewById(R.id.listview_select);

        // Both start hidden; the stored title and cancel text below decide whether they reappear.
        cancelButton.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);

        // Covers a title passed to the constructor; a null or empty title keeps the title bar
        // hidden.
        if (title != null && !title.equals(""))
            showTitle(title);

        if (adapter != null && listView != null) {
            listView.setAdapter(adapter);
        }

        if (listView != null) {
            // Applied even when null, so a listener stored before onCreate takes effect here.
            listView.setOnItemClickListener(itemClickListener);
        }

        if (cancelButton != null && cancelText != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(cancelClickListener);
        }
    }

    /**
     * Needs onCreate to have run, since titleLayout and titleView are assigned there; rows already
     * drawn keep their backgrounds until the list rebinds them.
     */
    public void showTitle(String title) {
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
        hasTitle = true;
    }

    public void setCancelTextColor(int color){
        cancelButton.setTextColor(color);
    }

    public void setItems(String[] items) {
        // Each call replaces the adapter; before onCreate it waits in the field and onCreate
        // attaches it.
        adapter = new SelectAdapter(items);

        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setCancelButton(CharSequence text, final View.OnClickListener listener) {
        // Stored so onCreate can apply it later, and applied right away when the button already
        // exists.
        cancelText = text.toString();
        cancelClickListener = listener;

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(text);
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * Uses the adapter's clamping, so a position past the end returns the last option.
     */
    public String getItemText(int position) {
        return adapter != null && adapter.getItem(position) != null ?
                adapter.getItem(position).toString() : null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;

        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    class SelectAdapter extends BaseAdapter {
        String[] items;

        public SelectAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end return the last entry, e.g. with 3 items position 4
            // gives items[2].
            return position >= items.length ? items[items.length - 1] : items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectViewHolder holder = null;

            if (convertView == null) {
                holder = new SelectViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_text_center, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (SelectViewHolder) convertView.getTag();
            }
            // Size, in sp as setTextSize(float) uses, and opaque black are reset on every bind
            // because rows are reused.
            holder.textView.setTextSize(17.0f);
            holder.textView.setTextColor(0xff000000);

            // With 3 rows and no title, row 0 gets the top-rounded selector, row 1 the plain one
            // and row 2 the bottom-rounded shape; with a title, row 0 is plain too. A single row
            // is rounded on every corner.
            if (getCount() > 1) {
                if (position == 0) {
                    if (hasTitle) {
                        convertView.setBackgroundResource(R.drawable.selector_item_normal_bg);
                    } else {
                        convertView.setBackgroundResource(R.drawable.selector_btn_radius_top);
                    }
                } else if (position == getCount() - 1) {
                    convertView.setBackgroundResource(R.drawable.btn_radius_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.selector_item_normal_bg);
                }
            } else {
                convertView.setBackgroundResource(R.drawable.selector_radius_all_white_no_stroke);
            }
            holder.textView.setText(items[position]);

            return convertView;
        }

        class SelectViewHolder {
            TextView textView;
        }
    }
}
