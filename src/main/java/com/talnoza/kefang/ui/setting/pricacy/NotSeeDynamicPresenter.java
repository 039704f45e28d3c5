package com.talnoza.kefang.ui.setting.pricacy;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListResponse;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.UserRepository;

import java.util.List;

public class NotSeeDynamicPresenter implements NotSeeDynamicContract.Presenter {
    private static final String TAG = "NotSeeDynamicPresenter";
    private NotSeeDynamicContract.View2 view;
    private UserRepository model;
    /**
     * Passed as the paging start with a page size of 20; nothing in this class changes it, so each
     * load asks for the first 20 entries.
     */
    private int offset = 0;
    /**
     * Captured once in the constructor, so start and removeUser keep using the same pair of
     * endpoints for the presenter's lifetime.
     */
    private int listMode;// 列表模式 0：不可看我的动态列表 其他：我不看的动态列表

    public NotSeeDynamicPresenter(NotSeeDynamicContract.View2 view) {
        this.view = view;
        this.model = new UserRepository();
        // The view gets this presenter before getListMode and initView run, so code in those calls
        // can already reach it.
        view.setPresenter(this);

        listMode = view.getListMode();
        view.initView();
    }

    @Override
    public void start() {
        // 根据跳转标志决定请求方式
        if (listMode == 0) {
            // 不可看我的动态列表
            loadCannotSeeMyDynamicList();
        } else {
            // 我不看的动态列表
            loadMyNotSeeDynamicList();
        }
    }

    @Override
    public void destroy() {
        // After this, load and remove calls must not be made, because both use model without a
        // null check.
        this.model = null;
        this.view = null;
    }

    @Override
    public void loadCannotSeeMyDynamicList() {
        // Requests with the signed-in user's id; this callback overrides only success, so failures
        // get just the base callback's handling.
        model.getCannotSeeMyDynamicList(ImClient.getInstance().getUserId(), offset, 20, new ResponseCallback(view) {
            @Override
            public void success(Object o) {
                GetCannotSeeMyDynamicListResponse response = (GetCannotSeeMyDynamicListResponse) o;
                handleCannotSeeListResponse(response);
            }

            public void handleCannotSeeListResponse(GetCannotSeeMyDynamicListResponse response) {
                // Runs the base success handling first, so it happens even when the payload below
                // turns out empty.
                super.success(response);
                GetCannotSeeMyDynamicListResponse.Response data = response.getData();
                // A missing payload or item list returns without touching the view, which keeps
                // whatever it already shows.
                if (data == null || data.getItems() == null) {
                    return;
                }
                // Both lists use the same UserData item type, which is why one setData and one
                // removeUser signature serve both modes.
                List<GetMyNotSeeDynamicListResponse.UserData> items = data.getItems();
                view.setData(items);
            }
        });
    }

    @Override
    public void loadMyNotSeeDynamicList() {

        model.getMyNotSeeDynamicList(ImClient.getInstance().getUserId(), offset, 20, new ResponseCallback(view) {
            @Override
            public void success(Object o) {
                GetMyNotSeeDynamicListResponse response = (GetMyNotSeeDynamicListResponse) o;
                handleListResponse(response);
            }

            @Override
            public void error(Object o) {
                GetMyNotSeeDynamicListResponse response = (GetMyNotSeeDynamicListResponse) o;
                handleListError(response);
            }

            public void handleListResponse(GetMyNotSeeDynamicListResponse response) {
                super.success(response);
                GetMyNotSeeDynamicListResponse.Response data = response.getData();
                if (data == null || data.getItems() == null) {
                    return;
                }
                view.setData(data.getItems());
            }

            public void handleListError(GetMyNotSeeDynamicListResponse response) {
                super.error(response);
                // Skips the toast when the presenter has been destroyed or the error carried no
                // response object.
                if (view == null || response == null) {
                    return;
                }
                ToastUtil.showShort(view.getContext(), "请求失败");
            }
        });
    }

    @Override
    public void removeUser(final int position, final GetMyNotSeeDynamicListResponse.UserData data) {
        // A null entry does nothing at all: no loading message and no request.
        if (data != null) {
            // 根据跳转标志决定请求方式
            if (listMode == 0) {
                // 不可看我的动态列表
                view.showLoading("移出中...");
                // Deletes by the current user's id and the target's id taken from data; position
                // is captured now, so it must still index the same row when the reply arrives.
                model.deleteCannotSeeMyDynamicUser(ImClient.getInstance().getUserId(), data.getUserId(), new ResponseCallback(view, true) {
                    @Override
                    public void success(Object o) {
                        DeleteCannotSeeMyDynamicUserResponse response = (DeleteCannotSeeMyDynamicUserResponse) o;
                        handleDeleteSuccess(response);
                    }

                    @Override
                    public void error(Object o) {
                        DeleteCannotSeeMyDynamicUserResponse response = (DeleteCannotSeeMyDynamicUserResponse) o;
                        handleDeleteError(response);
                    }

                    public void handleDeleteSuccess(DeleteCannotSeeMyDynamicUserResponse response) {
                        super.success(response);
                        if (view != null) {
                            view.removeItem(position);
                        }
                    }

                    public void handleDeleteError(DeleteCannotSeeMyDynamicUserResponse response) {
                        super.error(response);
                        if (view != null && response != null) {
                            // This branch logs the code and error text and shows a generic toast,
                            // while the other mode puts the code and error text into the toast
                            // itself.
                            Logger.warn(TAG, " error ==>" + response.getCode() + ":" + response.getError());
                            view.showToast("移出失败 ");
                        }
                    }
                });
            } else {
                // 我不看的动态列表
                view.showLoading("移出中...");
                model.deleteMyNotSeeDynamicUser(ImClient.getInstance().getUserId(), data.getUserId(), new ResponseCallback(view, true) {
                    @Override
                    public void success(Object o) {
                        DeleteMyNotSeeDynamicUserResponse response = (DeleteMyNotSeeDynamicUserResponse) o;
                        handleDeleteSuccess(response);
                    }

                    @Override
                    public void error(Object o) {
                        DeleteMyNotSeeDynamicUserResponse response = (DeleteMyNotSeeDynamicUserResponse) o;
                        handleDeleteError(response);
                    }

                    public void handleDeleteSuccess(DeleteMyNotSeeDynamicUserResponse response) {
                        super.success(response);
                        if (view != null) {
                            view.removeItem(position);
                        }
                    }

                    public void handleDeleteError(DeleteMyNotSeeDynamicUserResponse response) {
                        super.error(response);
                        if (view != null && response != null) {
                            view.showToast("移出失败 " + response.getCode() + ":" + response.getError());
                        }
                    }
                });
            }

        }

    }
}
