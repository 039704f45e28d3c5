/*
 * API result wrapping a single Wallet item with account id, owner, balance, cash amount, status
 * and contact fields; neither class has setters, so the item is read-only from outside.
 */
package com.talnoza.kefang.bean.http.wallet;

import com.talnoza.comm.bean.ApiResult;

public class GetWalletResponse extends ApiResult {

    /**
     * Null until filled, in which case toString prints item=null.
     */
    private Wallet item;

    public Wallet getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "GetWalletResponse{" +
                "item=" + item +
                "} " + super.toString();
    }

    /**
     * Non-static inner class, so each Wallet keeps a reference to an enclosing GetWalletResponse
     * and cannot be built without one.
     */
    public class Wallet {
        long accountId;
        String userId;
        /**
         * Money values are floats, so an amount such as 0.1 is held only approximately.
         */
        float balance;
        float cashAmount;
        int status;
        String mobile;
        String secureEmail;

        public long getAccountId() {
            return accountId;
        }

        public String getUserId() {
            return userId;
        }

        public float getBalance() {
            return balance;
        }

        public float getCashAmount() {
            return cashAmount;
        }

        public int getStatus() {
            return status;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSecureEmail() {
            return secureEmail;
        }

        @Override
        public String toString() {
            return "Wallet{" +
                    "accountId=" + accountId +
                    ", userId='" + userId + '\'' +
                    ", balance=" + balance +
                    ", cashAmount=" + cashAmount +
                    ", status=" + status +
                    ", mobile='" + mobile + '\'' +
                    ", secureEmail='" + secureEmail + '\'' +
                    '}';
        }

    }
}
