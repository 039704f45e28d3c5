/*
 * Binds each selectable tag to a row, showing the tag's content and switching the check image by
 * the row's checked flag.
 */
package com.talnoza.kefang.ui.tag;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.imkit.bean.SelectBean;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.kefang.R;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<SelectBean<TagBean>, BaseViewHolder> {

    public TagAdapter(List<SelectBean<TagBean>> datas) {
        super(R.layout.item_tag_choese, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectBean<TagBean> selectable) {
        holder.setText(R.id.tv_name_contacts, selectable.getData().getContent());

        ImageView ivChoese = holder.getView(R.id.cb_choese);
        // The image is chosen by level, 1 when checked and 0 otherwise, so a changed flag shows
        // only after the row is rebound, as notifyItemChanged does in the presenter.
        ivChoese.setImageLevel(selectable.isChecked() ? 1 : 0);
    }
}
