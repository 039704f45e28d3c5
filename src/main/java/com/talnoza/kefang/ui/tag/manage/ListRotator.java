package com.talnoza.kefang.ui.tag.manage;

import java.util.List;

public class ListRotator {
    // Reverse the data in the range with a start and end index (both inclusive).
    private static <T> void reverseRange(int start, int end, List<T> list) {
        // When end is below start the size is zero or less and no swaps run, so an empty list
        // passes through unchanged.
        int rangeSize = end + 1 - start;
        for (int i = 0; i < rangeSize / 2; i++) {
            T tmp = list.get(start + i);
            list.set(start + i, list.get(end - i));
            list.set(end - i, tmp);
        }
    }

    // Rotate to left with the specified begin.
    public static <T> void rotateLeft(int begin, List<T> list) {
        int length = list.size() - 1;
        reverseRange(0, begin, list);
        reverseRange(begin + 1, length, list);
        reverseRange(0, length, list);
    }

    // Rotate to right with the specified begin.
    public static <T> void rotateRight(int begin, List<T> list) {
        int length = list.size() - 1;
        reverseRange(length - begin, length, list);
        reverseRange(0, length - begin - 1, list);
        reverseRange(0, length, list);
    }

}
