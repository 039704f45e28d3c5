/*
 * RelativeLayout that holds one SpaceDecorateLayout per DecorateInfo, at most
 * AppConfig.MAX_DECORATE_COUNT, ordered by DecorateUIComparator so child index is both drawing
 * order and the saved level. It tracks a single editing layout plus an edit id, and switches the
 * other children's types as selection moves between them. Every child is assumed to be a
 * SpaceDecorateLayout, since most loops cast without checking. getChangedDecorateList gathers what
 * should be saved, using the changed flags set during selection.
 */
package com.talnoza.kefang.widget.space;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.AppConfig;
import com.talnoza.kefang.bean.comparator.DecorateUIComparator;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.ui.space.SpaceDecorate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class SpaceDecorateGroup extends RelativeLayout {
    public static final String TAG = "SpaceDecorateGroup1";

    public static final int NO_ID = -1;
    private static final boolean DEBUG = false;

    /**
     * Group-wide dirty flag, only ever set to true by selectDecorate; once set, every saveable
     * child is reported by getChangedDecorateList.
     */
    private boolean changed;

    /**
     * The layout currently being edited; null when none is.
     */
    private SpaceDecorateLayout editingLayout;
    private SpaceDecorateLayout.OnDecorateClickListener clickListener;

    private SpaceDecorate spaceDecorate;

    /**
     * Set only by setCurrentEditDecorate or its setter, and reset to NO_ID by selection changes
     * and exitEditMode.
     */
    private int currentEditDecorateId = NO_ID;

    public SpaceDecorateGroup(Context context) {
        super(context);
    }

    public SpaceDecorateGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceDecorateGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null list leaves the current children untouched. The list is truncated to MAX_DECORATE_COUNT
     * before sorting. Sorting affects the caller's list because subList is a view of it.
     */
    public void showDecorates(List<DecorateInfo> decorateDbInfos, SpaceDecorate spaceDecorate, int type) {
        if (decorateDbInfos != null) {
            removeAllViews();
            this.spaceDecorate = spaceDecorate;
            List<DecorateInfo> infos = decorateDbInfos.size() > AppConfig.MAX_DECORATE_COUNT ?
                    decorateDbInfos.subList(0, AppConfig.MAX_DECORATE_COUNT) : decorateDbInfos;
            int length = infos.size();
            Collections.sort(infos, new DecorateUIComparator());
            // The loop count is taken before sorting, which does not change the size.
            for (int i = 0; i < length; i++) {
                DecorateInfo decorateDbInfo = infos.get(i);
                SpaceDecorateLayout layout = new SpaceDecorateLayout(getContext());
                layout.setSpaceDecorate(spaceDecorate);
                layout.setDecorateInfo(decorateDbInfo);
                layout.setOnDecorateClickListener(clickListener);
                addView(layout);
                // The type is applied after addView, so the layout is already attached when it
                // receives it.
                layout.setType(type);
            }
        }
    }


    /**
     * Returns null without adding anything when the group is full; otherwise returns the given
     * info and makes the new layout the editing one.
     */
    public DecorateInfo addDecorate(DecorateInfo decorateInfo, SpaceDecorate spaceDecorate, int type) {
        int count = getChildCount();
        if (count >= AppConfig.MAX_DECORATE_COUNT) {
            return null;
        }
        SpaceDecorateLayout layout = new SpaceDecorateLayout(getContext());
        layout.setSpaceDecorate(spaceDecorate);
        layout.setDecorateInfo(decorateInfo);
        layout.setOnDecorateClickListener(clickListener);

        // Adding with type 2 demotes any existing type-2 child to type 1, so among the children
        // only the new layout keeps type 2.
        if (type == 2) {
            for (int i = 0; i < count; i++) {
                SpaceDecorateLayout view = (SpaceDecorateLayout) getChildAt(i);
                if (view.getCurrentType() == 2) {
                    view.setType(1, false);
                }
            }
        }

        if (getChildCount() >= AppConfig.MAX_DECORATE_COUNT) {
            return null;
        } else {
            addView(layout);
            layout.setType(type, true);
            editingLayout = layout;
            return decorateInfo;
        }
    }

    /**
     * No-op when editingLayout is null or no longer a child of this group.
     */
    public void replaceEditingDecorate(DecorateInfo decorateDbInfo) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SpaceDecorateLayout layout = (SpaceDecorateLayout) getChildAt(i);

            layout.getDecorateInfo();
            if (editingLayout == layout) {
                layout.replaceDecorateInfo(decorateDbInfo);
                layout.setType(2, true);
            }

        }
    }

    /**
     * Every child whose info has the given decorateUserId is updated, not just the first; children
     * without info are skipped.
     */
    public void replaceDecorateById(int decorateUserId, DecorateInfo decorateDbInfo) {
        Logger.verbose(TAG, "-------replaceDecorateById--------");
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SpaceDecorateLayout layout = (SpaceDecorateLayout) getChildAt(i);
            DecorateInfo info = layout.getDecorateInfo();
            if (null != info) {
                if (decorateUserId == info.getDecorateUserId()) {
                    layout.setDecorateInfo(decorateDbInfo);
                    layout.setType(0);
                }
            }
        }
    }

    /**
     * Matching uses DecorateInfo.equals, so the argument must be non-null and all equal children
     * are removed.
     */
    public void removeDecorate(DecorateInfo decorateInfo) {
        int childCount = getChildCount();

        // walk backwards so removals do not shift the children still to be checked
        for (int i = childCount - 1; i >= 0; i--) {
            SpaceDecorateLayout layout = (SpaceDecorateLayout) getChildAt(i);
            if (decorateInfo.equals(layout.getDecorateInfo())) {
                removeView(layout);
            }
        }
    }

    public void removeLayout(SpaceDecorateLayout layout) {
        removeView(layout);
    }

    /**
     * Builds a merged list: incoming entries first, then child infos not already present by
     * equals, so an incoming entry replaces an equal existing one. The list must be non-null.
     */
    public void updateDecorates(List<DecorateInfo> list) {
        Logger.verbose(TAG, "-----------updateDecorate-----------");
        int childCount = getChildCount();
        List<DecorateInfo> infoList = new ArrayList<>();
        infoList.addAll(list);
        for (int i = 0; i < childCount; i++) {
            SpaceDecorateLayout layout = (SpaceDecorateLayout) getChildAt(i);
            DecorateInfo decorateDbInfo = layout.getDecorateInfo();
            if (!infoList.contains(decorateDbInfo)) {
                infoList.add(decorateDbInfo);
            }
            // Each old layout is released before all views are removed and rebuilt.
            layout.release();
        }

        removeAllViews();
        int length = infoList.size();
        Collections.sort(infoList, new DecorateUIComparator());
        for (int i = 0; i < length; i++) {
            DecorateInfo decorateDbInfo = infoList.get(i);
            SpaceDecorateLayout layout = new SpaceDecorateLayout(getContext());
            // Uses the spaceDecorate field, which only showDecorates sets; addDecorate's parameter
            // is not stored.
            layout.setSpaceDecorate(spaceDecorate);
            layout.setDecorateInfo(decorateDbInfo);
            layout.setOnDecorateClickListener(clickListener);
            addView(layout);
            // Every rebuilt child gets type 0, so any previous editing state on the children is
            // reset.
            layout.setType(0);
        }
    }

    /**
     * Child index becomes the decorate level; because selection calls bringToFront, a selected
     * layout among three children moves to index 2 and is saved with level 2.
     */
    public List<DecorateInfo> getChangedDecorateList() {
        List<DecorateInfo> infoList = new ArrayList<>();
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof SpaceDecorateLayout) {
                DecorateInfo decorateInfo = ((SpaceDecorateLayout) view).getDecorateInfoOfSave();
                // Entries with commit type 2 or 3 are never included, whatever their changed
                // state.
                if (decorateInfo.getCommitType() == 2 || decorateInfo.getCommitType() == 3) {
                    continue;
                }
                boolean changed = ((SpaceDecorateLayout) view).isChanged();

                if (this.changed || changed) {
                    // Does nothing when no spaceDecorate has been supplied through showDecorates.
                    setScreenWidthHeight(decorateInfo);
                    decorateInfo.setDecorateLevel(i);
                    infoList.add(decorateInfo);
                }
            }
        }
        return infoList;
    }

    /**
     * Every child, including the last edited one, is switched to type 1, then an "editDecorate"
     * string event is posted on the shared event bus.
     */
    public void exitEditMode() {
        editingLayout = null;
        currentEditDecorateId = NO_ID;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SpaceDecorateLayout decorateLayout = (SpaceDecorateLayout) getChildAt(i);
            decorateLayout.setType(1, false);
        }
        ImClient.getInstance().getEventBus().post("editDecorate");
    }

    /**
     * Selecting sets the layout as editing, marks it and the group changed, and brings it to the
     * end of the child list so it draws above the others; it does not change the selected layout's
     * own type.
     */
    public void selectDecorate(SpaceDecorateLayout decorateLayout) {
        if (editingLayout == null) {
            currentEditDecorateId = NO_ID;
            editingLayout = decorateLayout;
            changed = true;
            decorateLayout.setChanged(true);
            decorateLayout.bringToFront();
        } else if (decorateLayout.getDecorateInfo() == null || editingLayout != decorateLayout) {
            currentEditDecorateId = NO_ID;
            editingLayout = decorateLayout;
            boolean hasSelectDecorate = false;
            int len = getChildCount();
            for (int i = 0; i < len; i++) {
                View child = getChildAt(i);
                // The flag makes sure only the first matching child is skipped; every other child
                // is demoted to type 1 and marked changed.
                if (!hasSelectDecorate && decorateLayout == child) {
                    hasSelectDecorate = true;
                } else {
                    ((SpaceDecorateLayout) child).setType(1, false);
                    ((SpaceDecorateLayout) child).setChanged(true);
                }
            }
            decorateLayout.setChanged(true);
            changed = true;
            decorateLayout.bringToFront();
        }
    }

    /**
     * The layout must carry a non-null DecorateInfo, since its decorateUserId becomes the current
     * edit id.
     */
    public void setCurrentEditDecorate(SpaceDecorateLayout decorateLayout) {
        editingLayout = decorateLayout;
        currentEditDecorateId = decorateLayout.getDecorateInfo().getDecorateUserId();
    }
    public void clearDecorates() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SpaceDecorateLayout layout = (SpaceDecorateLayout) getChildAt(i);
            layout.release();
        }
        removeAllViews();
    }

    /**
     * Same as clearDecorates, but each layout also clears its decorate before the views are
     * removed.
     */
    public void recycleDecorates() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SpaceDecorateLayout layout = (SpaceDecorateLayout) getChildAt(i);
            layout.release();
            layout.clearDecorate();
        }
        removeAllViews();
    }

    private void setScreenWidthHeight(DecorateInfo decorateInfo) {
        if (null != spaceDecorate) {
            decorateInfo.setScreenwidth(spaceDecorate.getScreenWidth());
            decorateInfo.setScreenheight(spaceDecorate.getScreenHeight());
        }
    }

    public void setOnDecorateClickListener(SpaceDecorateLayout.OnDecorateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SpaceDecorateLayout getCurrentSelectedDecorate() {
        return editingLayout;
    }

    public int getCurrentEditDecorateId() {
        return currentEditDecorateId;
    }

    public void setCurrentEditDecorateId(int currentEditDecorateId) {
        this.currentEditDecorateId = currentEditDecorateId;
    }

}
