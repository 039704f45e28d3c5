package com.talnoza.imkit.util.image;

import java.util.LinkedList;
import java.util.List;

/**
 * Collage algorithm to place images on a layout
 */
public class CollageLayout {

    public static List<CollageCell> computeLayout(int w, int h, int itemCount) {
        // Column width uses integer division before becoming a float. With w = 300 and three
        // columns, (300 - 6) / 3 = 98, so cells start at x = 1, 101, 201 with a 2 pixel gap.
        ColumnRowCount columnRowCount = getRowColumnCount(itemCount);
        // calculate the width of the collage picture
        // total gap is the gap between the images
        float colWidth = (w - columnRowCount.columns * 2) / columnRowCount.columns;
        // Leftover height; half of it is added to every posY to centre the grid. With h = 300 and
        // two rows of 98: 300 - 2 * (2 + 98) = 100, so rows start at y = 51 and 151.
        float rowHeight = h - columnRowCount.rows * (CollageCell.divide * 2 + colWidth);

        // prepare bitmaps coordinates to bundle in the final bitmap
        List<CollageCell> collageParams = new LinkedList<CollageCell>();

        for (int i = 0; i < columnRowCount.rows; i++) {
            for (int j = 0; j < columnRowCount.columns; j++) {
                CollageCell params = new CollageCell();
                params.posY = 1 + rowHeight / 2f + (i * 2) + (i * colWidth);
                params.posX = (j * 2) + 1 + (j * colWidth);
                params.height = colWidth;
                params.width = colWidth;

                collageParams.add(params);
            }
        }


        // The full grid is built first. Leading cells are then dropped so the list length equals
        // itemCount, leaving fewer images in the first row, which is re-centred.
        switch (itemCount) {
            case 3:
                collageParams.remove(0);
                alignThree(collageParams);
                break;
            case 5:
                collageParams.remove(0);
                alignFive(collageParams);
                break;
            case 7:
                collageParams.remove(0);
                collageParams.remove(0);
                alignSeven(collageParams);
                break;
            case 8:
                collageParams.remove(0);
                alignEight(collageParams);
                break;
            default:
                break;
        }

        return collageParams;
    }

    /**
     * With w = 300 there are two columns of 148, so the top image moves to x = (1 + 151) / 2 = 76.
     */
    private static void alignThree(List<CollageCell> collageParams) {
        // get the position of index 0 bitmap
        // middle the image
        float average = (collageParams.get(1).posX + collageParams.get(2).posX) / 2;
        collageParams.get(0).posX = average;
    }

    /**
     * For w = 300 the two top images move to x = 51 and 151, over the gaps of the row below.
     */
    private static void alignFive(List<CollageCell> collageParams) {
        float average = (collageParams.get(3).posX + collageParams.get(2).posX) / 2;
        collageParams.get(0).posX = average;

        average = (collageParams.get(3).posX + collageParams.get(1).posX) / 2;
        collageParams.get(1).posX = average;
    }

    /**
     * The top image moves to the mean x of the three cells below, 101 for w = 300.
     */
    private static void alignSeven(List<CollageCell> collageParams) {
        float average = (collageParams.get(3).posX + (collageParams.get(1).posX + collageParams.get(2).posX)) / 3;
        collageParams.get(0).posX = average;
    }

    /**
     * As in alignFive: x = 51 and 151 for w = 300.
     */
    private static void alignEight(List<CollageCell> collageParams) {
        float average = (collageParams.get(3).posX + collageParams.get(2).posX) / 2;
        collageParams.get(0).posX = average;

        average = (collageParams.get(3).posX + collageParams.get(4).posX) / 2;
        collageParams.get(1).posX = average;
    }

    /**
     * Returns rows, then columns. Any count outside 2..9, including 1, gets a single cell.
     */
    private static ColumnRowCount getRowColumnCount(int itemCount) {
        ColumnRowCount columnRowCount;
        switch (itemCount) {
            case 2:
                columnRowCount = new ColumnRowCount(1, 2, itemCount);
                break;
            case 3:
                // number of rows and columns for three image
            case 4:
                // number of rows and columns for four image
                columnRowCount = new ColumnRowCount(2, 2, itemCount);
                break;
            case 5:
                // number of rows and columns for five image
            case 6:
                // number of rows and columns for six image
                columnRowCount = new ColumnRowCount(2, 3, itemCount);
                break;
            case 7:
                // number of rows and columns for seven image
            case 8:
                // number of rows and columns for eigth image
            case 9:
                // number of rows and columns for nine image
                columnRowCount = new ColumnRowCount(3, 3, itemCount);
                break;
            default:
                // number of rows and columns for one image
                columnRowCount = new ColumnRowCount(1, 1, itemCount);
                break;
        }

        return columnRowCount;
    }

    private static class ColumnRowCount {
        int rows;
        int columns;
        int count;

        public ColumnRowCount(int rows, int columns, int count) {
            this.rows = rows;
            this.columns = columns;
            this.count = count;
        }

        @Override
        public String toString() {
            return "ColumnRowCount [rows=" + rows + ", columns=" + columns + ", count=" + count + "]";
        }
    }
}
