/*
 * Holds picker entries. A CityBean pairs a display name with an area id, and toString returns only
 * the name, so text-based pickers list bare names.
 */
package com.talnoza.kefang.bean;

/**
 * 地区选择器的条目
 */
public class AddressBean {

    public static class CityBean {
        private String name;
        private int areaID;

        /**
         * The argument id is stored as areaID.
         */
        public CityBean(String name, int id) {
            this.name = name;
            this.areaID = id;
        }

        public String getName() {
            return name;
        }

        public int getAreaID() {
            return areaID;
        }

        /** 选择器显示的文字 */
        @Override
        public String toString() {
            return name;
        }
    }
}
