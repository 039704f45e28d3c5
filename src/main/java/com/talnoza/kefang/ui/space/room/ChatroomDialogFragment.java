/*
 * Shows the chatroom as a bottom sheet that inflates fragment_chatroom and binds the same view ids
 * as ChatroomActivity. initContentView registers this fragment for input events, connects the
 * input layout to the resizing root, and creates a presenter when none has been set. The exit
 * handler dismisses the sheet and finishes the hosting activity without a transition.
 */
package com.talnoza.kefang.ui.space.room;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.im.ui.widget.BaseBottomSheetFragment;
import com.talnoza.im.ui.widget.ResizeLayout;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.kefang.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class ChatroomDialogFragment extends BaseBottomSheetFragment implements
        IMChatInputLayout.OnInputListener,
        ChatroomContract.ChatroomView{

    private ChatroomContract.ChatroomPresenter presenter;

    @BindView(R.id.chatroom_freshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.chatroom_message)
    IMChatMessageRecycleView mChatMessageRecycleView;
    @BindView(R.id.chatroom_input_layout)
    IMChatInputLayout mInputLayout;
    @BindView(R.id.chatroom_unread_count)
    TextView mUnreadCount;

    @Override
    public int getStatusBarHeight() {
        // The height reported to the base sheet is 87 dp, converted by dpToPx for this context.
        return dpToPx(getContext(),87.0F);
    }

    @Override
    public void setupDialog() {

    }

    @Override
    public void refreshContent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatroom;
    }

    @Override
    public void initContentView() {
        // contentView must be a ResizeLayout; otherwise the cast below throws.
        ButterKnife.bind(this,contentView);

        mInputLayout.setOnInputListener(this);
        ((ResizeLayout) contentView).setOnKeyboardShowListener(mInputLayout);

        // A presenter supplied earlier through setPresenter is kept; only when none exists is one
        // created and started.
        if(presenter==null){
            presenter=new SpaceRoomPresenterImpl(this);
            presenter.start();
        }
    }

    @Override
    public void setPresenter(ChatroomContract.ChatroomPresenter presenter) {
      this.presenter=presenter;
    }

    @Override
    public void onSend(Editable content) {

    }

    @Override
    public void onHeightChanged(int state, int keyboardHeight) {

    }

    /**
     * The height argument is not used; the sheet height is recomputed from getSheetHeight.
     */
    public void onSoftInputChanged(int height) {
        updateHeight();
    }

    private void updateHeight() {
        // The null check covers calls that arrive before the content view exists or before it has
        // layout params.
        ViewGroup.LayoutParams params = contentView == null ? null : contentView.getLayoutParams();
        if (params != null) {
            params.height = getSheetHeight();
            contentView.setLayoutParams(params);
        }
    }

    @OnClick(R.id.chatroom_exit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chatroom_exit:
                dismiss();

                // Dismissing alone would leave the host activity in place, so it is finished too,
                // with no exit transition.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void showMessages(List<IMChatMessage> messageList) {

    }

    @Override
    public void showUnreadCount(String unreadCount) {

    }

    @Override
    public List<IMChatMessage> getMessages() {
        return null;
    }

    @Override
    public void deleteMessageAt(int index) {

    }

    @Override
    public void addMessage(IMChatMessage message) {

    }

    @Override
    public void hideLoading() {
        // Forwards to the base sheet's dismissLoading.
        dismissLoading();
    }
}
