/*
 * Base list adapter that holds SortBean items and a letter list and answers SectionIndexer
 * queries, so a fast-scroll index can jump to the first item of each letter. setData copies the
 * given items, stores the letters and refreshes the list.
 */
package com.talnoza.kefang.base;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.talnoza.imkit.bean.SortBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ListSectionAdapter extends BaseAdapter implements SectionIndexer {
    protected List<Character> sectionLetters;
    protected List<SortBean<?>> items = null;

    @Override
    public Object[] getSections() {
        return getLetters();
    }

    public void setData(List<? extends SortBean<?>> list,List<Character> letters){
        items = new ArrayList<>();
        if (list!=null) {
            items.addAll(list);
        }
        sectionLetters = letters;
        notifyDataSetChanged();

    }

    @Override
    public int getSectionForPosition(int position) {/// 获取首字母
        // The section value is the character code of the item's sort letter. For example, 'B'
        // gives 66, which is the value getPositionForSection expects to receive.
        return items.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {// 根据首字母查找位置
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // Returns -1 when no item's sort letter matches the requested character.
        return -1;
    }

    public Character[] getLetters(){
        if (sectionLetters!=null){
            Character[] characters = new Character[sectionLetters.size()];
            return  sectionLetters.toArray(characters);
        }
        return null;
    }


    protected interface OnSwapListener{
        void onMoved(int fromPosition,SortBean fromBean,SortBean toBean);
    }
}
