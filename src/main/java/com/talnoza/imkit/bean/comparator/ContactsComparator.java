/*
 * Sorts SortBean entries by their sort-letter string: "☆" first, then "@", then the rest by
 * String.compareTo, with "#" last. Equal strings compare as 0.
 */
package com.talnoza.imkit.bean.comparator;

import com.talnoza.imkit.bean.SortBean;

import java.util.Comparator;

public class ContactsComparator  implements Comparator<SortBean> {
    @Override
    public int compare(SortBean lhs, SortBean rhs) {
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        } else if (lhs.getSortLetters().equals("☆")) {
            return -1;
        } else if (rhs.getSortLetters().equals("☆")) {
            return 1;
        } else if(lhs.getSortLetters().equals("@")|| rhs.getSortLetters().equals("#")){
            return -1;
        } else if(lhs.getSortLetters().equals("#")|| rhs.getSortLetters().equals("@")){
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }

    }
}
