/*
 * API result holding a list of SearchBody entries for found users. Each entry keeps sex as a raw
 * string and exposes it as an int. It also keeps two int flags that become booleans by comparing
 * with SEARCH_CAN.
 */
package com.talnoza.imkit.bean;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.constants.ContactFlags;

import java.io.Serializable;
import java.util.List;

public class SearchUserBean extends ApiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<SearchBody> searchResult;

    @Override
    public String toString() {
        return "SearchUserBean{" +
                "searchResult=" + searchResult +
                '}';
    }

    /**
     * Public fields are filled directly, while Sex and the two search flags are private and
     * reached only through the accessors below.
     */
    public static class SearchBody {
        public String Id;
        public String UserName;
        public String NickName;
        public String MobilePhone;
        public String Description;
        private String Sex;
        public String Photo;

        /**
         * 是否可以通过手机号搜索
         */
        @CanSearchType
        private int By_Mobile;

        /**
         * 是否可以通过用户名搜索
         */
        @CanSearchType
        private int By_Name;

        public static final int SEARCH_CAN_NOT = 0;
        public static final int SEARCH_CAN = 1;

        /**
         * A marker with no members and no retention set, so it stays out of the runtime and only
         * shows which ints are meant as flags.
         */
        @interface CanSearchType {
        }

        public void setBy_Mobile(int by_Mobile) {
            By_Mobile = by_Mobile;
        }

        public void setBy_Name(int by_Name) {
            By_Name = by_Name;
        }

        public boolean getIsMobile() {
            // True only for exactly 1, so 0 and any other value both read as not searchable;
            // getIsName below follows the same rule.
            return By_Mobile == SEARCH_CAN;
        }

        public boolean getIsName() {
            return By_Name == SEARCH_CAN;
        }

        @ContactFlags.SexMarker
        public int getSex() {
            int sex = 0;
            try {
                int localSex = Integer.valueOf(Sex);
                sex = localSex;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sex;
        }

        public void setSex(@ContactFlags.SexMarker int sex) {
            // Stores the int as its decimal string, so a value set here parses back to the same
            // number in getSex.
            Sex = String.valueOf(sex);
        }

        @Override
        public String toString() {
            return "SearchBody{" +
                    "Id='" + Id + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", MobilePhone='" + MobilePhone + '\'' +
                    ", Description='" + Description + '\'' +
                    ", Sex='" + Sex + '\'' +
                    ", Photo='" + Photo + '\'' +
                    '}';
        }
    }

}
