/*
 * API result carrying a tree of decoration categories. Each DecorateTypeInfo holds an id, a name
 * and a list of further DecorateTypeInfo entries, so top-level categories can hold their
 * subcategories to any depth. The outer class only exposes the top list; entries are built by the
 * response parser or by hand through the setters.
 */
package com.talnoza.kefang.bean.http.space;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class GetAllDecorateTypeInfoResponse extends ApiResult {

    private List<DecorateTypeInfo> decorateTypeList;

    public List<DecorateTypeInfo> getDecorateTypeList() {
        return decorateTypeList;
    }

    /**
     * Prints the fields inherited from ApiResult, then appends super.toString().
     */
    @Override
    public String toString() {
        return "GetAllDecorateTypeInfoResponse{" +
                "appName='" + appName + '\'' +
                ", code=" + code +
                ", decorateTypeList=" + decorateTypeList +
                ", error='" + error + '\'' +
                ", success=" + success +
                "} " + super.toString();
    }

    /**
     * Static, so it can be created without an enclosing response; toString recurses into
     * decorateSubList, printing the whole subtree.
     */
    public static class DecorateTypeInfo {
        private int decorateTypeId;
        private String decorateTypeName;
        private List<DecorateTypeInfo> decorateSubList;

        public DecorateTypeInfo() {
        }

        public List<DecorateTypeInfo> getDecorateSubList() {
            return decorateSubList;
        }

        public void setDecorateSubList(List<DecorateTypeInfo> decorateSubList) {
            this.decorateSubList = decorateSubList;
        }

        public void setDecorateTypeId(int decorateTypeId) {
            this.decorateTypeId = decorateTypeId;
        }

        public void setDecorateTypeName(String decorateTypeName) {
            this.decorateTypeName = decorateTypeName;
        }

        /**
         * Sets only the name, leaving the id at 0 and the sub list null.
         */
        public DecorateTypeInfo(String decorateTypeName) {
            this.decorateTypeName = decorateTypeName;
        }

        public int getDecorateTypeId() {
            return decorateTypeId;
        }

        public String getDecorateTypeName() {
            return decorateTypeName;
        }

        @Override
        public String toString() {
            return "DecorateTypeInfo{" +
                    "decorateTypeId=" + decorateTypeId +
                    ", decorateTypeName='" + decorateTypeName + '\'' +
                    ", decorateSubList=" + decorateSubList +
                    '}';
        }
    }
}
