/*
 * Holds one label placement in a space: which label (labId, labName, labTypeId) sits in which
 * space (spaceId), where it sits (left, top, direction), and the size of the screen it was placed
 * on, plus four expand fields the class gives no meaning to. It is a plain mutable bean: every
 * field has an unchecked getter and setter, and the all-arguments constructor fills them in one
 * go. It implements SuperTable typed to itself, and clone gives a field-by-field copy of one row.
 */
package com.talnoza.kefang.db.bean;


import com.talnoza.imkit.db.bean.SuperTable;

/**
 * One label placed in a space, with its position on the screen it was placed on.
 */
public class SpaceLabInfoTable implements SuperTable<SpaceLabInfoTable> {

    /**
     * A boxed Long, so it can stay null. The other fields are primitives or Strings, which default
     * to 0, 0f, false or null when the no-argument constructor is used.
     */
    private Long id;
    private int labId;   // 标签ID
    private String spaceId;   // 空间ID
    private String labName;   // 标签名称
    private int labTypeId;   // 标签类型ID
    /**
     * left and top are whole numbers while screenHeight and screenWidth are floats. Nothing here
     * converts between them, so a reader of the position must pair it with the screen size stored
     * in the same row.
     */
    private int left;
    private int top;
    private float screenHeight;
    private float screenWidth;
    private int direction;
    private String expand1;
    private String expand2;
    private int expand3;
    private boolean expand4;

    public SpaceLabInfoTable() {
    }

    /**
     * Arguments are assigned in declared order, with screenHeight before screenWidth. Swapping
     * those two floats at a call site compiles without complaint, and so does swapping any two
     * ints such as left and top.
     */
    public SpaceLabInfoTable(Long id, int labId, String spaceId, String labName, int labTypeId, int left, int top, float screenHeight, float screenWidth, int direction, String expand1, String expand2, int expand3, boolean expand4) {
        this.id = id;
        this.labId = labId;
        this.spaceId = spaceId;
        this.labName = labName;
        this.labTypeId = labTypeId;
        this.left = left;
        this.top = top;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.direction = direction;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
        this.expand4 = expand4;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLabId() {
        return labId;
    }

    public void setLabId(int labId) {
        this.labId = labId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public int getLabTypeId() {
        return labTypeId;
    }

    public void setLabTypeId(int labTypeId) {
        this.labTypeId = labTypeId;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public int getExpand3() {
        return expand3;
    }

    public void setExpand3(int expand3) {
        this.expand3 = expand3;
    }

    public boolean getExpand4() {
        return expand4;
    }

    public void setExpand4(boolean expand4) {
        this.expand4 = expand4;
    }
    @Override
    public SpaceLabInfoTable clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly; here that shares only the id Long and the Strings,
        // which are immutable, so setters on the copy leave the original unchanged. It throws
        // CloneNotSupportedException unless this class is Cloneable.
        return (SpaceLabInfoTable) super.clone();
    }
}
