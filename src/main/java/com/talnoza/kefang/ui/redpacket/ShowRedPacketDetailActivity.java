/*
 * Displays a red packet's details: sender name and photo, remark, amount, a status line and the
 * list of receivers. onCreate reads the packet id and optional group id from the intent, binds
 * views and the toolbar, then calls the overridable initPresenter. That presenter must register
 * itself through setPresenter before loadDetail is called. The presenter answers through the show
 * methods, which only reveal or fill views and never hide them, and calls finishOnLoadFailed to
 * close the screen. A new intent reloads the detail for a new packet id while keeping the earlier
 * group id.
 */
package com.talnoza.kefang.ui.redpacket;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketResponse;
import com.talnoza.kefang.ui.IntentFactory;

import java.util.List;

public class ShowRedPacketDetailActivity extends BaseActivity implements View.OnClickListener, RedPacketDetailContract.DetailView {

    public static final String EXTRA_CHAT_MESSAGE = "chatmessage";
    public static final String EXTRA_RED_PACKET_ID = "redpacketid";
    public static final String EXTRA_GROUP_ID = "groupId";

    private IMToolbar toolbar;
    private ImageView avatarView;
    private TextView nameText;
    private TextView remarkText;
    private TextView amountText;
    private LinearLayout amountLayout;
    private TextView statusHintText;
    private RecyclerView receiverList;
    private TextView balanceHintText;
    private View closeButton;

    private RedPacketDetailContract.DetailPresenter presenter;
    private long redPacketId;
    private String groupId;
    private static final String TAG = ShowGroupRedPacketDetailActivity.class.getSimpleName();

    /**
     * Unlike the subclass start methods, this one passes a group id, which scopes receiver card
     * taps to that group.
     */
    public static void start(Context context, long redPacketId,String groupId) {
        Intent intent = new Intent(context, ShowRedPacketDetailActivity.class);
        intent.putExtra(EXTRA_RED_PACKET_ID, redPacketId);
        intent.putExtra(EXTRA_GROUP_ID,groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_red_packet);
        Intent intent = getIntent();
        // The value is -1 when the extra is missing; getPacketId returns it.
        redPacketId = intent.getLongExtra(EXTRA_RED_PACKET_ID, -1);
        groupId = intent.getStringExtra(EXTRA_GROUP_ID);

        initViews();
        initToolbar();
        initPresenter();
        presenter.loadDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.verbose(TAG, "--------------------");
        // Only the packet id is refreshed; groupId keeps its value from onCreate. Views filled for
        // the earlier packet stay visible, since the show methods never hide them.
        redPacketId = intent.getLongExtra(EXTRA_RED_PACKET_ID, -1);
        // presenter is null if initPresenter did not register one.
        if (presenter != null) {
            presenter.loadDetail();
        }
    }

    /**
     * Subclasses override this to choose a presenter. The constructor is expected to call
     * setPresenter, since onCreate calls presenter.loadDetail right after.
     */
    protected void initPresenter() {
        new ShowDetailPresenterImpl(this);
    }

