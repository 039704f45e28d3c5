/*
 * Shows a red packet chat message in a centered popup and runs its check and open flow with
 * RedPacketPresenter. The constructor fills the sender photo, name and remark from the message and
 * creates the presenter, which hands itself back through setPresenter. show picks the single or
 * group check by message type. The answer comes back through setRedPacketStatus, which either
 * opens ShowRedPacketDetailActivity or adjusts the views and shows the popup. Tapping open goes
 * back to the presenter, whose result arrives in openRedPacketSuccess, and each status reported is
 * written to the message record before the screen changes.
 */
package com.talnoza.kefang.ui.redpacket;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ChatNotifier;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.kefang.R;

/**
 * 红包弹窗
 */

public class RedPacketPopupWindow extends PopupWindow implements View.OnClickListener,
        RedPacketApi.ShowRedPacketPresenter {
    /**
     * Shows one red packet message. show() asks for its status first, and the popup appears only
     * if setRedPacketStatus decides it should.
     */
    private static final String TAG = RedPacketPopupWindow.class.getSimpleName();

    private View anchorView;
    private BaseActivity activity;
    private IMChatMessage message;
    /**
     * Stays empty for type 1 messages and is set to the message target id for type 2 ones;
     * openDetail passes it to the detail screen either way.
     */
    private String targetId = "";
    /**
     * Set by setPresenter when the constructor runs new RedPacketPresenter(this), so it is
     * non-null once the constructor returns.
     */
    private RedPacketApi.ShowRedPacketView presenter;

    private ImageView headImage;//红包发送者头像
    private TextView nameText, remarkText, lookText;
    private ImageView openButton, closeButton;
    private final ImageView coinImage;
    private final MessageRequest.RedEnvelopesSendOutBody redEnvelope;

    public RedPacketPopupWindow(BaseActivity activity, IMChatMessage message) {
        super(activity);
        this.activity = activity;
        this.message = message;
        // The cast throws ClassCastException when the body is not an
        // IMRedPacketSendOutMessageBody, so only red packet messages may be passed in.
        IMRedPacketSendOutMessageBody body = (IMRedPacketSendOutMessageBody) message.getBody();
        redEnvelope = body.getRedEnvelopesSendOutBody();

        View view = View.inflate(activity, R.layout.layout_im_chat_red_packet_pop, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor touchable outside, so taps outside leave the popup open; only the
        // close button and openDetail call dismiss.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        headImage = (ImageView) view.findViewById(R.id.red_packet_pop_head);
        nameText = (TextView) view.findViewById(R.id.red_packet_pop_name);
        remarkText = (TextView) view.findViewById(R.id.red_packet_pop_remark);
        openButton = (ImageView) view.findViewById(R.id.red_packet_pop_open);
        closeButton = (ImageView) view.findViewById(R.id.red_packet_pop_close);
        lookText = (TextView) view.findViewById(R.id.red_packet_pop_look);
        coinImage = (ImageView) view.findViewById(R.id.red_packet_pop_coin);

        // getCurrentUserId returns the current user id, so this branch covers messages the current
        // user sent. For these it shows the user's own photo and name instead of the message's.
        if (this.message.getSendId().equals(getCurrentUserId())) {
            PhotoUtils.displayDefault(activity, getCurrentUserPhoto(), headImage);
            nameText.setText(getCurrentUserName());
        } else {
            PhotoUtils.displayDefault(activity, message.getHeadPath(), headImage);
            nameText.setText(message.getNickName());
        }
        // When disType is 2 an extra drawable goes to the right of the name. setCompoundDrawables
        // draws with the drawable's own bounds, so setBounds to its minimum size is needed or the
        // icon would have zero size.
        if (redEnvelope.getDisType() == 2) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.im_red_packet_lucy_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameText.setCompoundDrawables(null, null, drawable, null);
            nameText.setCompoundDrawablePadding(DensityUtil.dp2px(activity, 5.0F));
        }

        String remark = body.getRedEnvelopesSendOutBody().getRemark();
        // TextUtils.isEmpty is true for both null and "", so either one shows the default remark
        // string.
        remarkText.setText(TextUtils.isEmpty(remark) ? activity.getString(R.string.im_red_packet_remark_default) : remark);

        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        lookText.setOnClickListener(this);

        // Only the object is created; its constructor calls setPresenter(this), which stores it in
        // presenter before this constructor returns.
        new RedPacketPresenter(this);
    }

    public void show(View anchor) {
        // Kept for setRedPacketStatus, which shows the popup over this view once the check
        // returns, so show must run before any status arrives.
        anchorView = anchor;
        // These two values are only logged; the decision uses the status and flag that the check
        // returns.
        int status = redEnvelope.getStatus();
        boolean received = redEnvelope.isReceived();
        Logger.verbose(TAG, "show: status= " + status + " received = " + received);
        // Type 1 checks a single packet and type 2 a group packet; any other type sends no
        // request, so the popup is never shown.
        switch (message.getType()) {
            case 1:
                presenter.checkSingleRedPacket();
                break;
            case 2:
                targetId = message.getTargetId();
                presenter.checkGroupRedPacket();
                break;
        }
    }


    @Override
    public void setRedPacketStatus(@ImConstants.RedPacketStatus int status, boolean received) {
        Logger.verbose(TAG, "setRedPacketStatus: status= " + status + " received = " + received);
        // Saved first, so the stored record matches the server even on the paths that return early
        // without showing the popup.
        saveStatus(status, received);
        if (received) {//已领取过 直接进详情页
            openDetail();
        } else {
            // Each case either calls openDetail and returns, or sets up the views and breaks to
            // showAtLocation; an unknown status returns with nothing shown. For example a group
            // packet with status 4 and received false gets the timeout text, the look link and a
            // hidden open button, then shows.
            switch (status) {
                case 1://准备领红包
                case 2:
                    switch (message.getType()) {
                        case 1:
                            if (message.getBody().isSend()) {
                                openDetail();
                                return;//直接进详情页 不弹框
                            }
                            break;
                        case 2:
                            targetId = message.getTargetId();
                            // The sender of a group packet also gets the look link, so the popup
                            // offers both claiming and the detail screen.
                            if (message.getSendId().equals(getCurrentUserId())) {
                                lookText.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    break;
                case 3:
                    switch (message.getType()) {
                        case 1:
                            Logger.warn(TAG, "setRedPacketStatus: error single red packet is over but not received");
                            openDetail();
                            return;
                        default:// 群发
                            // INVISIBLE keeps the open button's space in the layout but it cannot
                            // be tapped, so the look link is the way on to the detail screen.
                            remarkText.setText(R.string.im_red_packet_status_over_hints);
                            lookText.setVisibility(View.VISIBLE);
                            openButton.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                case 4://已过期
                    switch (message.getType()) {
                        case 1:
                            if (message.getBody().isSend()) {
                                openDetail();
                                return;//直接进详情页 不弹框
                            } else {//单红包过期
                                remarkText.setText(R.string.im_red_packet_status_time_out_hitns);
                                // Only this branch makes coinImage visible.
                                coinImage.setVisibility(View.VISIBLE);
                                openButton.setVisibility(View.INVISIBLE);
                            }
                            break;
                        case 2://群红包过期
                            remarkText.setText(R.string.im_red_packet_status_time_out_hitns);
                            lookText.setVisibility(View.VISIBLE);
                            openButton.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                default:
                    return;
            }
            // Reached only by the cases that break; anchorView comes from show, so this path needs
            // show to have run first.
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void openRedPacketSuccess(int status, boolean received) {
        Logger.verbose(TAG, "openRedPacketSuccess: status= " + status + " received = " + received);
        // On the not-received path the status is saved here and then again inside
        // setRedPacketStatus.
        saveStatus(status, received);
        if (received) {//刚领取完
            // The flag passed on is status == 3, not received: a group open returning status 2
            // with received true notifies with false, while status 3 notifies with true.
            sendOpenMessage(status == 3);
            openDetail();
        } else {
            // Not received after opening, so the views are set up as for a fresh check; for
            // example a group open returning status 3 with received false shows the over hint and
            // hides the open button.
            setRedPacketStatus(status, received);
        }
    }

    private void sendOpenMessage(boolean received) {
        ChatNotifier.getInstance().notifyRedPacketOpened(message.getOtherId(), message.getTargetNickName(), message.getTargetHeadPath(),
                message.getType(), message.getChatType(), 0,getRedPacketId(), received,message.getSendId(),message.getNickName());
    }

    private void openDetail() {
        // Dismissed before the activity starts, so the popup does not remain on screen over the
        // chat when the user comes back.
        dismiss();
        ShowRedPacketDetailActivity.start(activity, getRedPacketId(), targetId);
    }

    /**
     * 更新IM消息（DB Cache）中的红包状态
     */
    private void saveStatus(@ImConstants.RedPacketStatus int status, boolean received) {
        // redEnvelope was read from this message's body in the constructor; after both fields are
        // set, the whole message is passed to insertOrReplaceMessage.
        redEnvelope.setStatus(status);
        redEnvelope.setReceived(received);//已领状态本地需要设置
        ChatRecordManager.getInstance().insertOrReplaceMessage(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.red_packet_pop_open) {
            // Type 1 opens through openSingleRedPacket and type 2 through openGroupRedPacket. Other
            // types do nothing.
            switch (message.getType()) {
                case 1:
                    presenter.openSingleRedPacket();
                    break;
                case 2:
                    presenter.openGroupRedPacket();
                    break;
            }
        } else if (id == R.id.red_packet_pop_look) {
            openDetail();
        } else if (id == R.id.red_packet_pop_close) {
            // Close only dismisses; no status is saved and no request is sent.
            dismiss();
        }
    }

    @Override
    public void startOpening() {
        // Stays disabled until finishOpening, so a second tap cannot send another open request
        // while one is running.
        openButton.setEnabled(false);
        rotateOpenButton(0, 360);
    }

    private void rotateOpenButton(float fromDegrees, float toDegrees) {
        // The pivot is half the button's current size, which needs a laid-out button; startOpening
        // runs from a tap on the shown popup, so both values are set by then.
        float centerX = openButton.getWidth() / 2.0F;
        float centerY = openButton.getHeight() / 2.0F;

        final com.talnoza.im.ui.media.Rotate3dAnimation rotation = new com.talnoza.im.ui.media.Rotate3dAnimation
                (fromDegrees, toDegrees, centerX, centerY, 0, true);
        // With 0 to 360 degrees, 1000 ms per repeat and a linear interpolator, the button turns
        // once per second at constant speed.
        rotation.setDuration(1000);
        // Repeats forever. Only clearAnimation in finishOpening stops it.
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        openButton.startAnimation(rotation);
    }

    @Override
    public void finishOpening() {
        openButton.setEnabled(true);
        // clearAnimation stops the endless rotation and drops the frame kept by setFillAfter, so
        // the button returns to its normal look.
        openButton.clearAnimation();
    }

    @Override
    public void setPresenter(RedPacketApi.ShowRedPacketView presenter) {
        this.presenter = presenter;
    }

    @Override
    public long getRedPacketId() {
        return redEnvelope.getId();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public String getCurrentUserId() {
        return ImClient.getInstance().getUserId();
    }

    @Override
    public String getCurrentUserName() {
        return ImClient.getInstance().getUserManager().getCurrentUser().getUserName();
    }

    @Override
    public String getCurrentUserPhoto() {
        return ImClient.getInstance().getUserManager().getCurrentUser().getPhoto();
    }

    @Override
    public void showLoading(String msg) {
        activity.showLoading(msg);
    }

    public void showLoadingMessage(String title, String msg) {

    }

    @Override
    public void showState(int mode) {
        // The presenter calls this with mode 2 when a check fails; the mode goes to the activity
        // unchanged.
        activity.dismissLoadingWithMode(mode);
    }

    @Override
    public void hideLoading() {
        activity.dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        activity.showToast(msg);
    }

}
