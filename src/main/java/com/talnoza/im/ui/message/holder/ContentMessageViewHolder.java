/*
 * Binds the parts shared by message bubbles that show an avatar: name, send progress, status icon
 * and the content area. For own messages, bindData shows the sending state. For received messages
 * of types 2 and 3, it shows the stored nickname, then fetches the current name on an IO thread
 * and saves and shows it on the main thread; the avatar is refreshed the same way except for type
 * 3. bindActions forwards clicks, long presses, double taps and resend taps to the
 * ChatItemListener. The touch listener records the press point that the content long-click passes
 * on.
 */
package com.talnoza.im.ui.message.holder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.util.image.PhotoUtils;

public abstract class ContentMessageViewHolder extends BaseMessageViewHolder {

    public static final String TAG = ContentMessageViewHolder.class.getSimpleName();

    protected ImageView headView;
    protected ProgressBar sendProgress;
    protected ImageView statusView;
    protected TextView nameView;
    protected View contentView;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on contentView. The touch listener writes
     * them and the content long-click handler reads them.
     */
    private float downX;
    private float downY;

    public View getContentView() {
        return contentView;
    }

    public ContentMessageViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    protected void bindData(final IMChatMessage message, int position, ChatMessageAdapter adapter) {
        if (message.getBody().isSend()) {
            nameView.setVisibility(View.GONE);
            // Status 1 and 4 show the progress spinner. Status 3, 6 and 7 show the status icon,
            // whose click calls onMessageResend. Status 2 and any other value hide both.
            switch (message.getSendStatus()) {
                case 1:
                    sendProgress.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                case 2:
                    sendProgress.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case 3:
                case 7:
                case 6:
                    sendProgress.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    sendProgress.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    sendProgress.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Type 1 hides the name and types 2 and 3 show it. Other types leave the name view's
            // visibility as it was.
            if (message.getType() == 1) {
                nameView.setVisibility(View.GONE);
            } else if (message.getType() == 2 || message.getType() == 3) {
                nameView.setTextColor(context.getResources().getColor(R.color.text_gray));
                nameView.setVisibility(View.VISIBLE);

                final String nickName = message.getNickName();
                nameView.setText(nickName);

                // The stored nickname is shown first, so the row is not blank while the lookup
                // runs.
                ImClient.getInstance().getChatManager().getChatName(message)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver() {

                            @Override
                            public void onNext(Object o) {
                                handleNickName((String) o);
                            }

                            public void handleNickName(String newNickName) {
                                // Only a non-null name that differs from the stored one is written
                                // back with insertOrReplaceMessage. The text is set to the result
                                // either way.
                                if (newNickName != null && !newNickName.equals(nickName)) {
                                    message.setNickName(newNickName);
                                    ChatRecordManager.getInstance().insertOrReplaceMessage(message);
                                }
                                nameView.setText(newNickName);
                            }
                        });


            }
        }
        final String headPath = message.getHeadPath();
        // The stored avatar is shown at once. For types other than 3 it is replaced when
        // getChatPhoto returns, and a different non-null path is saved to the message.
        PhotoUtils.displayAccountContext(context, headPath, headView);
        if (message.getType() != 3) {

            ImClient.getInstance().getChatManager().getChatPhoto(message)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver() {

                        @Override
                        public void onNext(Object o) {
                            handleHeadPath((String) o);
                        }

                        public void handleHeadPath(String newHeadPath) {
                            if (newHeadPath != null && !newHeadPath.equals(headPath)) {
                                message.setHeadPath(newHeadPath);
                                ChatRecordManager.getInstance().insertOrReplaceMessage(message);
                            }
                            PhotoUtils.displayAccountContext(context, newHeadPath, headView);
                        }
                    });
        }

    }

    @Override
    protected void bindActions(final IMChatMessage message, int position, final ChatItemListener listener) {

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(ContentMessageViewHolder.this, message);
                }
            }
        });

        headView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onHeadLongClick(ContentMessageViewHolder.this, message);
                }
                return false;
            }
        });

        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Logger.debug(TAG, "onDoubleTap");
                return listener.onMessageDoubleTap(ContentMessageViewHolder.this, message);
            }
        });

        // Raw coordinates from ACTION_DOWN are kept so the long-press handler can pass the press
        // point to onMessageLongClick.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                }
                // Because the detector's result is returned, any event it reports as handled does
                // not reach the view's own click and long-click handling.
                return detector.onTouchEvent(event);
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick(ContentMessageViewHolder.this, message);
                }
            }
        });

        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean result = false;
                if (listener != null) {
                    result = listener.onMessageLongClick(ContentMessageViewHolder.this, message, downX, downY);
                    if (result) {
                        // Once the listener consumes the long press, the parent is asked not to
                        // intercept the rest of the gesture, so a scrolling list does not take it
                        // over.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return result;
            }
        });

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageResend(ContentMessageViewHolder.this, message);
                }
            }
        });
    }


    @Override
    protected void bindViews() {
        headView = findView(R.id.message_iv_head);
        sendProgress = findView(R.id.message_progress);
        statusView = findView(R.id.message_iv_status);
        nameView = findView(R.id.message_txt_name);
        contentView = findView(R.id.message_rl_content);

    }
}
