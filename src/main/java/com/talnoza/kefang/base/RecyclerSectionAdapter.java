/*
 * Gives a RecyclerView adapter the same SectionIndexer behaviour as the list version. Sections are
 * the stored letters, each section is identified by its character code, and lookups scan the items
 * in order for the first matching sort letter. setData replaces the items and letters and
 * refreshes the view. setSectionLetters swaps only the letters and sends no notification.
 */
package com.talnoza.kefang.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SectionIndexer;

import com.talnoza.imkit.bean.SortBean;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerSectionAdapter extends RecyclerView.Adapter<RecyclerSectionAdapter.SectionViewHolder> implements SectionIndexer {
    protected List<Character> sectionLetters;
    protected List<SortBean<?>> items = null;

    public static abstract class SectionViewHolder extends RecyclerView.ViewHolder{
        public SectionViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int fromPosition,SortBean fromBean,SortBean toBean);
    }

    @Override
    public Object[] getSections() {
        return getLetters();
    }

    public void setData(List<? extends SortBean<?>> list, List<Character> letters){
        items = new ArrayList<>();
        if (list!=null) {
            items.addAll(list);
        }
        sectionLetters = letters;
        notifyDataSetChanged();
    }
    public void setSectionLetters(List<Character> letters){
        sectionLetters = letters;
    }

    @Override
    public int getSectionForPosition(int position) {/// 获取首字母
        return items.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {// 根据首字母查找位置
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            // The sort letter is upper-cased before the comparison, so it is matched against
            // upper-case character codes such as 'A' = 65.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    public Character[] getLetters(){
        // A null or empty letter list yields null, which also keeps the check below from reading
        // characters[0] of an empty array.
        if (!(sectionLetters !=null)||!(sectionLetters.size()>0)){
            return null;
        }
        Character[] characters = sectionLetters.toArray(new Character[sectionLetters.size()]);
        // a lone '☆' entry shows no index
        if (characters.length<=1&&characters[0]=='☆') {
            return null;
        }
        return characters;
    }
}
