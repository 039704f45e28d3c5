/*
 * Runs the screen where the user picks how many posts strangers may see. The constructor registers
 * itself with the view and has it initialize. start ticks the row that matches the view's current
 * label. updateDynamicNum sends the choice through UserRepository, and its callback ticks the
 * matching row and records the number that getDynamicNum returns.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.UserRepository;

/**
 * Saves the stranger-visible post count as user field 21 and mirrors a successful save into the
 * view and into dynamicNum.
 */
public class AllowStrangerSeeDynamicPresenter implements AllowStrangerSeeDynamicContract.Presenter {
    private static final String TAG = "AllowStrangerSeeDynamicPresenter";

    private UserRepository userService;

    private AllowStrangerSeeDynamicContract.View2 view;

    /**
     * The view receives the presenter before initView runs, so initView can already reach it.
     * Calling start is left to the caller.
     */
    public AllowStrangerSeeDynamicPresenter(AllowStrangerSeeDynamicContract.View2 mView) {
        view = mView;
        userService = new UserRepository();
        mView.setPresenter(this);
        mView.initView();
    }

    @Override public void start() {
        String config = view.getCurrentSetting();
        showCheckedItem(config);

    }

    @Override public void destroy() {
      userService= null;
     view =null;
    }

    /**
     * Ticks one row from the label text: "全部" ticks all and "最新10条" ticks the latest ten. Any
     * other non-empty text, for example "5条", ticks not-allowed. Null or empty text ticks nothing.
     */
    public void showCheckedItem(String dynamicNum) {
        if (!TextUtils.isEmpty(dynamicNum)) {
            if ("全部".equals(dynamicNum)) { //所有
                view.showAllDynamicChecked(true);
            } else if("最新10条".equals(dynamicNum)){//10条
                view.showLatestTenChecked(true);
            }else {
                view.showNotAllowChecked(true);
            }
        }
    }

    /**
     * Set only by a successful save, to -1, 0 or 10. Until then it holds 0, the same value the
     * success path uses for not-allowed.
     */
    private int dynamicNum;

    @Override
    public void updateDynamicNum(final String newDynamicNum){
        String userId = ImClient.getInstance().getUserId();
        // Any string is sent. On success only "-1", "0" and "10" change dynamicNum and the view;
        // other values leave both unchanged.
        userService.updateUserField(userId, 21, newDynamicNum, new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view) {
            @Override
            public void error(final UpdateUserResponse response) {
                handleError(response);
            }

            @Override
            public void success(UpdateUserResponse data) {
                handleSuccess(data);
            }

            public void handleSuccess(UpdateUserResponse data) {
                super.success(data);
                // view may have been nulled by destroy before the reply arrives, so it is checked
                // before any row is ticked.
                if (view != null){
                    if ("-1".equals(newDynamicNum)) {
                        //全部
                        dynamicNum = -1;
                        view.showAllDynamicChecked(true);
                    } else if ("0".equals(newDynamicNum)) {
                        //不允许
                        dynamicNum = 0;
                        view.showNotAllowChecked(true);
                    } else if ("10".equals(newDynamicNum)) {
                        //= 最近10条
                        dynamicNum = 10;
                        view.showLatestTenChecked(true);
                    }
                }
            }

            public void handleError(UpdateUserResponse response) {
                super.error(response);
                // The response is logged even when it is null. The toast needs both a view and a
                // response.
                Logger.warn(TAG,"error ==> " + response);
                if (view != null && response != null) {
                    ToastUtil.showShort(view.getContext(), response.getError());
                }
            }
        });
    }


    /**
     * @return 返回设置的值
     */
    @Override public int getDynamicNum() {
        // start does not fill this from the view label, so it reflects only saves made through
        // this presenter.
        return dynamicNum;
    }

}
