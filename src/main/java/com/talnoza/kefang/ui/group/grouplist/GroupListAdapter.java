/*
 * Displays the section rows handed in by the group list screen, choosing a title row or a group
 * row per item from its sectionType. Each bind receives the row and the one before it, so a group
 * row can show its section title only at the start of a run. Group rows report taps, by their
 * bound position, to an OnGroupItemClickListener. The class also holds two entry animations, a
 * slide from the right and a staggered scale-in; both are gated by shouldAnimate, which the first
 * finished slide clears for good.
 */
package com.talnoza.kefang.ui.group.grouplist;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.animation.BackOutInterpolator;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;

import java.util.List;

/**
 * Binds a mixed list of section-title rows and group rows; each item's sectionType is its view
 * type.
 */
public class GroupListAdapter extends RecyclerView.Adapter {
    /**
     * Set only through setGroups; null is allowed and counts as an empty list.
     */
    private List<GroupListAdapter.GroupItem> groups;
    private final OnGroupItemClickListener itemClickListener;
    /**
     * Start delay in ms for the next scaleInItem call. Each call adds 50, so rows start at 200,
     * 250, 300 ms and so on. Nothing in this class resets it.
     */
    int staggerDelay = 200;
    /**
     * Cleared when the first slide-in animation ends. After that, neither slide-in nor scale-in
     * runs again.
     */
    private boolean shouldAnimate = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GroupListAdapter(List<GroupListAdapter.GroupItem> groups, OnGroupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        setGroups(groups);
    }

    /**
     * Replaces the list and redraws every row; no finer change notification is sent.
     */
    public void setGroups(List<GroupListAdapter.GroupItem> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Every view type other than 1, including the 0 of group rows, gets a group row holder.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View v;
        BaseViewHolder holder;
        // view type 1 is a section title row
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list_title, null);
            holder = new TitleViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, null);
            holder = new GroupViewHolder(v);
        }

        return holder;
    }

    /**
     * The slide is attached to the view and runs when it next draws; the first slide to end clears
     * shouldAnimate, which also stops scaleInItem.
     */
    private void slideInRightToLeft(ViewGroup parent, View view) {
        if (shouldAnimate) {
            Animation animation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.group_list_right_to_left);
            animation.setInterpolator(new DecelerateInterpolator());
            view.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shouldAnimate = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    void scaleInItem(ViewGroup parent, View view) {
        if (shouldAnimate) {
            // Made invisible first so the row does not show at full size while the start delay
            // runs.
            view.setAlpha(0);

            // The pivot is the parent's right edge and top, so the row grows out of the top-right
            // corner.
            view.setPivotX(parent.getWidth());
            view.setPivotY(0);
            // All three animators run together for 500 ms, eased by BackOutInterpolator, after the
            // current staggerDelay.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.setDuration(500);
            animSetXY.setInterpolator(new BackOutInterpolator());
            animSetXY.playTogether(alpha, scaleX, scaleY);
            animSetXY.setStartDelay(staggerDelay);
            animSetXY.start();
            // Raised after the set is started, so this row keeps the delay it was given and only
            // later rows wait longer.
            staggerDelay += 50;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // groups must be non-null here. getItemCount reports 0 for null, so no position is asked
        // for then.
        return groups.get(position).sectionType;
    }

    @Override
    public int getItemCount() {
        // Title rows and group rows both count.
        return groups == null ? 0 : groups.size();
    }

    /**
     * The previous item is passed so a group row can hide a title that repeats the one above it.
     * The first row gets null and always shows its title.
     */
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(position,
                groups.get(position),
                position != 0 ? groups.get(position-1) : null);
    }

    /**
     * Unlike slideInRightToLeft, this ignores shouldAnimate and uses an accelerating curve.
     */
    private void animateHolder(BaseViewHolder holder) {
        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.group_list_right_to_left);
        animation.setInterpolator(new AccelerateInterpolator());
        holder.itemView.setAnimation(animation);
    }

    static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, GroupListAdapter.GroupItem newGroup, GroupListAdapter.GroupItem lastGroup);
    }

    /**
     * Always shows its item's title; the position and the previous item are not used.
     */
    class TitleViewHolder extends BaseViewHolder {
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            // Uses the same view id as the title in the group row layout.
            titleView = (TextView) view.findViewById(R.id.tv_cursor_contacts);
        }

        @Override
        public void bind(int position, GroupListAdapter.GroupItem newGroup, GroupListAdapter.GroupItem lastGroup) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(newGroup.sectionTitle);
        }
    }
    /**
     * Holds its own section title view, which bind shows or hides, plus the avatar and the name.
     */
    class GroupViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView avatarView;
        private TextView nameView;
        /**
         * The position from the last bind; onClick reports this value.
         */
        private int position;

        /**
         * The listener is set once per holder; each tap reads the position from the latest bind.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            itemView.setOnClickListener(this);
        }

        private void findViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_cursor_contacts);
            avatarView = (ImageView) view.findViewById(R.id.iv_head_new_friend);
            nameView = (TextView) view.findViewById(R.id.tv_name_new_friend);
        }
        @Override
        public void bind(int position, GroupListAdapter.GroupItem newGroup, GroupListAdapter.GroupItem lastGroup) {
            // Stored so that onClick reports the row this holder shows now.
            this.position = position;
            // lastGroup's sectionTitle must be non-null. In a run of rows from one section, only
            // the first shows the title.
            if(lastGroup != null && lastGroup.sectionTitle.equals(newGroup.sectionTitle)) {
                titleView.setVisibility(View.GONE);
            }else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(newGroup.sectionTitle);
            }

            // newGroup.group must be non-null here, which holds for items built with the group
            // constructor.
            nameView.setText(newGroup.group.getGroupName());

            PhotoUtils.displayGroupContext(itemView.getContext(), newGroup.group.getGroupPhoto(), avatarView);
        }

        @Override
        public void onClick(View v) {
            // The listener may be null, and clicks are then ignored.
            if(itemClickListener != null) {
                itemClickListener.onItemClick(position, v);
            }
        }
    }

    /**
     * 一行: 分组标题(sectionType 1) 或 一个群(sectionType 0), 群行也带着所在分组的标题
     */
    public static class GroupItem {
        /**
         * null for title rows.
         */
        public ImGroupTable group;
        public int sectionType;
        public String sectionTitle;

        /**
         * sectionType stays 0, which makes this a group row.
         */
        public GroupItem(ImGroupTable group, String sectionTitle) {
            this.group = group;
            this.sectionTitle = sectionTitle;
        }

        /**
         * group stays null, so code walking the rows, such as findGroup, must skip these items.
         */
        public GroupItem(int sectionType, String sectionTitle) {
            this.sectionType = sectionType;
            this.sectionTitle = sectionTitle;
        }
    }
}
