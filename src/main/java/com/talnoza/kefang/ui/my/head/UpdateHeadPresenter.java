/*
 * Drives the change-head screen. The constructor binds itself to the view and has it build its UI.
 * loadUser records the user's previous photo from local storage or, failing that, from a server
 * fetch. updateHead sends the uploaded thumbnail and full codes and, on success, clears the stored
 * user info and hands the target back through finishWithHead. destroy only drops the view, so
 * asynchronous callbacks recheck it before use.
 */
package com.talnoza.kefang.ui.my.head;

import android.graphics.drawable.Drawable;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.UserRepository;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.talnoza.imkit.util.image.PhotoUtils;

/**
 * 修改头像
 */
public class UpdateHeadPresenter implements UpdateHeadContract.HeadPresenter {
    private static final String TAG ="UpdateHeadPresenter";
    private UpdateHeadContract.HeadView view;
    /**
     * Emptied by release, which disposes each entry first.
     */
    private List<Disposable> disposables;
    /**
     * Set by loadUser either at once from the local record or later from the fetch callback.
     */
    private String prePhoto;
    private UserRepository userRepo;


    /**
     * setPresenter and initView run before the repository and disposable list exist, so the view
     * must not call loadUser or updateHead from inside them.
     */
    public UpdateHeadPresenter(UpdateHeadContract.HeadView view) {
        this.view = view;
        view.setPresenter(this);
        view.initView();
        userRepo = new UserRepository();
        disposables = new ArrayList<>();
    }

    @Override
    public void start() {
        view.loadCurrentHead();
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void loadUser(String userId) {
        ImUserInfoTable userInfo = userRepo.getUserInfo(userId);
        // Only a missing local record triggers a network fetch with a loading message; otherwise
        // prePhoto is set immediately.
        if (userInfo == null) {
            view.showLoading("加载中...");
            userRepo.fetchUser(userId, new ResponseCallback(view) {
                @Override
                public void success(Object data) {
                    handleResponse((GetUserResponse) data);
                }

                public void handleResponse(GetUserResponse getUserResponse) {
                    super.success(getUserResponse);
                    // The view may have been cleared by destroy while the request was in flight.
                    if (getUserResponse != null && UpdateHeadPresenter.this.view != null) {
                        GetUserResponse.Response data = getUserResponse.getData();
                        if (data!=null&&data.user != null) {
                            UpdateHeadPresenter.this.prePhoto = data.user.getPrePhoto();
                        }
                    }
                }
            });
        } else {
            prePhoto = userInfo.getPrePhoto();
        }
    }

    @Override
    public void updateHead(final UploadTarget adapter) {
        if (adapter != null) {
            Logger.verbose(TAG,"---update user head :"+adapter.getFullCode()+","+adapter.getThumbCode());
            view.showLoading("修改中...");
            // Thumbnail code comes first: thumb "t1" and full "f1" give "t1,f1"; a null code is
            // concatenated as the text "null".
            String build = adapter.getThumbCode()+","+adapter.getFullCode();//如果有大图和缩略图 拼接 并以，分割
            userRepo.updateUserPhoto(ImClient.getInstance().getUserId(), build, new ResponseCallback(view,true) {
                @Override
                public void success(Object data) {
                    handleResponse((UpdateUserResponse) data);
                }

                public void handleResponse(UpdateUserResponse updateUserResponse) {
                    super.success(updateUserResponse);
                    // The stored info for the logged-in user is cleared even when the view is
                    // gone; only the finish call depends on the view.
                    UpdateHeadPresenter.this.userRepo.clearUserInfo(ImClient.getInstance().getUserId());
                    if (UpdateHeadPresenter.this.view != null) {
                        UpdateHeadPresenter.this.view.finishWithHead(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void saveHeadImage(Drawable drawable) {
        // Does nothing when the view is detached or no drawable is given; both callbacks recheck
        // the view because destroy may run before saving completes.
        if (view != null && drawable != null) {
            PhotoUtils.saveDrawable(
                    view.getContext(), drawable, ImConstants.SAVE_IMAGE_DIR,
                    new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String s) throws Exception {
                            if (view != null) {
                                view.showToast("已保存到" + s);
                            }

                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (view != null) {
                                view.showToast("保存失败");
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void release() {
        if (disposables != null && disposables.size() > 0) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        }
    }

}
