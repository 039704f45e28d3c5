/*
 * Rebuilds a long text message that arrives split into parts. Each part is stored in the chat
 * database cache, and once the database hands back the drained set of parts, their texts are
 * joined into one plain text message. Returns null while parts are still missing.
 */
package com.talnoza.imkit.core;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.ChatDatabaseOperator;
import com.talnoza.imkit.db.bean.ImCacheMsgTable;

import java.util.List;

/**
 * 合包工具类
 */

public class BigTextMerger {
    private static final String TAG = BigTextMerger.class.getSimpleName();

    private static class InstanceHolder {
        private static final BigTextMerger instance = new BigTextMerger();
    }

    private BigTextMerger() {
    }

    public static BigTextMerger getInstance() {
        return InstanceHolder.instance;
    }

    public MessageRequest<?> mergeBigText(MessageRequest<?> messages ) {

        String ownUserId = ImClient.getInstance().getUserId();
        String targetId = messages.getFrom();

        // The body must be a BigTxtBody; any other body type makes this cast throw.
        MessageRequest.BigTxtBody body = (MessageRequest.BigTxtBody) messages.getData().getBody();

        Logger.debug(TAG, "onReceive 大文本数据处理!");
        ImCacheMsgTable cache = new ImCacheMsgTable(ownUserId, targetId, targetId, 10, body.getText(), body.getPartTotal(), body.getPartOrder(), body.getPartName(), messages.getId());
        // A null or empty result means the set of parts is not yet complete.
        List<ImCacheMsgTable> currCaches = ChatDatabaseOperator.getInstance().insertAndDrainCacheMsg(cache);
        if (null == currCaches || currCaches.isEmpty()) {
            Logger.verbose(TAG, "包没有完整,回复 replyMessageId ");
            return null;
        } else {
            Logger.verbose(TAG, "开始合包 ");
            return assemble(currCaches, ownUserId, targetId, messages);
        }
    }//end fun

    /**
     * 合包
     *
     * @param caches  大文本
     * @param ownerId 所属账号(当前用户)
     * @param otherId 聊天对象
     */
    private MessageRequest<?> assemble(List<ImCacheMsgTable> caches, String ownerId, String otherId, MessageRequest<?> envelop) {
        String msgId = envelop.getId();
        StringBuffer content = new StringBuffer();
        String realId = null;
        for (ImCacheMsgTable table : caches) {
            // Parts are joined in the order the database returns them; e.g. cached parts "Hel" and
            // "lo" give "Hello".
            content.append(table.getMsg());
            // The first non-empty part name becomes the message id.
            realId = TextUtils.isEmpty(realId) ? table.getName() : realId;
        }

        // The received envelope is changed in place: its subtype becomes txt and its body is
        // replaced by a TxtBody holding the joined text.
        MessageRequest.Request request = envelop.getData();
        request.setSubType("txt");
        MessageRequest.TxtBody body = new MessageRequest.TxtBody();
        request.setBody(body);
        body.setText(content.toString());

        if (!TextUtils.isEmpty(realId)) {
            envelop.setId(realId);
        }

        return envelop;
    }//end fun

}
