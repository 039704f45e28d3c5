/*
 * Collects the count, amount and remark of a group red packet, keeps the send button and the shown
 * total in step with every edit, and then hands payment to PayManager. The start button triggers
 * the base class's wallet check, and onBalanceLoaded launches PayManager. Its createOrder callback
 * asks the presenter to create the packet and turns the answer into a PayOrder. The presenter
 * reads the inputs through the GroupSendView getters, while the pay type, hashed password and
 * server response are kept in fields for those getters and for the result handed back.
 */
package com.talnoza.kefang.ui.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketResponse;
import com.talnoza.kefang.input.AmountInputFilter;
import com.talnoza.pay.PayManager;
import com.talnoza.pay.PayOrder;
import com.talnoza.pay.PayResultCallback;
import com.talnoza.pay.pay.PayType;

/**
 * 发群红包：拼手气红包填总金额，普通红包填单个金额，付款方式与单聊红包相同。结果经 setResult 交回聊天页。
 */
public class SendGroupRedPacketActivity extends BaseSendRedPacketActivity implements TextWatcher, View.OnClickListener,
        RedPacketSendContract.GroupSendView {

    public static final String TARGET_NAME_EXTRA = "targetname";
    public static final String TARGET_ID_EXTRA = "targetid";
    public static final String MEMBER_COUNT_EXTRA = "membercount";
    /** 1 普通红包，2 拼手气红包 */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_LUCKY = 2;

    private EditText countEdit;
    private EditText amountEdit;
    private EditText remarkEdit;
    private TextView typeText;
    private TextView amountLabel;
    private TextView totalText;
    private View startButton;

    private RedPacketSendContract.GroupSendPresenter presenter;
    private String targetId;
    /**
     * Starts as lucky, so the amount field first means the total; showType relabels and recomputes
     * whenever it flips.
     */
    private int redPacketType = TYPE_LUCKY;
    /**
     * Set in createOrder to the chosen PayType's typeCode and returned by getInitData; 0 until a
     * payment has started.
     */
    private int payType;
    /**
     * MD5 of the entered pay password, or null while none was entered; a later payment without a
     * password keeps the previous hash.
     */
    private String payPassword;
    /**
     * Last answer of sendGroupRedPacketNow; null until an order was created, which getPacketId
     * reports as -1.
     */
    private SendGroupRedPacketResponse response;

    /**
     * The caller gets the outcome in onActivityResult under requestCode, with the extras set in
     * ensureDisposables.
     */
    public static void start(Activity activity, String targetName, String targetId, int memberCount, int requestCode) {
        Intent intent = new Intent(activity, SendGroupRedPacketActivity.class);
        intent.putExtra(TARGET_NAME_EXTRA, targetName);
        intent.putExtra(TARGET_ID_EXTRA, targetId);
        intent.putExtra(MEMBER_COUNT_EXTRA, memberCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_group_red_packet);
        targetId = getIntent().getStringExtra(TARGET_ID_EXTRA);
        countEdit = findViewById(R.id.send_group_red_packet_count_et);
        amountEdit = findViewById(R.id.send_group_red_packet_cash_et);
        remarkEdit = findViewById(R.id.send_group_red_packet_remark_et);
        typeText = findViewById(R.id.send_group_red_packet_type_tv);
        amountLabel = findViewById(R.id.send_group_red_packet_cash_label_tv);
        totalText = findViewById(R.id.send_group_red_packet_total_tv);
        startButton = findViewById(R.id.send_group_red_packet_start_tv);
        TextView memberText = findViewById(R.id.send_group_red_packet_members_tv);
        // A missing member count extra shows as 0.
        memberText.setText("本群共" + getIntent().getIntExtra(MEMBER_COUNT_EXTRA, 0) + "人");
        // Both fields share this activity as their watcher, so any edit re-runs afterTextChanged.
        amountEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
        amountEdit.addTextChangedListener(this);
        countEdit.addTextChangedListener(this);
        typeText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        findViewById(R.id.send_group_red_packet_back).setOnClickListener(this);
        // Sets the labels and the initial disabled state before anything is typed.
        showType();
        // The presenter field is only assigned in setPresenter, so constructing
        // GroupSendPresenterImpl must register it before start runs on the next line.
        new GroupSendPresenterImpl(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void showType() {
        typeText.setText(redPacketType == TYPE_LUCKY ? "当前为拼手气红包，改为普通红包" : "当前为普通红包，改为拼手气红包");
        amountLabel.setText(redPacketType == TYPE_LUCKY ? "总金额" : "单个金额");
        // The amount field now means something else, so the total and button state are recomputed;
        // null is passed because the parameter is never read.
        afterTextChanged(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_group_red_packet_type_tv:
                // The typed amount is kept across the toggle; e.g. 10 with 5 packets is a total of
                // 10 when lucky but 50 when normal.
                redPacketType = redPacketType == TYPE_LUCKY ? TYPE_NORMAL : TYPE_LUCKY;
                showType();
                break;
            case R.id.send_group_red_packet_start_tv:
                // Only starts the base class's wallet check; this class carries on in
                // onBalanceLoaded once a balance arrives.
                loadWalletState();
                break;
            case R.id.send_group_red_packet_back:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** 金额和个数都填好才能发，总额显示在按钮上方 */
    @Override
    public void afterTextChanged(Editable s) {
        // Sending needs at least one packet and at least 0.01 each; e.g. a lucky total of 0.04
        // over 5 packets gives 0.008 each, so the button stays disabled and the total shows 0.
        boolean ready = getPacketCount() > 0 && getSingleAmount() >= 0.01f;
        totalText.setText("¥ " + IMTools.formatDecimal(ready ? getTotalAmount() : 0));
        startButton.setEnabled(ready);
    }

    @Override
    protected void onBalanceLoaded(float balance) {
        // The balance and the total go to PayManager, which then calls createOrder, onError or
        // onCancel below.
        PayManager.launch(balance, getTotalAmount(), this, new PayResultCallback() {
            @Override
            public PayOrder createOrder(PayType payType, String password) {
                // Stored before the request so getInitData and getPassword return them while
                // sendGroupRedPacketNow runs.
                SendGroupRedPacketActivity.this.payType = payType.typeCode;
                if (!TextUtils.isEmpty(password)) {
                    payPassword = Md5Util.md5(password);
                }
                // The send request runs inside this callback; a null answer yields a null order
                // for PayManager.
                response = presenter.sendGroupRedPacketNow();
                PayOrder order = null;
                if (response != null) {
                    // The order pairs the new packet id with the third-party data from the
                    // response and the pay status URL.
                    order = new PayOrder(ImClient.getInstance().getUserName(), String.valueOf(response.getId()),
                            SendGroupRedPacketActivity.this.payType, response.getThirdPartyData(), ApiUrls.payStatusUrl);
                    handlePayError(order, response.getCode(), response.getPayRemainErrCnt(), response.getPayTotalErrCnt(),
                            response.getLiftBanTime());
                }
                return order;
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.warn(message);
            }

            @Override
            public void onCancel() {
                // After a cancel, the presenter is asked to check the packet that may already have
                // been created.
                presenter.checkGroupRedPacket();
            }
        });
    }

    @Override
    protected void onResendRequested() {
        // Clearing the fields fires afterTextChanged, so the total drops to 0 and the button is
        // disabled again.
        amountEdit.getText().clear();
        countEdit.getText().clear();
        remarkEdit.getText().clear();
    }

    @Override
    public void setPresenter(RedPacketSendContract.GroupSendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getInitData() {
        // Returns the pay type code stored in createOrder, or 0 before any payment.
        return payType;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public String getRemark() {
        String text = remarkEdit.getText().toString().trim();
        // A blank or whitespace-only remark falls back to the default remark string.
        return TextUtils.isEmpty(text) ? getString(R.string.im_red_packet_remark_default) : text;
    }

    @Override
    public String getPassword() {
        return payPassword;
    }

    @Override
    public String getCoverImage() {
        // Always null: group packets carry no cover image here.
        return null;
    }

    @Override
    public int getRedPacketType() {
        return redPacketType;
    }

    @Override
    public float getTotalAmount() {
        // Lucky: the field is the total. Normal: the field times the count, e.g. 2.5 with 4
        // packets gives 10.
        return redPacketType == TYPE_LUCKY ? parseAmount() : parseAmount() * getPacketCount();
    }

    @Override
    public float getSingleAmount() {
        int count = getPacketCount();
        // Normal: the field itself. Lucky: the total split evenly, e.g. 10 over 4 gives 2.5; a
        // zero count gives 0 instead of dividing.
        return redPacketType == TYPE_NORMAL ? parseAmount() : count > 0 ? parseAmount() / count : 0;
    }

    @Override
    public int getPacketCount() {
        // Empty or non-numeric count text counts as 0, which keeps the button disabled.
        try {
            return Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private float parseAmount() {
        String text = amountEdit.getText().toString();
        try {
            // A trailing dot, as while typing "12.", is cut off before parsing; empty text or a
            // lone "." ends up as 0.
            return Float.parseFloat(text.endsWith(".") ? text.substring(0, text.length() - 1) : text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public long getPacketId() {
        return response != null ? response.getId() : -1;
    }

    /** 红包已发出：把留言、红包 id、类型和金额交回聊天页 */
    @Override
    public void ensureDisposables() {
        // The chat screen reads these exact keys. The amount comes from the server response, not
        // the input, so this relies on createOrder having stored a response.
        Intent data = new Intent();
        data.putExtra("remark", getRemark());
        data.putExtra("redpacketid", getPacketId());
        data.putExtra("distype", redPacketType);
        data.putExtra("amount", response.getAmount());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void showUnopened() {
        // The error screen's RESULT_OK, meaning resend, comes back under this request code.
        startActivityForResult(new Intent(this, RedPacketSendErrorActitity.class), RedPacketSendErrorActitity.REQUEST_CODE);
    }
}
