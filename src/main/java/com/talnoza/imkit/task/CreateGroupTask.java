package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.CreateGroupRequest;
import com.talnoza.imkit.bean.protocol.CreateGroupResponse;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.GroupCreatedEngine;

public class CreateGroupTask extends AbstractTask<CreateGroupRequest, CreateGroupResponse> {

    @SuppressWarnings("unused")
    private int extra;

    public CreateGroupTask() {
    }

    public CreateGroupTask(String taskId, TaskCallback<CreateGroupRequest, CreateGroupResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    /**
     * After the base handling, fetches info for the new group id. The create response is then
     * reported on every outcome of that fetch.
     */
    @Override
    protected void onSuccess(final CreateGroupResponse data, boolean isResponse) {
        super.onSuccess(data, isResponse);

        //直接更新到本地联系人列表
        if (data.getData() != null) {
            ImClient.getInstance().getGroupManager().getGroupInfo(ImClient.getInstance().getUserId(),
                    data.getData().groupId,
                    true,
                    new TaskCallback<GetGroupInfoRequest, GetGroupInfoResponse>() {
                        @Override
                        public void success(GetGroupInfoResponse data) {
                            onInfoSuccess(data);
                        }

                        @Override
                        public void error(GetGroupInfoResponse data) {
                            onInfoError(data);
                        }

                        @Override
                        public void timeOut(GetGroupInfoRequest data) {
                            onInfoTimeOut(data);
                        }

                        // All three handlers pass the outer create response, not the group info
                        // result, to the callback and the engine.
                        public void onInfoSuccess(GetGroupInfoResponse response) {
                            // Only a SimpleCallback gets onResult; other callback types get
                            // nothing here.
                            if (callback != null && callback instanceof SimpleCallback) {
                                ((SimpleCallback) callback).onResult(data);
                            }

                            GroupCreatedEngine.getInstance().onReceived(ImClient.getInstance()
                                    .getUserId(),
                                    data);
                        }

                        public void onInfoError(GetGroupInfoResponse response) {
                            if (callback != null && callback instanceof SimpleCallback) {
                                ((SimpleCallback) callback).onResult(data);
                            }

                            GroupCreatedEngine.getInstance().onReceived(ImClient.getInstance()
                                    .getUserId(),
                                    data);
                        }

                        // The timeout handler calls this, with the same effect as a success.
                        public void onInfoTimeOut(GetGroupInfoRequest request) {
                            if (callback != null && callback instanceof SimpleCallback) {
                                ((SimpleCallback) callback).onResult(data);
                            }

                            GroupCreatedEngine.getInstance().onReceived(ImClient.getInstance()
                                    .getUserId(),
                                    data);
                        }
                    });
        }
    }

}
