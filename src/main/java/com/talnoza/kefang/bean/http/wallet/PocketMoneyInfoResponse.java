/*
 * API result holding the details of one change record in Item, plus a total pay amount; toString
 * lists inherited result fields by name before adding the base text.
 */
package com.talnoza.kefang.bean.http.wallet;

import com.talnoza.comm.bean.ApiResult;

public class PocketMoneyInfoResponse extends ApiResult {

    private Item item;
    /**
     * totalPayAmount has no getter here, so outside code sees it only through toString.
     */
    private float totalPayAmount;

    @Override
    public String toString() {
        // appName, code, error and success are not declared in this class, so they come from
        // ApiResult and must be visible to subclasses.
        return "PocketMoneyInfoResponse{" +
                "appName='" + appName + '\'' +
                ", item=" + item +
                ", totalPayAmount=" + totalPayAmount +
                ", code=" + code +
                ", error='" + error + '\'' +
                ", success=" + success +
                "} " + super.toString();
    }

    /**
     * Non-static inner class with the same fields as PocketMoney except title. It has both public
     * fields and getters, and an enclosing response is needed to create one.
     */
    public class Item {
        public String changeSn;
        public long userId;
        /**
         * The amount is kept as a String while balance is a float, so callers must parse it before
         * doing arithmetic.
         */
        public String transAmt;
        public String refrenceId;
        public String payBillSn;
        public byte transType;
        public byte businessType;
        public float balance;
        public String remark;
        public String createTime;

        public String getChangeSn() {
            return changeSn;
        }

        public long getUserId() {
            return userId;
        }

        public String getTransAmt() {
            return transAmt;
        }

        public String getRefrenceId() {
            return refrenceId;
        }

        public String getPayBillSn() {
            return payBillSn;
        }

        public byte getTransType() {
            return transType;
        }

        public byte getBusinessType() {
            return businessType;
        }

        public float getBalance() {
            return balance;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }


        @Override
        public String toString() {
            return "Item{" +
                    "changeSn='" + changeSn + '\'' +
                    ", userId=" + userId +
                    ", transAmt='" + transAmt + '\'' +
                    ", refrenceId='" + refrenceId + '\'' +
                    ", payBillSn='" + payBillSn + '\'' +
                    ", transType=" + transType +
                    ", businessType=" + businessType +
                    ", balance=" + balance +
                    ", remark='" + remark + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }
}
