/*
 * Drives the tag picker by building selectable rows from the cached interest labels and checking
 * those whose ids match the tags passed in. It keeps selectedBeans in step with each row's checked
 * flag as rows are clicked or removed, caps the selection at two, and returns the chosen tags
 * through confirmSelection.
 */
package com.talnoza.kefang.ui.tag;

import com.talnoza.imkit.bean.SelectBean;
import com.talnoza.imkit.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class TagSelectPresenter implements TagSelectContract.Presenter {

    private static final String TAG = "TagSelectPresenter";
    protected final TagSelectContract.View2 view;
    private List<SelectBean<TagBean>> items;
    /**
     * The rows now checked, in selection order; the capacity of 2 matches the limit in
     * onItemClick.
     */
    private ArrayList<SelectBean<TagBean>> selectedBeans = new ArrayList<>(2);
    private ArrayList<TagBean> selectedTags;

    public TagSelectPresenter(String label,
                              TagSelectContract.View2 view,
                              ArrayList<TagBean> selectedTags) {
        this.view = view;
        this.view.setPresenter(this);
        this.selectedTags = selectedTags;
    }

    @Override
    public void init() {

        view.setTitle("选择标签", "");

    }


    @Override
    public void onDestory() {

    }


    @Override
    public void loadTags() {
        view.displayLoadingView(1, null);
        // Passing null registers no listener and returns a copy of the cached labels; with nothing
        // cached, items stays null and no rows are built.
        List<TagBean> tags = TagCache.getInstance().observeInterestLabels(null);
        if (tags != null && tags.size() > 0) {
            items = new ArrayList<>(tags.size());
            for (int i = 0; i < tags.size(); i++) {
                TagBean tag = tags.get(i);

                SelectBean<TagBean> s = new SelectBean<TagBean>(tag);
                if (selectedTags != null && selectedTags.size() > 0) {
                    for (TagBean t : selectedTags) {
                        // The match is by id only, so the preselected tags need not be the same
                        // objects as the cached ones.
                        if (t.getId() == tag.getId()) {
                            s.setChecked(true);
                            view.onSelected(s);
                            selectedBeans.add(s);
                            view.updateSelectedCount(selectedBeans.size());
                        }
                    }
                }
                items.add(s);
            }
        }
        view.showTags(items);

    }

    @Override
    public void onItemClick(int position) {
        SelectBean<TagBean> sb = items.get(position);
        boolean isSelected = !sb.isChecked();
        if (isSelected) {
            // A size above 1 means two are already chosen, so a third is refused and nothing
            // changes.
            if (selectedBeans.size() > 1) {
                view.showToast("不能选更多了");
                return;
            }
            selectedBeans.add(sb);
            view.onSelected(sb);

        } else {
            selectedBeans.remove(sb);
            view.onDeselected(sb);
        }
        view.updateSelectedCount(selectedBeans.size());
        //通知ui刷新
        sb.setChecked(sb.isChecked() ? false : true);
        view.notifyItemChanged(position);


    }

    /**
     * 确认选择
     */
    @Override
    public void confirmSelection() {
        // Returns null, not an empty list, when no tag is chosen.
        ArrayList<TagBean> list = null;
        if (selectedBeans != null && selectedBeans.size() > 0) {
            list = new ArrayList<>(selectedBeans.size());
            for (SelectBean<TagBean> sb : selectedBeans) {
                list.add(sb.getData());
            }
        }
        view.returnResult(list);
    }

    @Override
    public void onTagRemoved(SelectBean<TagBean> tag) {
        tag.setChecked(false);
        selectedBeans.remove(tag);
        // indexOf finds the row through SelectBean equality, and that row is then redrawn
        // unchecked.
        int index = items.indexOf(tag);
        view.updateSelectedCount(selectedBeans.size());
        view.notifyItemChanged(index);

    }


}
