/*
 * Binds recommended-user rows: each row gets the user name, the fan count followed by a fixed
 * suffix, a follow button, an avatar and at most two tag chips. The follow button is registered as
 * a child click, so the listener the owner sets on the adapter handles the actual follow.
 */
package com.talnoza.kefang.ui.find.dynamic.list.hot;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.bean.RecommUserInfo;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.TagView;

import java.util.List;

public class RecommendUserAdapter extends BaseQuickAdapter<RecommUserInfo,BaseViewHolder> {
    public RecommendUserAdapter(List<RecommUserInfo> data) {
        super(R.layout.item_recommend,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommUserInfo item) {
        holder.setText(R.id.tv_name,item.userName)
                .setText(R.id.tv_fans_num,item.fans_num+"粉丝");
       TextView bt = holder.getView(R.id.tv_attention_bt);
       // Already-followed users get a disabled button with black text; others get an enabled one
       // with white text.
       if(item.isAttention){
           bt.setEnabled(false);
           bt.setTextColor(Color.BLACK);
           bt.setText("已关注");
       }else{
           bt.setEnabled(true);
           bt.setTextColor(Color.WHITE);
           bt.setText("关注");
       }
       holder.addOnClickListener(R.id.tv_attention_bt);
       ImageView iv_icon=holder.getView(R.id.iv_icon);
        ImageLoader2.getInstance().displayAccountContext(iv_icon.getContext(),item.photo,iv_icon);
        ViewGroup container = holder.getView(R.id.llt_tag_root);
        Context context = container.getContext();
        // Recycled holders still contain the previous user's chips, so the container is cleared
        // before new ones are added.
        container.removeAllViews();
        String intrLabName = item.intrLabName;
        if (!TextUtils.isEmpty(intrLabName)) {
            // Example: "a,b,c" yields chips a and b, while "," splits to an empty array, which the
            // length check skips.
            String[] info = intrLabName.split(",");
            if (info.length > 0) {
                for (int i = 0; i < Math.min(2,info.length); i++) {
                    TagView tag = new TagView.Builder().setContent(info[i]).setDeleteVisible(false).setBgResId(
                            R.drawable.grey_raidus_eight).build(context);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = DensityUtil.dp2px(context,5.0F);
                    container.addView(tag, params);
                }
            }
        }
    }
}