    private void initViews() {
        toolbar = (IMToolbar) findViewById(R.id.group_setting_title);
        avatarView = (ImageView) findViewById(R.id.red_packet_detail_head_iv);
        nameText = (TextView) findViewById(R.id.red_packet_detail_name_tv);
        remarkText = (TextView) findViewById(R.id.red_packet_detail_remark_tv);
        amountText = (TextView) findViewById(R.id.red_packet_detail_cash_tv);
        amountLayout = (LinearLayout) findViewById(R.id.red_packet_detail_cash_ll);
        balanceHintText = (TextView) findViewById(R.id.red_packet_detail_balance_hint_tv);
        statusHintText = (TextView) findViewById(R.id.red_packet_detail_status_hint_tv);
        receiverList = (RecyclerView) findViewById(R.id.red_packet_detail_record_rv);
        closeButton = findViewById(R.id.red_packet_detail_close);
        // The balance hint, close button and avatar share the onClick switch below.
        balanceHintText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar.setCenterTitle(getString(R.string.im_red_packet_detail), getResources().getColor(R.color.comm_white));
        toolbar.setRightTitle(getString(R.string.im_red_packet_record), getResources().getColor(R.color.comm_white));
        // Opens the red packet record list, passing true where the send screen passes false.
        toolbar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intenttemp = IntentFactory.createRedPacketRecordIntent(ShowRedPacketDetailActivity.this, true);
                startActivity(intenttemp);
            }
        });
        toolbar.setRightTitleEnable(true);
    }

    @Override
    public int getStatusBarStyle() {
        return 4;
    }

    @Override
    public void setPresenter(RedPacketDetailContract.DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public long getPacketId() {
        return redPacketId;
    }

    @Override
    public String getSelfUserId() {
        return ImClient.getInstance().getUserId();
    }

    @Override
    public void showSenderInfo(String senderName, boolean isLucky) {
        // An empty name leaves the text view untouched. The lucky icon is only ever added, never
        // removed.
        if (!TextUtils.isEmpty(senderName)) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(senderName);
            if (isLucky) {
                Drawable top = getResources().getDrawable(R.mipmap.im_red_packet_lucy_red);
                // setCompoundDrawables uses the drawable's bounds as given, so a 16 dp square is
                // set first. The icon sits to the right of the name with 5 dp padding.
                top.setBounds(0, 0, DensityUtil.dipToPx(this, 16.0F), DensityUtil.dipToPx(this, 16.0F));
                nameText.setCompoundDrawables(null, null, top, null);
                nameText.setCompoundDrawablePadding(DensityUtil.dipToPx(this, 5.0F));
            }
        }
    }

    @Override
    public void showSenderPhoto(String photoUrl) {
        PhotoUtils.displayAccountContext(getApplicationContext(), photoUrl, avatarView);
    }

    @Override
    public void showAmount(float amount) {
        // A negative amount, e.g. -1, skips showing both the amount and the wallet balance hint.
        if (amount < 0) {
            return;
        }
        balanceHintText.setVisibility(View.VISIBLE);
        amountLayout.setVisibility(View.VISIBLE);
        amountText.setText(IMTools.formatDecimal(amount));
    }

    @Override
    public void showStatusText(String text) {
        // Empty text leaves the status line untouched.
        if (!TextUtils.isEmpty(text)) {
            statusHintText.setVisibility(View.VISIBLE);
            statusHintText.setText(text);
        }
    }

    @Override
    public void showRemark(String remark) {
        if (!TextUtils.isEmpty(remark)) {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(remark);
        }
    }

    @Override
    public void showReceivers(List<ShowRedPacketResponse.GroupRedPacketReceiverInfo> receivers) {
        // A null or empty list returns without touching the receiver list.
        if (receivers == null || receivers.size() == 0) {
            return;
        }
        receiverList.setVisibility(View.VISIBLE);
        // Each call installs a new layout manager and adapter, replacing any earlier list, and
        // turns nested scrolling off for it.
        receiverList.setLayoutManager(new LinearLayoutManager(this));
        receiverList.setNestedScrollingEnabled(false);
        receiverList.setAdapter(new BaseQuickAdapter<ShowRedPacketResponse.GroupRedPacketReceiverInfo, BaseViewHolder>(R.layout.item_im_red_packet_record,
                receivers) {
            @Override
            protected void convert(BaseViewHolder holder, final ShowRedPacketResponse.GroupRedPacketReceiverInfo item) {
                ImageView headiv = holder.getView(R.id.im_red_packet_record_head);
                TextView nameiv = holder.getView(R.id.im_red_packet_record_name);
                PhotoUtils.displayAccountContext(mContext, item.getReceiverPhoto(), headiv);
                holder.setText(R.id.im_red_packet_record_name, item.getReceiverName());
                // The receive time is parsed to milliseconds and formatted as a chat-detail time;
                // the amount gets the suffix 元.
                holder.setText(R.id.im_red_packet_record_time, DateUtils.formatChatDetailTime(IMTools.parseTimeMillis(item.getReceiveTime(), false)));
                holder.setText(R.id.im_red_packet_record_amount, IMTools.formatDecimal(item.getReceiveAmount()) + "元");
                // The best-lucky badge shows only for a receiver flagged as such.
                holder.setVisible(R.id.im_red_packet_record_best_lucky, item.isBestLucky());

                // Opens the receiver's card, scoped to the group when one is known
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // An empty or null groupId, as left by the subclass start methods, falls
                        // back to the plain card.
                        if(TextUtils.isEmpty(groupId)){
                            intent = IntentFactory.createBusinessCardIntent(v.getContext(),
                                    3, item.getReceiverId(),
                                    false);
                        }else{
                            intent = IntentFactory.createGroupBusinessCardIntent(v.getContext(), groupId,
                                    item.getReceiverId());
                        }
                        startActivity(intent);
                    }
                };
                // Avatar and name share one listener, so both open the same card.
                headiv.setOnClickListener(listener);
                nameiv.setOnClickListener(listener);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The balance hint opens the wallet, the close button finishes the screen, and the avatar
        // opens the sender's card.
        switch (v.getId()) {
            case R.id.red_packet_detail_balance_hint_tv:
                startActivity(IntentFactory.createMyWalletIntent(this));
                break;
            case R.id.red_packet_detail_close:
                finish();
                break;
            case R.id.red_packet_detail_head_iv:
                openSenderProfile();
                break;
        }
    }

    @Override
    public void finishOnLoadFailed() {
        finish();
    }

    private void openSenderProfile() {
        // The sender id is asked of the presenter at tap time. This card is never scoped to
        // groupId, unlike the receiver cards.
        startActivity(IntentFactory.createBusinessCardIntent(getApplicationContext(), 3, presenter.getSenderId(), false));
    }
}
