/*
 * Grid adapter for chat toolbox entries. Each IMChatToolBoxBean's layout resource becomes its view
 * type, which the base adapter then inflates, and the holder shows the bean's icon and name.
 * Overriding the protected hooks changes the layout, the holder or the binding.
 */
package com.talnoza.im.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.bean.IMChatToolBoxBean;

import java.util.List;

public class ToolboxAdapter extends AbsRecyclerAdapter {

    @Override
    protected int getItemType(Object o) {
        // The view type is a layout id, so every entry here shares one view type and one inflated
        // layout.
        return getLayoutRes((IMChatToolBoxBean) o);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(int viewType, View itemView) {
        return createToolboxHolder(viewType, itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindToolboxItem((ToolboxViewHolder) holder, (IMChatToolBoxBean) item, position);
    }

    static class ToolboxViewHolder extends RecyclerView
            .ViewHolder {
        private ImageView icon;
        private TextView label;

        private ToolboxViewHolder(View itemView) {
            super(itemView);
            // Looked up once per created holder, so rebinding does not search the view tree again.
            icon = (ImageView) itemView.findViewById(R.id.toolbox_tool_icon);
            label = (TextView) itemView.findViewById(R.id.toolbox_tool_name);
        }
    }


    public ToolboxAdapter(List list) {
        super(list);
    }

    protected ToolboxViewHolder createToolboxHolder(int viewType, View itemView) {
        return new ToolboxViewHolder(itemView);
    }

    protected void bindToolboxItem(ToolboxViewHolder holder, IMChatToolBoxBean item, int position) {
        holder.icon.setImageResource(item.getIcon());
        holder.label.setText(item.getName());
    }

    protected int getLayoutRes(IMChatToolBoxBean bean) {
        return R.layout.adapter_chat_toolbox_grid;
    }
}
