/*
 * Mirrors the province and city JSON for deserialization. The top level is a content list of
 * Address entries, each with areaID, areaName and a child list of ChildBean cities that carry the
 * same two fields. There are no setters, so the values come only from the parser that fills the
 * private fields.
 */
package com.talnoza.kefang.bean;

import java.util.List;

/**
 * assets/address.json: 省份及其城市
 */
public class AddressJsonBean {
    private List<Address> content;

    public List<Address> getContent() {
        return content;
    }

    public static class Address {
        private int areaID;
        private String areaName;
        private List<ChildBean> child;

        public int getAreaID() {
            return areaID;
        }

        public String getAreaName() {
            return areaName;
        }

        public List<ChildBean> getChild() {
            return child;
        }
    }

    public static class ChildBean {
        private int areaID;
        private String areaName;

        public int getAreaID() {
            return areaID;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
