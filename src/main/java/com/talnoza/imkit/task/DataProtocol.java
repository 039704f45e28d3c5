/*
 * Protocol message whose body holds an integer code and one item made of a text and a count. Both
 * nested classes are plain holders with getters and setters and no logic.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;

public class DataProtocol extends IMBaseProtocol<DataProtocol.DataBody> {

    public static class DataBody {
        private int code;
        /**
         * Stays null until setItem is called, and getItem returns whatever was last set.
         */
        private DataItem item;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public DataItem getItem() {
            return item;
        }

        public void setItem(DataItem item) {
            this.item = item;
        }
    }

    public static class DataItem {
        private String text;
        private int count;
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
