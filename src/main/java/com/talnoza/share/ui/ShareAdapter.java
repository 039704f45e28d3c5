/*
 * Shows share targets in a RecyclerView, where each row inflates item_view_share and binds an icon
 * and a name from a ShareItemData. The list reference is held as given. setItems swaps it and
 * refreshes every row, and a null list counts as zero items.
 */
package com.talnoza.share.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.share.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private static final String TAG = "ShareAdapter";

    private List<ShareItemData> items;

    public ShareAdapter(List<ShareItemData> data) {
        this.items = data;
    }

    public void setItems(List<ShareItemData> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are dropped and the
        // layout manager's default params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_share, null);
        return new ShareViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, final int position) {
        holder.bind(items.get(position),position);
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView){
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

        }

        private void bind(ShareItemData item, int position) {

            int resource = item.getIconRes();
            // An id of 0 or less means no icon; clearing the image stops a recycled holder from
            // showing the previous row's icon.
            if(resource > 0){
                iconView.setImageResource(resource);
            }else{
                iconView.setImageBitmap(null);
            }
            nameView.setText(item.name);
        }
    }

    /**
     * One share target as shown in the list: a label and a drawable resource id, where 0 or less
     * means no icon.
     */
    public static class ShareItemData {

        String name;
        int iconRes;

        public ShareItemData(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
