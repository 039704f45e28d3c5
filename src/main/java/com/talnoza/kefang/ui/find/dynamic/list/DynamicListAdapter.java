/*
 * Binds a feed of "dynamic" posts in a RecyclerView using three layouts, chosen by each item's
 * getDynamicType(): 0 for hot, 1 for followed and 2 for a recommended-user card. convert sends
 * type 2 to bindRecommendUser. Every other item goes through user info, content (text, then
 * forward, then media), labels, praise and replies, and then has its child click views registered.
 * Grid and media taps go out through clickListener, and reply taps and reply-menu choices go
 * through replyActionListener. The public reply mutators change the item's data and then refresh
 * one row at header count plus data index. imageInfoCache keeps resolved video media info per
 * dynamic id across rebinds.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.ExpandableTextView;
import com.talnoza.im.ui.widget.ChatPopMenu;
import com.talnoza.imkit.bean.RecommUserInfo;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.DynamicReplyMenuBean;
import com.talnoza.kefang.bean.IImageInfo;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.find.dynamic.DynamicTextUtils;
import com.talnoza.kefang.widget.TagView;
import com.talnoza.kefang.widget.aequilate.AequilateImageAdapter;
import com.talnoza.kefang.widget.aequilate.AequilateItem;
import com.talnoza.kefang.widget.aequilate.AequilateViewGroup;
import com.talnoza.kefang.widget.aequilate.OnItemClickListener;
import com.talnoza.kefang.widget.dynamic.DynamicMediaView;
import com.talnoza.kefang.widget.dynamic.DynamicReplyLayout;
import com.talnoza.kefang.widget.dynamic.OnNineItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态列表适配器，按类型绑定热门动态、关注动态和推荐用户条目。
 */
public class DynamicListAdapter<Dynamic extends BaseDynamic> extends BaseQuickAdapter<Dynamic, BaseViewHolder> {

    /**
     * Host fragment that scopes avatar loading in bindUserInfo and video playback in the media
     * view.
     */
    private Fragment fragment;
    private SparseBooleanArray checkedPositions;
    /**
     * Receives media and image-grid taps; the type argument is the tapped image index and the view
     * is null for grid taps.
     */
    private OnChildClickListener clickListener;

    interface OnItemChangeListener<Dynamic> {
        void onItemChanged(Dynamic Dynamic, int position);
    }

    /**
     * 点击处理
     */
    public interface OnChildClickListener<Dynamic> {
        /**
         * pos is the index in the data list (no header offset), and type carries the tapped media
         * index.
         */
        void onChildClick(int pos, Dynamic Dynamic, int type, View view);
    }

    /**
     * 一些无视图参与的动作回调
     */
    public interface OnActionListener<Dynamic> {
        void onAction(int pos, Dynamic Dynamic);
    }

    private OnItemChangeListener itemChangeListener;
    private DynamicReplyListener replyActionListener;
    private OnActionListener actionListener;
    /**
     * Maps dynamic id to the IImageInfo last resolved for that post's video, so a recycled row can
     * hand the previous result back to DynamicMediaView.
     */
    private HashMap<Integer, IImageInfo> imageInfoCache;
    private boolean enabled = true;
    private PopupWindow popupWindow;

    public DynamicListAdapter(Fragment fragment, @Nullable List<Dynamic> data) {
        super(data);
        this.fragment = fragment;
        // The view type of a row is the item's own getDynamicType(), which must be one of the
        // three types registered below.
        this.setMultiTypeDelegate(new MultiTypeDelegate<Dynamic>() {
            @Override
            protected int getItemType(Dynamic baseDynamic) {
                return baseDynamic.getDynamicType();
            }

        });
        // 0：热门，1：关注，2：推荐用户
        this.getMultiTypeDelegate().registerItemType(0, R.layout.adapter_dynamic_list_hot)
                .registerItemType(1, R.layout.adapter_dynamic_list_attention)
                .registerItemType(2, R.layout.item_recommend);
        // The image info cache starts empty and is filled only by bindMedia for posts with video.
        checkedPositions = new SparseBooleanArray();
        imageInfoCache = new HashMap<>();
    }


