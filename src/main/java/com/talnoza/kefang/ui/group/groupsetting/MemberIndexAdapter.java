/*
 * An abstract adapter base that gives the member list a SectionIndexer for an alphabet side bar.
 * The sections come from the uppercased first character of each member's getFristLetters. They are
 * sorted, with '☆' added first and '#' kept last. Position lookups add or subtract the header
 * count, so indices line up with the adapter's rows. Subclasses supply the item binding.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MemberIndexAdapter extends BaseQuickAdapter<ImGroupMemberTable, BaseViewHolder> implements SectionIndexer {

    public MemberIndexAdapter(@LayoutRes int layoutResId, @Nullable List<ImGroupMemberTable> data) {
        super(layoutResId, data);
    }

    @Override
    public Object[] getSections() {
        // Returns null when there is no data, not an empty array.
        Object[] sections = null;
        if (mData != null && mData.size() != 0) {

            //添加索引栏数据
            Set<Character> indexSet = new HashSet<Character>();
            for (int i = 0; i < mData.size(); i++) {

                // Each member's getFristLetters must be non-empty, or charAt(0) throws.
                char c = getData().get(i).getFristLetters().toUpperCase().charAt(0);
                indexSet.add(c);
            }
            // special key.
            boolean hasSpecialKey = false;
            if (indexSet.contains('#')) {
                indexSet.remove('#');
                hasSpecialKey = true;
            }
            List<Character> indexList = new ArrayList<Character>(indexSet);
            Collections.sort(indexList);
            // For example, initials a, C, #, b give the sections ☆, A, B, C, #. '☆' matches no
            // member and stands for the top of the list.
            indexList.add(0, '☆');
            if (hasSpecialKey) {
                indexList.add('#');
            }
            sections = indexList.toArray(new Character[0]);
        }
        return sections;
    }

    @Override
    public int getSectionForPosition(int position) {
        //获取滚动条滚动到某个item和获取某个section的title，官方有提供这两个方法
        int dataPos = toDataPosition(position);
        // A position inside the header area is clamped to the first member.
        if (dataPos < 0) {
            dataPos = 0;
        }
        ImGroupMemberTable member = getData().get(dataPos);
        // Returns the initial as a char value, which getPositionForSection compares against.
        return member.getFristLetters().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        //点击右边的滚动条时候滚动到某个索引对应的列表项
        if (sectionIndex == (Character) getSections()[0]) {
            return 0;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getFristLetters().toUpperCase().charAt(0) == sectionIndex) {
                // Returns the first member with that initial, shifted past the headers. For
                // example, with 1 header and the first 'B' at data index 4, the result is 5. A
                // section with no member returns -1.
                return i + getHeaderLayoutCount();
            }
        }
        return -1;
    }


    /**
     * Inverse of the i + getHeaderLayoutCount() added in getPositionForSection.
     */
    public int toDataPosition(int pos) {
        return pos - getHeaderLayoutCount();
    }

}
