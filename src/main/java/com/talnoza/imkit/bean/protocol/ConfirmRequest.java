/*
 * Message confirmation sent as MESSAGE_CONFIRM with ID 1045; it extends the raw base type, so no
 * payload class is bound.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 消息确认
 */
public class ConfirmRequest extends IMBaseProtocol  {



    public ConfirmRequest(){
        super(API.MESSAGE_CONFIRM,API.ID_MESSAGE_CONFIRM);
    }
}