    /**
     * Returns the item's position in the data list by equals(), or -1 for a null item or an empty
     * list; the first match wins for duplicates, and header rows are not counted.
     */
    private int indexOfItem(Dynamic item) {
        if (item == null || mData == null || mData.isEmpty()) {
            return -1;
        }
        return mData.indexOf(item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Dynamic item) {

        Log.i("GOOD_DADA", holder + "----->");
        // Recommended-user cards use a different layout with none of the post views, so they skip
        // every post binder.
        if (item.getDynamicType() == 2) {
            bindRecommendUser(holder, item);
        } else {
            // content may be null, and bindForward, bindMedia and bindText each handle that case.
            DynamicContent content = item.getDynamicContent();
            bindUserInfo(holder, item);
            bindContent(holder, item, content);
            bindLabels(holder, item);
            bindPraise(holder, item);
            bindReplies(holder, item);
            // Click targets are registered again on every bind, so clicks on these ids reach the
            // adapter's child-click listener.
            addChildClickViews(holder);
        }

    }

    private void bindUserInfo(BaseViewHolder holder, Dynamic item) {
        holder.setText(R.id.dynamic_txt_name, item.getUserName());
        ImageView icon = holder.getView(R.id.dynamic_iv_icon);
        ImageLoader2.getInstance().displayAccountFragment(fragment, item.getPhoto(), icon);//加载用户头像
        // The user's id is compared as a string with the logged-in IM user id, so the "more" menu
        // is hidden on the user's own posts.
        if (TextUtils.equals(String.valueOf(item.getUserId()), ImClient.getInstance().getUserId())) {
            holder.getView(R.id.dynamic_iv_more).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.dynamic_iv_more).setVisibility(View.VISIBLE);
        }

        // On the followed layout the friend badge shows only for another user's post that is not
        // yet followed. The time is parsed to millis and then formatted for the list.
        if (holder.getItemViewType() == 1) {//关注动态显示发布时间
            holder.setVisible(R.id.dynamic_iv_friend, ImClient
                    .getInstance().getUserId().equals("" + item.getUserId()) ? false :!item.isAttention())
                    .setText(R.id.dynamic_txt_time, DateUtils.formatListTime(DateUtils.parseMillis(item.getCreateTime())));
        } else {
            // Hot rows show a follow button driven by friendType instead of a badge and time.
            bindFriendState(holder, item);//显示是否已经关注
        }
    }

    private void bindReplies(BaseViewHolder holder, Dynamic item) {
        // Hot rows show at most 3 replies and followed rows at most 10; type 2 never reaches here.
        switch (holder.getItemViewType()) {
            case 0:
                bindReplyList(holder, item, 3);
                break;
            case 1:
                bindReplyList(holder, item, 10);
                break;
        }
    }

    private void addChildClickViews(BaseViewHolder holder) {
        holder.addOnClickListener(R.id.dynamic_txt_comment_num)
                .addOnClickListener(R.id.dynamic_iv_icon)
                .addOnClickListener(R.id.dynamic_txt_like_num)
                .addOnClickListener(R.id.dynamic_txt_share_num)
                .addOnClickListener(R.id.dynamic_txt_name)
                .addOnClickListener(R.id.dynamic_iv_more)
                .addOnClickListener(R.id.dynamic_txt_text)
                .addOnClickListener(R.id.dynamic_tv_attention)
                .addOnClickListener(R.id.root_share);
    }

    private void bindContent(BaseViewHolder holder, Dynamic item, DynamicContent content) {
        // Text, forward and media are bound in this order, and each one resets the views it owns.
        bindText(holder, item, content);
        bindForward(holder, item, content);
        bindMedia(holder, item, content);
    }

