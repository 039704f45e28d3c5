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
 * 空间合约
 */
public interface SpaceContract {

    /**
     * View side of the space screen; the presenter calls these to show data and state.
     */
    interface SpaceView extends BaseView<SpacePresenter> {
        /***
         * 设置头像
         *
         * @param url 头像链接
         */
        void showAvatar(String url);

        /**
         * 设置用户昵称
         *
         * @param nickname 昵称
         */
        void showNickname(String nickname);

        /***
         * 设置个性签名
         * @param sign 签名
         */
        void showSpaceSign(String sign);

        /***
         * 展示该空间的所有标签
         * @param labels 标签
         */
        void showLabels(List<SpaceLabInfo> labels);

        /**
         * 显示聊天消息
         *
         * @param messages 消息
         */
        void showChatMessages(List<SpaceChatItemBean> messages);

        /***
         * 在空间界面显示一条消息
         * @param message 消息
         */
        void appendChatMessage(SpaceChatItemBean message);

        /***
         * 展示所有装扮
         * @param decorates 装扮信息
         */
        void showDecorateList(List<DecorateInfo> decorates);

        /**
         * 清空应用的这个空间的装扮
         */
        void clearDecorates();

        /**
         * 显示一个装扮
         *
         * @param decorate 装扮信息
         */
        DecorateInfo createDecorateItem(DecorateInfo decorate);

        /**
         * 删除一个装扮
         *
         * @param decorate 装扮信息
         */
        void removeDecorateItem(DecorateInfo decorate);

        /**
         * Replaces the decorate item at the given position with newDecorate.
         */
        void replaceDecorateAt(int position, DecorateInfo newDecorate);

        /***
         * 显示装扮样式
         * @param types 装扮样式：人物，背景，宠物
         */
        void showDecorateTypes(List<DecorateInfo> types);

        /**
         * 设置当前装扮项背景
         *
         * @param decorate 装扮信息
         * @param bitmap  Bitmap对象
         */
        void setDecorateBitmap(DecorateInfo decorate, Bitmap bitmap);

        /***
         * 是否选中点赞
         * @param isPraised 是否点赞
         */
        void setPraiseState(boolean isPraised);

        /***
         * 是否选中关注
         * @param isAttentioned 是否关注
         * @param isFirstLoad 是否第一次进入
         */
        void setAttentionState(boolean isAttentioned, boolean isFirstLoad);

        /**
         * 设置关注状态
         *
         * @param isFollow    是否关注,关注后显示：已关注，否则显示：添加好友
         * @param isMySpace 是否是自己的空间，自己的空间不允许关注或者关注自己
         */
        void setFollowState(boolean isFollow, boolean isMySpace);

        /***
         * 是否选中黑名单
         * @param isBlacked 是否选中黑名单
         * @param isMySpace 是否是自己的空间，自己的空间不允许关注或者关注自己
         */
        void setBlackState(boolean isBlacked, boolean isMySpace);

        /**
         * 返回此空间的装扮编辑代理组件
         *
         * @return 此空间的装扮编辑代理视图
         */
        SpaceDecorateGroup getDecorateGroup();

        /**
         * 显示编辑模式界面
         */
        void showEditMode();

        /**
         * 显示空间界面(非编辑模式)
         */
        void hideEditMode();

        /**
         * Pair with hideAttentionProgress; each show should be matched by a hide.
         */
        void showAttentionProgress();

        void hideAttentionProgress();

        /**
         * Pair with hidePraiseProgress; each show should be matched by a hide.
         */
        void showPraiseProgress();

        void hidePraiseProgress();

        /**
         * Marks the decorate item at position as selected or not selected.
         */
        void setDecorateSelected(int position, boolean selected);

        /**
         * Pair with hideLoading; each show should be matched by a hide.
         */
        void showLoading();

        void hideLoading();

        /**
         * 显示保存成功
         */
        void showSaveSuccess();

        /**
         * 显示保存失败
         */
        void showSaveFailure();
    }

    /**
     * Presenter side. It holds edit mode, the current SpaceDecorate and the decorate and label
     * lists for one space.
     */
    interface SpacePresenter extends BasePresenter {

        /**
         * isEditMode reports the value last set here.
         */
        void setEditMode(boolean isEditMode);

        /**
         * 是否编辑模式
         * @return true表示编辑模式
         */
        boolean isEditMode();

        /**
         * 获取空间ID
         *
         * @return 空间ID
         */
        String getSpaceId();

        /**
         * SpaceDecorate is Parcelable, so it can be carried in the Bundle passed to restoreState.
         */
        void setDecorate(SpaceDecorate decorate);

        /**
         * 获取当前装扮
         *
         * @return 装扮数据
         */
        SpaceDecorate getDecorate();

        /**
         * Accepts any List, while getDecorateList returns an ArrayList.
         */
        void setDecorateList(List<DecorateInfo> decorates);

        /**
         * 获取SpaceInfo中的装扮项列表
         *
         * @return 装扮项列表
         */
        ArrayList<DecorateInfo> getDecorateList();

        /**
         * 获取SpaceInfo中的标签项列表
         *
         * @return 标签项列表
         */
        ArrayList<SpaceLabInfo> getLabList();

        /***
         * 用户昵称
         */
        String getUserName();

        /***
         * 用户头像
         */
        String getUserPhoto();

        /**
         * 保存编辑
         */
        void saveDecorate();

        /**
         * 恢复编辑
         */
        void resetDecorate();

        /**
         * 恢复数据
         *
         * @param state 恢复数据
         */
        void restoreState(Bundle state);

        /**
         * 加载空间数据
         */
        void loadSpaceInfo();

        /**
         * 加载装扮样式：人物，背景，宠物
         */
        void loadDecorateTypes();

        /**
         * 加载空间标签
         */
        void loadLabels();

    }
}
