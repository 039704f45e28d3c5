/*
 * API result for a page of pocket-money change records, plus code tables for transaction and
 * business types. Each record is a PocketMoney that can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one field order, and CREATOR rebuilds
 * records from it. The list can be replaced with setItems, while totalPayAmount is only read back
 * through toString.
 */
package com.talnoza.kefang.bean.http.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

/**
 * 获取零钱明细列表响应
 */

public class PocketMoneyListResponse extends ApiResult {

    /**
     * 1.收入,2 支出,3.充值,4.提现,5.退款，6撤销
     */
    public static int TRANS_TYPE_INCOME = 1;
    /**
     * Transaction codes follow the list above: income 1, expense 2, recharge 3, withdrawal 4,
     * refund 5, revocation 6.
     */
    public static int TRANS_TYPE_EXPEND = 2;
    public static int TRANS_TYPE_RECHANGE = 3;
    public static int TRANS_TYPE_WITHDRAW = 4;
    public static int TRANS_TYPE_REFUND = 5;
    public static int TRANS_TYPE_REVOCATION = 6;

    /**
     * 1、收款 2.发红包 3.退款
     */
    public static int BUSINESS_TYPE_RECEIVE = 1;
    /**
     * Business codes are receive 1, send 2 and refund 3. This table is separate from the
     * transaction codes, so the value 3 means recharge as a transType but refund as a
     * businessType.
     */
    public static int BUSINESS_TYPE_SEND = 2;
    public static int BUSINESS_TYPE_REFUND = 3;

    /**
     * Starts null, so callers must check before iterating if the response left it unset.
     */
    private List<PocketMoney> items;
    private double totalPayAmount;

    public List<PocketMoney> getItems() {
        return items;
    }

    public void setItems(List<PocketMoney> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "PocketMoneyListResponse{" +
                "appName='" + appName + '\'' +
                ", code=" + code +
                ", error='" + error + '\'' +
                ", success=" + success +
                ", items=" + items +
                ", totalPayAmount=" + totalPayAmount +
                "} " + super.toString();
    }

    /**
     * Static nested class, so records exist without an enclosing response and can be parceled on
     * their own.
     */
    public static class PocketMoney implements Parcelable {

        private String changeSn;
        private long userId;
        private String transAmt;
        private String refrenceId;
        private String payBillSn;
        private byte transType;
        private byte businessType;
        private float balance;
        private String remark;
        private String createTime;
        /**
         * title is the only field with a setter, so it can be filled in locally after the record
         * is received.
         */
        private String title;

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

        /**
         * Widens the stored byte to int, so a code such as 4 is returned as 4 and a negative byte
         * stays negative.
         */
        public int getTransType() {
            return transType;
        }

        public int getBusinessType() {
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "PocketMoney{" +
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel layout: strings, a long, strings, two bytes, a float, then
            // remark, createTime and title. The reader must follow it exactly.
            dest.writeString(this.changeSn);
            dest.writeLong(this.userId);
            dest.writeString(this.transAmt);
            dest.writeString(this.refrenceId);
            dest.writeString(this.payBillSn);
            dest.writeByte(this.transType);
            dest.writeByte(this.businessType);
            dest.writeFloat(this.balance);
            dest.writeString(this.remark);
            dest.writeString(this.createTime);
            dest.writeString(this.title);
        }

        /**
         * The empty constructor leaves strings null and numbers zero; a transType of zero matches
         * none of the listed codes.
         */
        public PocketMoney() {
        }

        /**
         * Reads fields back in writeToParcel's order, with title last.
         */
        protected PocketMoney(Parcel in) {
            this.changeSn = in.readString();
            this.userId = in.readLong();
            this.transAmt = in.readString();
            this.refrenceId = in.readString();
            this.payBillSn = in.readString();
            this.transType = in.readByte();
            this.businessType = in.readByte();
            this.balance = in.readFloat();
            this.remark = in.readString();
            this.createTime = in.readString();
            this.title = in.readString();
        }

        public static final Parcelable.Creator<PocketMoney> CREATOR = new Parcelable.Creator<PocketMoney>() {
            @Override
            public PocketMoney createFromParcel(Parcel source) {
                return new PocketMoney(source);
            }

            @Override
            public PocketMoney[] newArray(int size) {
                return new PocketMoney[size];
            }
        };
    }

}
