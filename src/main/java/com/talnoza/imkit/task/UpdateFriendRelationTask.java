/*
 * Applies a friend relation change from a reply or a push to the local friend and blacklist
 * tables. As a TYPE_UPDATE task, its request is resent every RETRY_INTERVAL ticks until answered.
 * With a friend row present, it updates the row's linkType flags, saves it, and mirrors the result
 * into the blacklist. With no friend row, only replies act: relationType 0 deletes the blacklist
 * row, and any other value fetches the user's profile and then stores a blacklist row.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.UpdateFriendRelationRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendRelationResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImBlackTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.BlackListCache;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.util.DateUtils;

/**
 * 修改好友关系
 */
public class UpdateFriendRelationTask extends AbstractTask<UpdateFriendRelationRequest, UpdateFriendRelationResponse> {

    private String token;
    private String timestamp;
    private static final String TAG = "UpdateFriendRelationTask";

    public UpdateFriendRelationTask(String taskId, String token, String timestamp, TaskCallback<UpdateFriendRelationRequest, UpdateFriendRelationResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
        this.token = token;
        this.timestamp = timestamp;
    }

    public UpdateFriendRelationTask() {
    }

    /**
     * isResponse is true for the reply to this task's own request and false for a pushed message,
     * as AbstractTask passes it.
     */
    @Override
    protected void onSuccess(final UpdateFriendRelationResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        final String userId = ImClient.getInstance().getUserId();
        Logger.warn(TAG, " 接收信息:" + response);
        final UpdateFriendRelationResponse.Response body = response.getData();
        if (response.getCode() == 0 && body != null) {
            String otherId;
            // If the current user is the friendId side, the other party is body.userId; otherwise
            // it is body.friendId.
            if (body.friendId.equals(userId)) {
                otherId = body.userId;
            } else {
                otherId = body.friendId;
            }
            ImFriendsTable table = FriendHelper.getFriend(userId, otherId);
            if (table != null) {
                int linkType = table.getLinkType();
                // linkType works as two flags. isResponse true acts on the 1 flag and false on the
                // 2 flag; relationType 0 clears that flag and any other value sets it. For example,
                // 3 with relationType 0 and isResponse true becomes 2, and 0 with relationType 1
                // and isResponse false becomes 2.
                if (body.relationType == 0) {
                    if (isResponse) {
                        // Within each branch the two checks cannot chain: the first one's result
                        // never matches the second's test, so each linkType changes at most once.
                        // Values outside 0 to 3 pass unchanged.
                        if (linkType == 3) {
                            linkType = 2;
                        }
                        if (linkType == 1) {
                            linkType = 0;
                        }
                    } else {
                        if (linkType == 3) {
                            linkType = 1;
                        }
                        if (linkType == 2) {
                            linkType = 0;
                        }
                    }
                } else {
                    if (isResponse) {
                        if (linkType == 2) {
                            linkType = 3;
                        }
                        if (linkType == 0) {
                            linkType = 1;
                        }
                    } else {
                        if (linkType == 1) {
                            linkType = 3;
                        }
                        if (linkType == 0) {
                            linkType = 2;
                        }
                    }
                }
                // Saved and notified even when linkType did not change.
                table.setLinkType(linkType);
                FriendsManager.getInstance().insertOrReplaceAndNotify(table);
                ImBlackTable blackTable = new ImBlackTable();
                blackTable.setUserId(userId);
                blackTable.setPartnerUserId(otherId);
                // 删除黑名单
                if (linkType == 0) {
                    BlackListCache.getInstance().deleteMatching(blackTable);
                } else {
                    // An existing row keeps its other fields; a new row copies name and photo from
                    // the friend row.
                    ImBlackTable black = BlackListCache.getInstance().findByPartner(blackTable);
                    if (black == null) {
                        black = new ImBlackTable();
                        black.setUserId(userId);
                        black.setPartnerUserId(otherId);
                        black.setUserName(table.getUserName());
                        black.setPhoto(table.getPhoto());
                    }
                    black.setLinkType(linkType);
                    BlackListCache.getInstance().insertOrReplaceAndNotify(black);
                }
            } else {
                // A push with no friend row stores nothing.
                if (body.relationType == 0) {
                    if (isResponse) {
                        ImBlackTable black = new ImBlackTable();
                        black.setUserId(userId);
                        black.setPartnerUserId(otherId);
                        BlackListCache.getInstance().deleteMatching(black);
                    }
                } else if (isResponse) {
                    final String otherId1 = otherId;
                    // Asynchronous: the blacklist row is written only when the profile arrives; an
                    // error or timeout leaves nothing stored.
                    ImClient.getInstance().getUserManager().requestUserInfo(otherId, new TaskCallback<GetUserRequest, GetUserResponse>() {
                        @Override
                        public void success(GetUserResponse response) {
                            onUserReceived(response);
                        }

                        @Override
                        public void error(GetUserResponse response) {
                            onUserError(response);
                        }

                        @Override
                        public void timeOut(GetUserRequest request) {
                            onUserTimeout(request);
                        }

                        public void onUserReceived(GetUserResponse userResponse) {
                            if (userResponse == null) {
                                return;
                            }
                            GetUserResponse.Response body = userResponse.getData();
                            if (body == null) {
                                Logger.warn(TAG, " receive error data :" + userResponse);
                                return;
                            }
                            UserInfoBean user = body.user;
                            if (user != null) {
                                ImBlackTable black = new ImBlackTable();
                                black.setUserId(userId);
                                black.setPartnerUserId(otherId1);
                                // 1 is the flag a reply sets, which matches the flag rule used for
                                // rows that already exist.
                                black.setLinkType(1);
                                black.setPhoto(user.getPhoto());
                                black.setUserName(user.getUserName());
                                // response here is the outer relation reply, because this method's
                                // parameter is userResponse, so the row's create time comes from
                                // the relation change.
                                black.setCreateTime(DateUtils.parseIsoMillis(response.getTime()));
                                BlackListCache.getInstance().insertOrReplaceAndNotify(black);
                            }
                        }

                        public void onUserError(GetUserResponse response) {

                        }

                        public void onUserTimeout(GetUserRequest request) {

                        }
                    });
                }
            }
        }
    }

}
