/*
 * Orders index characters so that '☆' sorts before every other character and '#' after every
 * other, and all remaining pairs fall back to Character's natural order.
 */
package com.talnoza.imkit.bean.comparator;

import java.util.Comparator;

public class ContactsCharComparator implements Comparator<Character> {
    @Override
    public int compare(Character lhs, Character rhs) {
        if (lhs.equals(rhs)) {
            return 0;
        }
        if (lhs == '#' || rhs == '☆') {
            return 1;
        }
        if (rhs == '#' || lhs == '☆') {
            return -1;
        }
        return lhs.compareTo(rhs);
    }
}
