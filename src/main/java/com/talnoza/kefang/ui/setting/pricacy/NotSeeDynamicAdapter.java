/*
 * Lists users in a RecyclerView: each row shows a name and an avatar, and a right-hand area
 * reports the row's position and user to a registered listener. The base adapter holds the data
 * list. bindItem and getItemType cast each item to UserData before binding it or choosing its
 * layout. Every item uses one layout.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse.UserData;
import com.talnoza.kefang.R;
import com.rennemex.AbsRecyclerAdapter;

import java.util.List;

public class NotSeeDynamicAdapter extends AbsRecyclerAdapter {
    private Context context;
    private OnItemClickListener itemClickListener;

    public NotSeeDynamicAdapter(Context mContext, List<UserData> mData) {
        super(mData);
        context = mContext;
    }

    protected ViewHolder newViewHolder(int viewType, View view) {
        return new ViewHolder(view);
    }

    @Override protected void bindItem(RecyclerView.ViewHolder holder, Object data, int position) {
        bindViewHolder((ViewHolder) holder, (UserData) data, position);
    }

    @Override protected RecyclerView.ViewHolder createItemView(int viewType, View view) {
        return newViewHolder(viewType, view);
    }
    @Override protected int getItemType(Object o) {
        return resolveLayoutResId((UserData) o);
    }

    /**
     * position is the value captured when this row was bound. The listener field is read at click
     * time, so a listener set after binding still receives the click.
     */
    protected void bindViewHolder(ViewHolder holder, final UserData data, final int position) {
        holder.nameView.setText(data.getUserName());

        PhotoUtils.displayDefault(context, data.getPhoto(), holder.avatarView);

        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, data);
                }
            }
        });
    }

    /**
     * Returns the same layout for every item; the parameter is not read.
     */
    protected int resolveLayoutResId(@SuppressWarnings("unused") UserData data) {
        return R.layout.adapter_no_see_dynamic;
    }

    /**
     * 删除某一条数据
     *
     * @param position 需要删除的位置
     */
    public void removeItem(int position) {
        // A position at or past the list size is ignored. The adapter is not notified here, so
        // redrawing the rows is left to the caller.
        if (data != null && data.size() > position) {
            data.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the position bound to the row and that row's user.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, UserData data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView avatarView;
        private LinearLayout rightLayout;

        private AppCompatTextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The row layout must provide these three ids as these view types for binding to work.
            avatarView = (AppCompatImageView) itemView.findViewById(R.id.adapter_iv_head);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.adapter_layout_right);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.adapter_txt_name);
        }
    }
}
