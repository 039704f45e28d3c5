package com.talnoza.kefang.ui.space;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.SpaceChatItemBean;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.widget.space.SpaceDecorateGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP contract of the personal space: SpaceFragment is the view, SpacePresenter the presenter.
 */
public interface SpaceContract {

    interface SpaceView extends BaseView<SpacePresenter> {
        /** Binds every view; runs first, from the presenter's constructor. */
        void bindViews();
        void showLoadingDialog(String message);
        void showUserName(String text);
        void showFansCount(String fansCount);
        void showUserPhoto(String photo);
        void showLabels(List<SpaceLabInfo> labels);
        void showChatMessages(List<SpaceChatItemBean> messages);
        void appendChatMessage(SpaceChatItemBean message);
        void showDecorateList(List<DecorateInfo> decorates);
        DecorateInfo createDecorateItem(DecorateInfo decorate);
        void applyBackground(DecorateInfo decorate);
        void replaceDecorateAt(int position, DecorateInfo newDecorate);
        void updateDecorates(List<DecorateInfo> decorates);
        void setDecorateBitmap(DecorateInfo decorate, Bitmap bitmap);
        void restoreLabels(boolean restore);
        void setSpaceLoading(boolean loading, boolean animated);
        /** Shows the space once its background is in: the edit buttons for one's own space. */
        void showSpace(boolean animated, boolean isEditable);
        void setBlackState(boolean isBlacked, boolean animated);
        SpaceDecorateGroup getDecorateGroup();
        void showAttentionList();
        void shareSpace();
        /** The owner hid the space (or blacked the viewer). */
        void showSpaceHidden();
        void closeSpace();
        void showUserInfoDialog();
        void hidePraiseProgress();
        void showPraise(int praiseNum, boolean fromPraise);
        void openDecorate();
        void openDynamics();
        void showPhotoDialog();
    }

    interface SpacePresenter extends BasePresenter {
        void start();
        void destroy();
        void setContentShown(boolean shown);
        boolean isMale();
        String getSpaceId();
        void setDecorate(SpaceDecorate decorate);
        SpaceDecorate getDecorate();
        void setDecorateList(List<DecorateInfo> decorates);
        ArrayList<DecorateInfo> getDecorateList();
        ArrayList<SpaceLabInfo> getLabList();
        String getUserName();
        String getUserPhoto();
        /** Reports entering the space (a visit). */
        void reportEnterSpace();
        /** Reports leaving the space. */
        void reportExitSpace();
        void restoreState(Bundle state);
        void loadSpaceInfo();
        void praiseSpace();
        void attentionSpace();
    }
}
