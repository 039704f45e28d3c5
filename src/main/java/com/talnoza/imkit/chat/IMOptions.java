/*
 * Carries chat settings (an int mode, an auto-accept flag and a result callback), built through
 * the nested Builder. The callback field is transient, so Java serialization drops it: a
 * deserialized copy returns null from getCallback, while mode and autoAccept survive.
 */
package com.talnoza.imkit.chat;

import java.io.Serializable;

public class IMOptions implements Serializable {

    public static class Constants {
        public static final int VALUE_ONE = 1;
        public static final int VALUE_TWO = 2;
        public static final int VALUE_THREE = 3;
        public static final int VALUE_FOUR = 4;
    }

    private static final long serialVersionUID = 1L;
    private int mode;
    private boolean autoAccept;
    // the live dispatcher is not stored with the options
    private transient ResultCallback callback;

    public IMOptions(int mode, boolean autoAccept, ResultCallback callback) {
        this.mode = mode;
        this.autoAccept = autoAccept;
        this.callback = callback;
    }

    public int getMode() {
        return mode;
    }

    public boolean isAutoAccept(){
        return autoAccept;
    }


    public ResultCallback getCallback() {
        return callback;
    }


    public static class Builder {

        /**
         * Defaults when a setter is skipped: mode 0, autoAccept false, callback null.
         */
        private int mode = 0;
        private boolean autoAccept = false;
        private ResultCallback callback;

        public Builder setMode(int mode){
            this.mode = mode;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept){
            this.autoAccept = autoAccept;
            return this;
        }

        public Builder setCallback(ResultCallback callback){
            this.callback = callback;
            return this;
        }
        /**
         * Each call makes a new IMOptions from the builder's current values, so one builder can
         * produce several instances.
         */
        public IMOptions build() {
            return new IMOptions(mode, autoAccept, callback);
        }

    }

}
