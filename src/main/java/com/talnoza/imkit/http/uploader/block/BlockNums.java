/*
 * Copies the blockNum of each BlockPoint, in list order, into a new Integer list; an empty input
 * gives an empty list.
 */
package com.talnoza.imkit.http.uploader.block;

import com.talnoza.comm.bean.BlockPoint;

import java.util.ArrayList;
import java.util.List;

public class BlockNums {
    public static List<Integer> toBlockNums(List<BlockPoint> list) {
        List<Integer> blockNums = new ArrayList<>();
        for (BlockPoint point : list) {
            blockNums.add(point.blockNum);
        }
        return blockNums;
    }
}
