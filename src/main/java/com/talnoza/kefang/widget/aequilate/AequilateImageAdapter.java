/*
 * Places image items on a rows by columns grid and sizes each cell from the screen width.
 * computeLayout picks the grid shape from the item count: one item spans the whole grid (2 columns
 * by 3 rows if tall, else 7 by 4), two items sit side by side, and four form a 2 by 2 block. Other
 * counts use three columns with one to three rows. For those counts, placeItems walks the grid row
 * by row and writes 1-based item numbers into grid and spans, letting clearly tall or wide images
 * take a second cell; fillEmptyCells then stretches a neighbour into each cell left blank.
 * getCellSize, getContentHeight and the base adapter's item heights all read the resulting rows,
 * columns and spans.
 */
package com.talnoza.kefang.widget.aequilate;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description:图片网格样式的adapter
 */

public class AequilateImageAdapter extends AequilateBaseAdapter<AequilateItem> {

    //布局模样
    private int rows = 1;
    /**
     * rows and columns start at 1 and are reset to 1 for an empty list, so getCellSize never
     * divides by zero.
     */
    private int columns = 1;
    //布局坐标映射表
    private int[][] grid;

    public AequilateImageAdapter(Context context) {
        super(context);
    }

    /**
     * 是否高不小于宽
     *
     * @param item
     * @return
     */
    private boolean isTallItem(AequilateItem item) {
        int width = item.getWidth();
        int height = item.getHeight();
        //宽高都为0时返回false
        if (width == 0 && height == 0) {
            return false;
        }
        // A zero difference counts as tall, so square images take the tall layout.
        return item.getHeight() - item.getWidth() >= 0;
    }


    @Override
    protected void computeLayout() {
        if (items != null && items.size() > 0) {
            // spans is first sized for every item. The one-, two- and four-item branches then
            // replace it with fixed tables.
            spans = new int[2][items.size()];
            if (items.size() == 1) {
                if (isTallItem(items.get(0))) {
                    columns = 2;
                    rows = 3;
                } else {
                    columns = 7;
                    rows = 4;
                }
                // A single item's spans equal the whole grid, so it covers every cell. For
                // example, a tall image gets a block 2 columns wide and 3 rows high.
                spans = new int[][]{{columns}, {rows}};
            } else {
                if (items.size() == 2) {
                    //两张图片固定按照1*2的模式展示
                    columns = 2;
                    rows = 1;
                    spans = new int[][]{{1, 1}, {1, 1}};
                } else if (items.size() == 4) {
                    //四张图片固定按照2*2的模式展示
                    columns = 2;
                    rows = 2;
                    spans = new int[][]{{1, 1, 1, 1}, {1, 1, 1, 1}};
                } else {
                    columns = 3;
                    // Row count on three columns: 3 items give 1 row, 5 or 6 give 2 rows, and 7 or
                    // more give 3 rows.
                    if (items.size() > 6) {
                        rows = 3;
                    } else if (items.size() > 3) {
                        rows = 2;
                    } else {
                        rows = 1;
                    }
                    // placeItems has to run first, because fillEmptyCells scans the grid it
                    // builds.
                    placeItems(items);
                    fillEmptyCells();
                }
            }
        } else {
            // An empty list clears spans, which makes getContentHeight return 1.
            rows = 1;
            columns = 1;
            spans = null;
        }
    }

    /**
     * Each cell still at zero after placement goes to markCell. markCell changes only spans, never
     * grid, so later empty cells still see the grid exactly as placement left it.
     */
    private void fillEmptyCells() {
        List<int[]> emptyCells = findEmptyCells(grid);
        for (int[] cell : emptyCells) {
            markCell(cell);
        }
    }

