/*
 * Gson JSON column converter bound to GetCardResponse.PartnerMsgSet values.
 */
package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.protocol.GetCardResponse;

public class PartnerMsgSetConverter extends GsonPropertyConverter<GetCardResponse.PartnerMsgSet> {

}
