/*
 * Backs a grid of tag rows split into two sections: the mine section (its title row plus the
 * user's tags) fills the indices below mineCount, and the recommended section follows it. Clicking
 * a recommended tag moves it to the end of the mine section. Clicking a mine tag in edit mode
 * moves it to the head of the recommended section. Both moves flip the item's type, shift
 * mineCount and report getSelectedTags to the listener. The editing flag is toggled by the mine
 * title's button; it controls the delete badges and, through TagDragHandler, which rows can be
 * dragged. Every move is done in place by moveItemInternal and announced with notifyItemMoved.
 */
package com.talnoza.kefang.ui.tag.manage;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.tag.TagCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagManagerAdapter extends RecyclerView.Adapter implements TagDragHandler {

    /**
     * 当前是否是可操作状态
     */
    private boolean editing;

    /**
     * Holds the mine section first and the recommended section after it, split at mineCount, so
     * any code that reorders or replaces this list must keep mineCount in step.
     */
    private List<TagItem> items = new ArrayList<>();

    /**
     * 标签点击事件监听
     */
    TagActionListener listener;

    /**
     * Number of rows in the mine section, title included; a title and two tags give 3, so indices
     * 0 to 2 are mine and index 3 is the recommended title.
     */
    private int mineCount;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder creates only BaseViewHolder subclasses.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public List<TagItem> getItems() {
        return items;
    }

    public void setItems(List<TagItem> items) {
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only for a GridLayoutManager already set on the
        // RecyclerView when the adapter attaches; other layout managers get no full-width titles.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Titles span gridLayoutManager.getSpanCount(). Every tag type, including TYPE_FIXED_TAG
                    // through default, takes a single column.
                    switch (TagManagerAdapter.this.getItemViewType(position)) {
                        case TagItem.TYPE_MINE_TITLE:
                        case TagItem.TYPE_RECOMMEND_TITLE:
                            // 列表标题 占用全部列
                            return gridLayoutManager.getSpanCount();
                        case TagItem.TYPE_MINE_TAG:
                        case TagItem.TYPE_RECOMMEND_TAG:
                            // 其他类型 占用1列
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's current TagItem type, so a row whose type was flipped uses
        // the new type on its next bind, span lookup and drag check.
        return items.get(position).getType();
    }

    /**
     * mineCount is read after only the mine items are added, so it counts the mine title plus mine
     * tags; a null list adds nothing, giving mineCount 0 when there is no mine list.
     */
    public TagManagerAdapter(List<TagItem> mine, List<TagItem> recommend, TagActionListener listener) {
        this.listener = listener;
        if (mine != null) {
            items.addAll(mine);
        }
        mineCount = items.size();
        if (recommend != null) {
            items.addAll(recommend);
        }
    }

    /**
     * Rebinds every row because the edit button style and each mine tag's delete badge depend on
     * editing.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();

    }

    /**
     * Title types get the title layout; every other type, including TYPE_FIXED_TAG through
     * default, gets the tag layout.
     */
    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TagItem.TYPE_MINE_TITLE:
            case TagItem.TYPE_RECOMMEND_TITLE:
                return new TitleViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_tag_manger_title, parent,
                                false));
            case TagItem.TYPE_RECOMMEND_TAG:
            case TagItem.TYPE_MINE_TAG:
            default:
                return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_manger_tag,
                        parent, false));
        }
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Scans only the mine section and keeps TYPE_MINE_TAG rows, so the title and fixed tags are
     * left out; mine rows [title, fixed, A, B] yield [A, B]. Each call returns a new list.
     */
    public List<TagBean> getSelectedTags() {
        List<TagBean> mine = new ArrayList<>();
        for (int i = 0; i < mineCount; i++) {
            TagItem item = items.get(i);
            if (item.getType() == TagItem.TYPE_MINE_TAG) {
                mine.add(item.tag);
            }
        }
        return new ArrayList<>(mine);
    }

    /**
     * 基本的ViewHolder
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(TagItem item);
    }

    /**
     * Shows the heading of either section; only the mine heading shows the button that toggles the
     * adapter-wide editing flag.
     */
    class TitleViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView nameText;
        private TextView promptText;
        private TextView editButton;

        TitleViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            promptText = (TextView) itemView.findViewById(R.id.tv_prompt);
            editButton = (TextView) itemView.findViewById(R.id.tv_edit);
            editButton.setOnClickListener(this);
        }

        @Override
        void bind(TagItem item) {
            switch (item.getType()) {
                case TagItem.TYPE_MINE_TITLE:
                    nameText.setText("我的分类");
                    promptText.setText("点击进入分类");
                    editButton.setVisibility(View.VISIBLE);
                    // Primary background with white text while editing, tag background with grey
                    // text otherwise.
                    if (editing) {
                        editButton.setBackgroundResource(R.drawable.shape_btn_color_primary);
                        editButton.setText("完成");
                        editButton.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        editButton.setBackgroundResource(R.drawable.shape_tag);
                        editButton.setText("编辑");
                        editButton.setTextColor(Color.parseColor("#838383"));
                    }
                    break;
                case TagItem.TYPE_RECOMMEND_TITLE:
                    nameText.setText("分类推荐");
                    promptText.setText("点击添加分类");
                    editButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Leaving edit mode reports the selection before the flag flips, so the listener gets
            // the order arranged while editing; entering edit mode reports nothing.
            if (editing) {
                notifySelectionChanged();
            }
            editing = !editing;
            // Full rebind so the heading button and every delete badge follow the new flag.
            notifyDataSetChanged();
        }
    }

    class TagViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView tagText;
        private View deleteButton;
        /**
         * Set on every bind and read by onClick, so a click acts on whatever item this recycled
         * holder last showed.
         */
        private TagItem item;

        TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_content);
            deleteButton = itemView.findViewById(R.id.v_delete);
            itemView.setOnClickListener(this);
        }

        @Override
        void bind(TagItem item) {
            this.item = item;
            // Tag rows built by the popup carry a non-null TagBean; title rows, whose tag is null,
            // are bound by TitleViewHolder instead.
            tagText.setText(item.getTag().getContent());
            switch (item.getType()) {
                case TagItem.TYPE_MINE_TAG:
                    tagText.setBackgroundResource(R.drawable.shape_tag_raidus_five);
                    // The delete badge shows only for mine tags and only while editing.
                    deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
                    break;
                case TagItem.TYPE_RECOMMEND_TAG:
                    tagText.setBackgroundResource(R.drawable.shape_tag_raidus_five);
                    deleteButton.setVisibility(View.GONE);
                    break;
                case TagItem.TYPE_FIXED_TAG:
                    tagText.setBackgroundResource(R.drawable.shape_stroke_tag_raidus_five);
                    deleteButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onClick(View v) {
            switch (item.getType()) {
                case TagItem.TYPE_MINE_TAG:
                    // In edit mode a click demotes the tag: its type is flipped before removeTag
                    // moves it, so drag checks, later clicks and getSelectedTags see it as
                    // recommended. Outside edit mode the click is forwarded.
                    if (editing) {
                        // 允许删除标签
                        item.setType(TagItem.TYPE_RECOMMEND_TAG);
                        removeTag(this);
                    } else {
                        if (listener != null) {
                            // Subtracting one skips the mine title row, so the first mine tag at
                            // adapter position 1 is reported as 0.
                            listener.onTagClicked(getAdapterPosition() - 1, item.getTag());
                        }
                    }
                    break;
                case TagItem.TYPE_RECOMMEND_TAG:
                    // mineCount minus one is the number of mine rows after the title, fixed tags
                    // included; with a max of 8, a title plus 8 tags (mineCount 9) refuses further
                    // additions.
                    if (mineCount - 1 < TagCache.getInstance().getMaxCount()) {
                        // 添加我的标签个数
                        item.setType(TagItem.TYPE_MINE_TAG);
                        addTag(this);
                    } else {
                        // 提示标签最多只能添加maxCount个
                        ToastUtil.showShort(v.getContext(), "最多只能选择" + TagCache.getInstance().getMaxCount() + "个标签~");
                    }
                    break;
                case TagItem.TYPE_FIXED_TAG:
                    // Fixed tags never move; outside edit mode their click is reported the same
                    // way as a mine tag's.
                    if (!editing && listener != null) {
                        listener.onTagClicked(getAdapterPosition() - 1, item.getTag());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addTag(RecyclerView.ViewHolder holder) {
        int from = holder.getAdapterPosition();
        // Post-increment: to is the old count, the recommended title's index, so the tag becomes
        // the last mine row. With [mineTitle, A, B, recTitle, C, D] and a click on D at 5: to is
        // 3, mineCount becomes 4, result [mineTitle, A, B, D, recTitle, C].
        int to = mineCount++;
        animateMove(holder.itemView, from, to);
        moveItemInternal(from, to);
        if (listener != null) {
            listener.onTagsChanged(getSelectedTags());
        }
    }

    private void removeTag(RecyclerView.ViewHolder holder) {
        int from = holder.getAdapterPosition();
        // Post-decrement: to is the old count; once the row leaves, the recommended title shifts
        // down one and the tag lands just after it. With [mineTitle, A, B, recTitle, C] and a
        // click on A at 1: to is 3, mineCount becomes 2, result [mineTitle, B, recTitle, A, C].
        int to = mineCount--;
        animateMove(holder.itemView, from, to);
        moveItemInternal(from, to);
        if (listener != null) {
            listener.onTagsChanged(getSelectedTags());
        }
    }

    @Override
    public boolean isDraggable(int position) {
        // Only mine tags in edit mode may be dragged or dropped onto, so a drag never crosses
        // mineCount and the count needs no update.
        return editing && getItemViewType(position) == TagItem.TYPE_MINE_TAG;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        moveItemInternal(fromPosition, toPosition);
    }

    /**
     * Moves one element from fromPosition to toPosition and shifts the ones between by one,
     * matching what notifyItemMoved reports. The swap puts the moved item in place, and a one-step
     * rotation of the range it crossed restores the others' order. Equal positions change nothing:
     * the swap is a no-op and the rotated range is empty.
     */
    private void moveItemInternal(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        // Moving up, the displaced item ends at fromPosition, the end of subList(to+1, from+1),
        // and rotating right brings it to the front. For [a,b,c,d] moving 3 to 1: swap gives
        // [a,d,c,b], [c,b] rotates to [b,c], giving [a,d,b,c]. Moving down rotates subList(from,
        // to) left instead.
        if (toPosition < fromPosition) {
            // Y position decrease rotate to right with offset (1)
            ListRotator.rotateRight(0, items.subList(toPosition + 1, fromPosition + 1));
        } else {
            // Y position increase rotate to left with offset (1)
            ListRotator.rotateLeft(0, items.subList(fromPosition, toPosition));
        }
        // A single move notification lets RecyclerView animate the row instead of rebinding
        // everything.
        notifyItemMoved(fromPosition,toPosition);
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onTagsChanged(getSelectedTags());
        }
    }

    /**
     * Hook for animating a moved view; no animation is applied.
     */
    private void animateMove(View view, int fromPosition, int toPosition) {
    }
}
