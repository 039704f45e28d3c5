/*
 * Lets an object report its own type code by handing itself to an IChatMessageTypeFactory.
 */
package com.talnoza.imkit.bean.message;

public interface IType {

    int  type(IChatMessageTypeFactory typeFactory);
}