    /**
     * 转发处理
     * 如果有转发内容，则显示转发摘要，否则显示分享数
     */
    private void bindForward(BaseViewHolder holder, Dynamic item, DynamicContent dynamicContent) {
        View shareParent = holder.getView(R.id.root_share);
        AppCompatTextView tvShare = holder.getView(R.id.dynamic_txt_share_num);
        // A missing content object is treated like a post with no forward, so the share count is
        // shown instead.
        DynamicContent.ForwardBean forward = dynamicContent != null ? dynamicContent.getForward() : null;
        if (forward != null) {
            shareParent.setVisibility(View.VISIBLE);
            ImageView ivIcon = shareParent.findViewById(R.id.iv_share_icon);
            ImageView ivIconVideo = shareParent.findViewById(R.id.iv_share_icon_viedo);
            // The play overlay is hidden first and shown again only for a video forward, so a
            // recycled row does not keep a stale overlay.
            ivIconVideo.setVisibility(View.GONE);
            TextView tvSummary = shareParent.findViewById(R.id.tv_share_summary);

            String image = forward.getImageName();
            if (TextUtils.isEmpty(image)) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                //如果是本地路径则加载本地图片
                if (image.startsWith("http://") || image.startsWith("https://")) {
                    ImageLoader2.getInstance().displayDefault(mContext, image, ivIcon);
                } else {
                    ImageLoader2.getInstance().displayDefault(shareParent.getContext(), image, ivIcon);
                }
                //如果是视频显示播放按钮
                if (forward.getMediaType() == 1) {
                    ivIconVideo.setVisibility(View.VISIBLE);
                }
            }

            tvSummary.setText(forward.getContent());

            // INVISIBLE keeps the share count's space in the row, unlike GONE.
            tvShare.setVisibility(View.INVISIBLE);
        } else {
            shareParent.setVisibility(View.GONE);
            tvShare.setVisibility(View.VISIBLE);
            bindShareCount(tvShare, item);
        }
    }

    /**
     * 绑定推荐人
     */

    private void bindRecommendUser(BaseViewHolder holder, Dynamic item) {
        // Type 2 items are expected to carry recommendation info, because its fields are read
        // without a null check.
        RecommUserInfo recommUserInfo = item.getRecommendUserInfo();
        holder
                .setText(R.id.tv_name, recommUserInfo.userName)
                .setText(R.id.tv_fans_num, recommUserInfo.fans_num + "粉丝");
        TextView tvAttentionBt = holder.getView(R.id.tv_attention_bt);
        // A followed user gets a disabled "已关注" button, so only unfollowed users can tap to
        // follow.
        if (recommUserInfo.isAttention) {
            tvAttentionBt.setEnabled(false);
            tvAttentionBt.setText("已关注");
        } else {
            tvAttentionBt.setEnabled(true);
            tvAttentionBt.setText("+关注");
        }
        // The follow button and the whole card report clicks through the child-click mechanism.
        holder.addOnClickListener(R.id.tv_attention_bt).addOnClickListener(R.id.recommend_root_rlt);

        ImageView ivIcon = holder.getView(R.id.iv_icon);
        ImageLoader2.getInstance().displayAccountContext(ivIcon.getContext(), recommUserInfo.photo, ivIcon);
        ViewGroup llTagRoot = holder.getView(R.id.llt_tag_root);
        Context context = llTagRoot.getContext();

        // Tag views from a previous bind of this recycled holder are removed before new ones are
        // added.
        llTagRoot.removeAllViews();
        String tags = recommUserInfo.intrLabName;
        if (!TextUtils.isEmpty(tags)) {
            llTagRoot.setVisibility(View.VISIBLE);
            // Tags are comma separated and only the first two are shown; for example, "a,b,c"
            // gives chips "a" and "b", and "a" gives one chip.
            String[] allTags = tags.split(",");
            if (allTags.length > 0) {
                int length = 2;//最多展示前两个
                length = Math.min(length, allTags.length);
                for (int i = 0; i < length; i++) {
                    TagView tagView = new TagView.Builder()
                            .setContent(allTags[i])
                            .setDeleteVisible(false)
                            .setBgResId(R.drawable.shape_attention)
                            .setTextSize(10)
                            .build(context);


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each chip gets a 5dp right margin, converted to pixels for this context.
                    layoutParams.rightMargin = DensityUtil.dip2px(context, 5.0F);
                    llTagRoot.addView(tagView, layoutParams);
                }
            }
        } else {
            llTagRoot.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定标签
     */
    private void bindLabels(BaseViewHolder holder, Dynamic userDynamic) {
        // This id also exists in the post layouts, and the container is cleared so that rebinds do
        // not stack labels.
        ViewGroup labelView = holder.getView(R.id.llt_tag_root);
        labelView.removeAllViews();
        String labNames = userDynamic.getLabNames();
        if (!TextUtils.isEmpty(labNames)) {
            // All comma-separated label names are added, with no limit on count.
            TagView.addTags(labelView, labNames.split(","));
        }

    }

    /**
     * 是否已关注
     */
    private void bindFriendState(BaseViewHolder holder, Dynamic userDynamic) {
        // friendType 1 shows a disabled "已关注", 0 shows a tappable "+关注", and any other value hides
        // the button.
        int friendType = userDynamic.getFriendType();
        TextView tvAttention = holder.getView(R.id.dynamic_tv_attention);
        if (friendType == 1) {
            tvAttention.setText("已关注");
            tvAttention.setEnabled(false);
            tvAttention.setVisibility(View.VISIBLE);
        } else if (friendType == 0) {
            tvAttention.setText("+关注");
            tvAttention.setEnabled(true);
            tvAttention.setVisibility(View.VISIBLE);
        } else {
            tvAttention.setVisibility(View.GONE);
            tvAttention.setEnabled(false);
        }
    }

    /**
     * Shows the reply count and up to maxDisplay replies, and picks a filled reply icon when the
     * current user has replied.
     */
    private void bindReplyList(BaseViewHolder holder, Dynamic dynamic, int maxDisplay) {
        DynamicReplyLayout replyLayout = holder.getView(R.id.dynamic_layout_friendReply);
        ArrayList<DynamicReply> dynamicReplies = dynamic.getDynamicReplies();
        TextView tvCommentNum = holder.getView(R.id.dynamic_txt_comment_num);
        dynamic.getReplyNum();
        // The counter shows the server reply total, which can differ from the size of the reply
        // list.
        tvCommentNum.setText("" + dynamic.getReplyNum());
        boolean hasMyReply = false;
        if (dynamicReplies != null && dynamicReplies.size() > 0) {
            // The loop stops at the first reply whose author id, as a string, matches the
            // logged-in user.
            for (DynamicReply reply : dynamicReplies) {
                if (TextUtils.equals("" + reply.getReplyUserId(), ImClient.getInstance().getUserId())) {
                    hasMyReply = true;
                    break;
                }
            }
            tvCommentNum.setBackgroundResource(R.drawable.ic_dynamic_reply_num);
            tvCommentNum.setTextColor(tvCommentNum.getResources().getColor(R.color.comm_text_black));
            // The limit is set before bindReplies so that the layout knows how many rows to build.
            replyLayout.setCurrentMaxReplySize(maxDisplay);
            // The data-list index is passed so reply callbacks can find this item again.
            replyLayout.bindReplies(indexOfItem(dynamic), dynamic, dynamicReplies);
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            // With no replies the counter loses its badge background and the reply layout is
            // hidden.
            tvCommentNum.setBackground(null);
            tvCommentNum.setTextColor(tvCommentNum.getResources().getColor(R.color.comm_text_black));
            replyLayout.setVisibility(View.GONE);
        }
        tvCommentNum.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                hasMyReply ? R.mipmap.ic_dynamic_reply : R.mipmap.ic_dynamic_reply_empty, 0);
        // The listener is attached on every bind, even when the layout is hidden.
        replyLayout.setOnReplyItemClick(replyActionListener);
    }

    /**
     * Replaces the reply list of the item at data index preIndex and refreshes its row. For
     * example, with 1 header and preIndex 3, adapter position 4 is refreshed. A null list keeps
     * the old replies, but the row is still refreshed.
     */
    public void updateReplies(int pos, int preIndex, ArrayList<DynamicReply> dynamicReplies) {
        BaseDynamic Dynamic = getItem(preIndex);
        if (Dynamic != null && dynamicReplies != null) {
            Dynamic.setDynamicReplies(dynamicReplies);
        }
        notifyItemChanged(getHeaderLayoutCount() + preIndex);
    }

    public void dismissPopup() {
        // The reference is cleared after dismissal, so repeated calls do nothing until a new popup
        // is set.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Removes the reply by equals() from the item at data index preIndex and refreshes that row at
     * header count plus preIndex.
     */
    public void removeReply(View target, int preIndex, DynamicReply reply) {
        BaseDynamic userDynamic = getItem(preIndex);
        if (userDynamic != null) {
            List<DynamicReply> dynamicReplies = userDynamic.getDynamicReplies();
            if (dynamicReplies != null) {
                dynamicReplies.remove(reply);
            }
            // The refresh happens even if the list was null or did not contain the reply.
            notifyItemChanged(getHeaderLayoutCount() + preIndex);
        }
    }

    /**
     * Appends a reply to the item at data index preIndex and refreshes the row; when the item has
     * no reply list, nothing is added but the row is still refreshed.
     */
    public void addReply(View target, int preIndex, DynamicReply reply) {
        BaseDynamic userDynamic = getItem(preIndex);
        if (userDynamic != null) {
            ArrayList<DynamicReply> dynamicReplies = userDynamic.getDynamicReplies();
            if (dynamicReplies != null) {
                dynamicReplies.add(reply);
                userDynamic.setDynamicReplies(dynamicReplies);
            }
            notifyItemChanged(getHeaderLayoutCount() + preIndex);
        }
    }

    private void fillReplyViews(Dynamic item, List<DynamicReply> replies, LinearLayout parent) {
        // An empty list hides the container. Otherwise one view per reply is appended to parent,
        // which is not cleared here.
        int itemCount = replies.size();
        if (itemCount <= 0) {
            parent.setVisibility(View.GONE);
        } else {
            // The index is captured at build time for taps, while long-press works out the index
            // again when it is pressed.
            int preIndex = indexOfItem(item);
            for (int i = 0; i < itemCount; i++) {
                DynamicReply reply = replies.get(i);
                TextView replyView = (TextView) View.inflate(fragment.getContext(), R.layout.view_dynamic_reply, null);
                SpannableStringBuilder spannableString = DynamicTextUtils.buildReplySpan(fragment.getContext(), reply);
                // LinkMovementMethod lets the clickable spans from buildReplySpan respond to
                // touches.
                replyView.setMovementMethod(LinkMovementMethod.getInstance());
                replyView.setText(spannableString);
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replyActionListener != null) {
                            replyActionListener.onReplyChildClick(preIndex, v, item, reply);
                        }
                    }
                });
                replyView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showReplyMenu(v, item, reply, indexOfItem(item));
                        // Returning true consumes the long press, so the plain click listener does
                        // not also fire.
                        return true;
                    }
                });
                parent.addView(replyView);
            }
            parent.setVisibility(View.VISIBLE);
        }
    }

    private void showReplyMenu(View anchor, Dynamic item, DynamicReply reply, int position) {
        // The menu bean carries the viewer's id, the post owner's id and the reply author's id,
        // from which the menu builds its entries.
        ChatPopMenu<DynamicReplyMenuBean> popMenu = new ChatPopMenu<>(anchor.getContext(), new DynamicReplyMenuBean(ImClient.getInstance().getUserId(), item.getUserId(), reply.getReplyUserId()), new ChatPopMenu.MenuItemClickListener<DynamicReplyMenuBean>() {
            @Override
            public void onMenuItemClick(String key, DynamicReplyMenuBean value) {
                // The keys must match the menu's item labels exactly, and unknown keys are
                // ignored. Reply goes to onReplyToReplyClick and delete goes to onDeleteReplyClick.
                if ("回复".equals(key)) {
                    if (replyActionListener != null) {
                        replyActionListener.onReplyToReplyClick(position, reply);
                    }
                } else if ("删除".equals(key)) {
                    if (replyActionListener != null) {
                        replyActionListener.onDeleteReplyClick(position, item, reply);
                    }
                }
            }
        });
        // The menu is anchored above the long-pressed reply view.
        popMenu.showAboveView(anchor);
    }

    /**
     * 媒体信息绑定。
     */
    private void bindMedia(BaseViewHolder holder, Dynamic dynamic, DynamicContent dynamicContent) {
        DynamicMediaView mediaView = holder.getView(R.id.dynamic_mediaView);
        AequilateViewGroup aequilateViewGroup = holder.getView(R.id.aequilate);
        // Both media views are hidden first, so a recycled row shows neither unless this post has
        // media.
        mediaView.setVisibility(View.GONE);
        aequilateViewGroup.setVisibility(View.GONE);
        if (dynamicContent != null) {
            // A post with video uses the media view; otherwise its images, if any, go to the grid.
            if (dynamicContent.getVideo() == null) {
                List<UserDynamic.ImageListBean> amages = dynamicContent.getImageList();
                if (amages != null && amages.size() > 0) {
                    //网格显示
                    List<AequilateItem> items = new ArrayList<>(amages.size());
                    for (UserDynamic.ImageListBean image : amages) {
                        String path = image.getSmallPath();//非http地址时拼接下载地址
                        // Relative paths get the file download base prepended; for example,
                        // "a/b.jpg" becomes ApiUrls.fileDownloadUrl + "a/b.jpg". Empty or absolute
                        // URLs pass through unchanged.
                        if (!TextUtils.isEmpty(path) && !path.startsWith("http://") && !path.startsWith("https://")) {
                            path = ApiUrls.fileDownloadUrl + path;
                        }
                        // Width and height are passed so the grid can size each cell.
                        items.add(new AequilateItem(path, image.getWidth(), image.getHeight()));
                    }
                    bindImageGrid(dynamic, aequilateViewGroup, items);
                }

            } else {
                // With a video, the media view is shown and the grid stays hidden.
                mediaView.setVisibility(View.VISIBLE);
                int dynamicId = dynamic.getDynamicId();
                mediaView.setFragment(fragment);
                // The cached info for this dynamic id, or null on first bind, is handed in, and
                // the returned info replaces it in the cache.
                IImageInfo imageInfo = mediaView.resolveImageInfoList(dynamicContent.getImageList(), dynamicContent.getVideo(), imageInfoCache.get(dynamicId));
                imageInfoCache.put(dynamicId, imageInfo);
                // The position is fixed at bind time, so a tap reports the index the item had when
                // it was bound.
                final int pos = indexOfItem(dynamic);
                mediaView.setOnItemClickListener(new OnNineItemClickListener() {
                    @Override
                    public void onItemClick(int itemIndex, View view) {
                        if (DynamicListAdapter.this.clickListener != null) {
                            // itemIndex is passed as the type argument, so the receiver learns
                            // which media item was tapped.
                            DynamicListAdapter.this.clickListener.onChildClick(pos, dynamic, itemIndex, view);
                        }
                    }
                });
            }
        }
    }

    private void bindImageGrid(Dynamic dynamic, AequilateViewGroup aequilateViewGroup, List<AequilateItem> items) {
        aequilateViewGroup.setVisibility(View.VISIBLE);
        final int pos = indexOfItem(dynamic);
        // One image adapter is created per grid view and reused on later binds.
        if (aequilateViewGroup.getAequilator() == null) {
            aequilateViewGroup.setAequilator(new AequilateImageAdapter(mContext));
        }
        // The listener is replaced on every bind, so taps report the item currently bound, not an
        // earlier occupant of the holder.
        aequilateViewGroup.getAequilator().setOnItemClickListener(new com.talnoza.kefang.widget.aequilate.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (DynamicListAdapter.this.clickListener != null) {
                    DynamicListAdapter.this.clickListener.onChildClick(pos, dynamic, position, null);
                }
            }
        });
        // Setting the items last lets the grid lay out the new images with the listener already in
        // place.
        aequilateViewGroup.getAequilator().setItems(items);
    }


    /**
     * 设置Item变化监听事件
     */
    public void setItemChangeListener(OnItemChangeListener listener) {
        itemChangeListener = listener;
    }

    /**
     * 设置点击事件
     */
    public void setClickListener(OnChildClickListener listener) {
        clickListener = listener;
    }

    public void setReplyActionListener(DynamicReplyListener clickListener) {
        this.replyActionListener = clickListener;
    }

    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    /**
     * 设置点赞
     */
    public void refreshPraise(View v, int pos) {
        BaseDynamic item = getItem(pos);
        if (item == null || v == null) return;
        AppCompatTextView text = (AppCompatTextView) v;
        // The view is tagged with "praise" under the like-counter id.
        text.setTag(R.id.dynamic_txt_like_num, "praise");
        // praised == 1 means the current user has liked the post, shown with the praised color and
        // filled icon.
        if (item.getPraised() == 1) {//已点赞
            text.setTextColor(text.getResources().getColor(R.color.dynamic_txt_praised));
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, text.getResources().getDrawable(R.mipmap.ic_dynamic_liked), null);
        } else {
            text.setTextColor(text.getResources().getColor(R.color.comm_text_black));
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, text.getResources().getDrawable(R.mipmap.ic_dynamic_like), null);
        }
        text.setText("" + item.getPraiseNum());
    }

    private void bindPraise(BaseViewHolder holder, Dynamic item) {
        AppCompatTextView tvLike = holder.getView(R.id.dynamic_txt_like_num);

        // Both branches use the same text color; only the right-hand icon tells liked from not
        // liked.
        if (item.getPraised() == 1) {
            tvLike.setTextColor(tvLike.getResources().getColor(R.color.comm_text_black));
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_dynamic_liked, 0);
        } else {
            tvLike.setTextColor(tvLike.getResources().getColor(R.color.comm_text_black));
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_dynamic_like, 0);
        }
        tvLike.setText(item.getPraiseNum() + "");
    }

    private void bindText(BaseViewHolder holder, Dynamic item, DynamicContent content) {
        ExpandableTextView tvText = holder.getView(R.id.dynamic_txt_text);

        // Null or empty text becomes "" and hides the view, so the expandable text never shows a
        // blank block.
        if (content != null) {
            String textContent;
            if (TextUtils.isEmpty(content.getContent())) {
                textContent = "";
            } else {
                textContent = content.getContent();
            }
            tvText.setVisibility(TextUtils.isEmpty(textContent) ? View.GONE : View.VISIBLE);

            // A third-party attachment of type 2 marks the post as a price message for the text
            // view.
            boolean isPriceMessage = content.getThird() != null && content.getThird().type == 2;
            // The dynamic id is passed with the text so the expandable view can tell posts apart.
            tvText.setText(textContent, item.getDynamicId(), isPriceMessage);

        } else {
            // With no content the text is cleared and the post is not treated as a price message.
            tvText.setText("", item.getDynamicId(), false);
        }
    }

    private void bindShareCount(AppCompatTextView tvShare, Dynamic dynamic) {
        // The share icon is chosen from isShared; the text color is the same in both cases.
        if (dynamic.isShared()) {
            tvShare.setTextColor(tvShare.getResources().getColor(R.color.comm_text_black));
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fenxiang12, 0);

        } else {
            tvShare.setTextColor(tvShare.getResources().getColor(R.color.comm_text_black));
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fenxiang11, 0);
        }

        tvShare.setText(String.valueOf(dynamic.getShareNum()));
    }


    /**
     * 标记已关注
     */
    public void markAttention(View view, int pos) {
        // Marks the view at pos as followed without changing the item's friendType, so a later
        // rebind goes by the item's data again.
        BaseDynamic item = getItem(pos);
        if (item == null || view == null) return;
        // view must be a TextView; it is disabled so the button can't be tapped again.
        TextView text = (TextView) view;
        text.setText("已关注");
        text.setTextColor(text.getResources().getColor(R.color.dynamic_txt_type_attention));
        text.setEnabled(false);
        text.setVisibility(View.VISIBLE);
    }

    public void setData(List<Dynamic> data) {
        // mData is assigned before setNewData, so indexOfItem and getItem see the same list.
        this.mData = data;
        super.setNewData(data);
    }


}