    /**
     * grid is rebuilt, zero-filled, for the current rows and columns. Zero means free; any other
     * value is the 1-based number of the item occupying that cell.
     */
    private void placeItems(List<AequilateItem> items) {
        grid = new int[rows][columns];
        //总共的单元格数量
        int cellCount = rows * columns;
        // current counts the items placed so far, so the item at list index current-1 belongs in
        // the cell just claimed. placedCount counts the cells those items cover.
        int current = 0;
        //已占用的单元格个数
        int placedCount = 0;
        //开始规划布局
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < grid[i].length && current < items.size(); j++) {
                // Cells already claimed by a tall item from the row above, or by a wide item on
                // the left, are skipped.
                if (!(grid[i][j] != 0)) {
                    grid[i][j] = ++current;
                    //若剩余的单元格数量等于剩余item的个数（含当前item），只能按小图铺满
                    if (cellCount - placedCount == items.size() - (current - 1)) {
                        //不用大图展示
                        spans[0][current - 1] = 1;
                        spans[1][current - 1] = 1;
                        placedCount++;
                        continue;
                    }
                    AequilateItem item = items.get(current - 1);
                    //宽高差超过单元格大小的三分之一时按大图展示，否则按小图展示
                    int dValue = item.getHeight() - item.getWidth();
                    // The image's own pixel sizes are compared with a third of the on-screen cell
                    // size. With a 300 px cell, an 800 by 600 image (difference -200, above 100)
                    // is treated as wide.
                    if (Math.abs(dValue) > getCellSize() / 3) {
                        if (dValue > 0) {//纵向是大图肯定要占两个高度
                            boolean cantSpan = false;
                            // A tall image takes the cell below only when a row below exists and
                            // that cell is still free. In the last row it stays a single cell.
                            if (i < rows - 1) cantSpan = grid[i + 1][j] != 0;
                            else cantSpan = true;
                            if (!cantSpan) {
                                grid[Math.min(i + 1, rows - 1)][j] = current;
                                spans[0][current - 1] = 1;
                                spans[1][current - 1] = 2;
                                //+2代表占了两个位置
                                placedCount += 2;
                            } else {
                                spans[0][current - 1] = 1;
                                spans[1][current - 1] = 1;
                                placedCount++;
                            }
                        } else {
                            //横向大图向右多占一格
                            boolean aboveRightTaken = false;
                            // A wide image extends right only when the cell to its right is free
                            // and either it sits in row 0 or the cell above that right cell is
                            // already filled. In the last column it never extends.
                            if (j < columns - 1 && i > 0) aboveRightTaken = grid[i - 1][j + 1] != 0;
                            else aboveRightTaken = true;
                            boolean rightTaken = j < columns - 1 ? grid[i][j + 1] != 0 : true;
                            if (aboveRightTaken && !rightTaken) {
                                grid[i][Math.min(j + 1, columns - 1)] = current;
                                spans[0][current - 1] = 2;
                                spans[1][current - 1] = 1;
                                placedCount += 2;
                            } else {
                                spans[0][current - 1] = 1;
                                spans[1][current - 1] = 1;
                                placedCount++;
                            }
                        }
                    } else {
                        //小图占一个单元格
                        spans[0][current - 1] = 1;
                        spans[1][current - 1] = 1;
                        placedCount++;
                    }
                }
            }
        }
    }

    @Override
    protected View createView(ViewGroup parent, int position) {
        // attachToRoot is false so that the base adapter can replace the layout params before the
        // parent adds the view.
        return LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
    }

    @Override
    protected void bindView(int position, View view) {
        // The image is looked up under R.id.tv_text in item_image and loaded with ImageLoader2's
        // default display.
        ImageView textView = view.findViewById(R.id.tv_text);
        ImageLoader2.getInstance().displayDefault(context, items.get(position).getUrl(), textView);
    }

    @Override
    public int getContentWidth() {
        // Width is the screen width minus 17 dp on each side. For example, 1080 px at density 3
        // gives 1080 - 51*2 = 978, which is halved to 489 for a single tall image.
        DisplayMetrics metrics = DensityUtil.getDisplayMetrics(context);
        int screenWidth = metrics.widthPixels;
        //屏幕宽度除去左右边距(17dp)
        int oldWidth = screenWidth - DensityUtil.dipToPx(context, 17f) * 2;
        //如果是高不小于宽的单张图片，那么宽度设置为原来的二分之一
        if (getCount() == 1 && isTallItem(getItem(0))) {
            return oldWidth / 2;
        }
        return oldWidth;
    }

    @Override
    public int getContentHeight() {
        // This returns 1 rather than 0 when there is no layout. Otherwise it is rows of cells plus
        // the gaps between them; for example, 2 rows of 300 px with 9 px spacing give 609.
        if (spans == null) return 1;
        //得到所有位置格子加上空白的边距的高度
        return getCellSize() * rows + (rows - 1) * getSpacing();
    }

    /**
     * 图片间间距
     *
     * @return
     */
    @Override
    public int getSpacing() {
        return DensityUtil.dipToPx(context, 3f);
    }

    /**
     * Returns {row, column} pairs of the zero cells in row-major order. It uses row 0's length for
     * every row, which works because grid is rectangular.
     */
    private List<int[]> findEmptyCells(int[][] paintedCells) {
        List<int[]> emptyCells = new ArrayList<>();
        for (int i = 0; i < paintedCells.length; i++) {
            for (int j = 0; j < paintedCells[0].length; j++) {
                if (paintedCells[i][j] == 0) {
                    emptyCells.add(new int[]{i, j});
                }
            }
        }
        return emptyCells;
    }


    /**
     * 获取单元格大小
     *
     * @return
     */
    @Override
    public int getCellSize() {
        // The content width minus the gaps is split evenly across the columns, using integer
        // division. For example, 978 px, 3 columns and 9 px spacing give (978 - 18) / 3 = 320.
        // getContentWidth depends on getCount, so the cell size can change whenever the list
        // changes.
        return (getContentWidth() - getSpacing() * (columns - 1)) / columns;
    }

    /**
     * 获取列
     *
     * @return
     */
    @Override
    public int getColumns() {
        return columns;
    }

    /**
     * 获取行
     *
     * @return
     */
    @Override
    public int getRows() {
        return rows;
    }


    private void markCell(int[] cell) {
        int row = cell[0];
        int column = cell[1];

        // The left neighbour is tried first and gets a column span of 2; otherwise the neighbour
        // above gets a row span of 2. Either one is stretched only if isUnpaired holds for it; if
        // neither qualifies, the cell stays empty.
        if (column != 0 && isUnpaired(grid[row][column - 1])) {
            this.spans[0][grid[row][column - 1] - 1] = 2;
        } else if (row != 0 && isUnpaired(grid[row - 1][column])) {
            this.spans[1][grid[row - 1][column] - 1] = 2;
        }
    }

    /**
     * Counts the grid cells holding target and returns true for any count other than two. An item
     * that already covers two cells is therefore not stretched again.
     */
    private boolean isUnpaired(int target) {
        int count = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (grid[i][j] == target) {
                    count++;
                }
            }
        }
        return count != 2;
    }
}
