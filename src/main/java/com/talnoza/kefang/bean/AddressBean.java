package com.talnoza.kefang.bean;

/**
 * 地区选择器的条目
 */
public class AddressBean {

    public static class CityBean {
        private String name;
        private int id;

        public CityBean(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        /** 选择器显示的文字 */
        @Override
        public String toString() {
            return name;
        }
    }
}
