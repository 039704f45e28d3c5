/*
 * Binds a list of key labels to a RecyclerView, one inflated key cell per entry, and forwards taps
 * to an OnKeyClickListener. Click handlers are attached once per holder when it is created and
 * look up the holder's adapter position at tap time, so the label passed is whatever the list
 * holds there at that moment. bindKey treats position 9 and position 11 specially, and
 * keyBoardMode picks the background for position 9. The list is the caller's own instance, kept by
 * reference.
 */
package com.talnoza.comm.widget.keyboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.R;

import java.util.List;

/**
 *  数字键盘Adapter
 */

public class KeyBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> keys;
    private OnKeyClickListener clickListener;
    /**
     *  数字密码键盘|金额键盘
     */
    private int keyBoardMode;

    public KeyBoardAdapter(Context context, List<String> datas) {
        this.context = context;
        this.keys = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createKeyHolder(parent, i);
    }

    /**
     * The view type argument i is ignored; every cell uses the same layout and gets its click
     * handlers here, once per holder.
     */
    public KeyViewHolder createKeyHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_num_key_board, parent, false);
        final KeyViewHolder viewHolder = new KeyViewHolder(view);
        bindClickListeners(viewHolder);
        return viewHolder;
    }

    private void bindClickListeners(final KeyViewHolder viewHolder) {
        viewHolder.keyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    // Read at tap time rather than bind time, so a holder reused for another
                    // position reports its current one.
                    int position = viewHolder.getAdapterPosition();
                    String data = keys.get(position);
                    clickListener.onKeyClick(v, viewHolder, position, data);
                }
            }
        });
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    int position = viewHolder.getAdapterPosition();
                    String data = keys.get(position);
                    // Passes the same position and label as a key tap, so the listener tells the
                    // two apart only by which method is called.
                    clickListener.onDeleteClick(v, viewHolder, viewHolder.getAdapterPosition(), data);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        KeyViewHolder holder = (KeyViewHolder) viewHolder;
        bindKey(holder, i);
    }

    public void bindKey(KeyViewHolder viewHolder, int i) {
        // Position 9 is the tenth cell; its label comes from the list and its background depends
        // on keyBoardMode.
        if (i == 9) {
            // 第10 个按钮
            viewHolder.keyText.setText(keys.get(i));
            if (keyBoardMode == 0) {
                viewHolder.keyText.setBackgroundResource(R.color.btn_gray);
            } else {
                viewHolder.keyText.setBackgroundResource(R.drawable.selector_item_del);
            }
        } else if (i == 11) {
            // 第12个按钮
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            viewHolder.keyText.setVisibility(View.GONE);
        } else {
            viewHolder.keyText.setText(keys.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return keys == null ? 0 : keys.size();
    }

    class KeyViewHolder extends RecyclerView.ViewHolder {
        private TextView keyText;
        private RelativeLayout deleteLayout;
        private View rootView;

        public KeyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            keyText = (TextView) itemView.findViewById(R.id.tv_key);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rl_del);
        }

        public View getRootView() {
            return rootView;
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnKeyClickListener {
        void onKeyClick(View view, RecyclerView.ViewHolder holder, int position, String data);

        void onDeleteClick(View view, RecyclerView.ViewHolder holder, int position, String data);
    }

    public void setKeyBoardMode(int keyBoardMode){
        this.keyBoardMode = keyBoardMode;
    }
}
