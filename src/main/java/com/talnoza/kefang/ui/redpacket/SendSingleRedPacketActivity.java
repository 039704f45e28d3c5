/*
 * Lets the user send a red packet to one chat target. The amount is typed on a custom numeric
 * keypad and checked against minimum and maximum limits on every change; the remark uses the
 * system keyboard. The start button calls the inherited loadWalletState, and onBalanceLoaded hands
 * the balance and amount to PayManager, whose createOrder callback records the pay type and hashed
 * password and asks the presenter to send the packet synchronously. The response is kept in a
 * field and read later by getPacketId and showSent, which returns the remark, packet id and amount
 * to the caller. The presenter must be bound through setPresenter during onCreate before any other
 * callback uses it.
 */
package com.talnoza.kefang.ui.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.keyboard.KeyBoardAdapter;
import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketResponse;
import com.talnoza.kefang.helper.RedPacketConfigHolder;
import com.talnoza.kefang.input.AmountInputFilter;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.pay.PayManager;
import com.talnoza.pay.PayOrder;
import com.talnoza.pay.PayResultCallback;
import com.talnoza.pay.pay.PayType;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SendSingleRedPacketActivity extends BaseSendRedPacketActivity implements TextWatcher, View.OnClickListener,
        View.OnTouchListener, RedPacketSendContract.SingleSendView {

    public static final String TARGET_NAME_EXTRA = "targetname";
    public static final String TARGET_ID_EXTRA = "targetid";

    private EditText cashEdit;
    private View cashLayout;
    private NumKeyBoardView keyBoard;
    private View startButton;
    private EditText remarkEdit;
    private TextView cashDisplayText;
    private TextView errorText;
    private TextView hintText;
    private View rootView;

    private IMToolbar toolbar;
    private ActionSheetDialog menuDialog;

    private RedPacketSendContract.SingleSendPresenter presenter;

    private int payType;
    private String payPassword;
    private String targetId;
    private SendSingleRedPacketResponse response;

    /**
     * Read once when the class loads, so later config changes are not picked up. The cast
     * truncates, so a configured maximum of 200.9 becomes 200, and 200 is the fallback when no
     * config is held.
     */
    private static final int MAX_AMOUNT = RedPacketConfigHolder.getTypeOneConfig() != null ?
            (int) RedPacketConfigHolder.getTypeOneConfig().getMaxAvgAmt() : 200;
    /**
     * Kept as a float. Without config the floor is 0.01, the smallest amount the check in
     * onTextChanged accepts.
     */
    private static final float MIN_AMOUNT = RedPacketConfigHolder.getTypeOneConfig() != null ?
            RedPacketConfigHolder.getTypeOneConfig().getMinAvgAmt() : 0.01f;

    /**
     * Started for a result, so the caller receives the extras built in showSent under requestCode.
     */
    public static void start(Activity activity, String targetName, String targetId, int requestCode) {
        Intent intent = new Intent(activity, SendSingleRedPacketActivity.class);
        intent.putExtra(TARGET_NAME_EXTRA, targetName);
        intent.putExtra(TARGET_ID_EXTRA, targetId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_single_red_packet);
        // Only the target id is read here; the name extra is put by start but not read in this
        // class.
        targetId = getIntent().getStringExtra(TARGET_ID_EXTRA);

        initData();
        initToolbar();
        // The return value is dropped. The presenter field is assigned only in setPresenter, so
        // this constructor must call it before start below, or start throws a
        // NullPointerException.
        new SingleSendPresenterImpl(this);
        presenter.start();
    }

    @Override
    protected void onResendRequested() {
        // Clearing the amount fires onTextChanged with empty text, which disables the start button
        // and resets the display to ¥ 0.00.
        cashEdit.getText().clear();
        remarkEdit.getText().clear();
    }

    @Override
    protected void onBalanceLoaded(float balance) {
        // Double.valueOf parses the amount field as typed. The start button is only enabled while
        // that text parses to an amount within the limits.
        PayManager.launch(balance, Double.valueOf(cashEdit.getText().toString()), this, new PayResultCallback() {
            @Override
            public PayOrder createOrder(PayType payType, String password) {
                // Stored before the send call. getRedPacketCount returns this pay type code and
                // getRemark returns the hashed password.
                SendSingleRedPacketActivity.this.payType = payType.typeCode;
                // An empty password leaves payPassword at its earlier value, which is null until a
                // non-empty password has been given once.
                if (!TextUtils.isEmpty(password)) {
                    SendSingleRedPacketActivity.this.payPassword = Md5Util.md5(password);
                }
                // Blocks until the presenter returns. A null response yields a null order, and
                // handlePayError is skipped.
                response = presenter.sendSingleRedPacketNow();
                PayOrder order = null;
                if (response != null) {
                    order = new PayOrder(
                            ImClient.getInstance().getUserName()
                            , String.valueOf(response.getId())
                            , SendSingleRedPacketActivity.this.payType
                            , response.getThirdPartyData()
                            , ApiUrls.payStatusUrl);
                    // The order is built first so the error handler gets it together with the
                    // response code, the remaining and total pay error counts, and the ban lift
                    // time.
                    handlePayError(order, response.getCode(), response.getPayRemainErrCnt(), response.getPayTotalErrCnt(),
                            response.getLiftBanTime());
                }
                return order;
            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors are only logged; no field is reset.
                Logger.warn(message);
            }

            @Override
            public void onCancel() {
                // Cancelling hands control back to the presenter's check of the single packet.
                presenter.checkSingleRedPacket();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and the keypad so neither outlives the activity.
        presenter.destroy();
        keyBoard.release();
    }

    private void initData() {
        toolbar = (IMToolbar) findViewById(R.id.group_setting_title);
        rootView = findViewById(R.id.send_red_packet_root);
        cashEdit = (EditText) findViewById(R.id.send_single_red_packet_cash_et);
        cashLayout = findViewById(R.id.send_single_red_packet_cash_ll);
        startButton = findViewById(R.id.send_single_red_packet_start_tv);
        remarkEdit = (EditText) findViewById(R.id.send_single_red_packet_remark_et);
        cashDisplayText = (TextView) findViewById(R.id.send_single_red_packet_cash_display_tv);
        errorText = (TextView) findViewById(R.id.send_single_red_packet_error_tv);
        keyBoard = (NumKeyBoardView) findViewById(R.id.setPayPsd_keyBoard);
        hintText = (TextView) findViewById(R.id.send_single_red_packet_cash_hints);

        // The filter applies to every edit, including the keypad appends below, since append goes
        // through the EditText's filters.
        cashEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
        cashEdit.addTextChangedListener(this);
        startButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        remarkEdit.setOnTouchListener(this);
        cashEdit.setOnTouchListener(this);
        // The amount field takes input only from the custom keypad; the system keyboard is
        // suppressed for it.
        keyBoard.disableSoftInput(this, cashEdit);
        keyBoard.setOnKeyBoardClickListener(new KeyBoardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View view, RecyclerView.ViewHolder viewHolder, int position, String value) {
                // Appended keys still pass the amount filter and fire onTextChanged.
                cashEdit.append(value);
            }

            @Override
            public void onDeleteClick(View view, RecyclerView.ViewHolder viewHolder, int position, String value) {
                // Deletes the last character of the trimmed text, e.g. 12.5 becomes 12., then
                // places the caret at the end.
                String oldContent = cashEdit.getText().toString().trim();
                if (oldContent.length() > 0) {
                    cashEdit.setText(oldContent.substring(0, oldContent.length() - 1));
                    cashEdit.setSelection(cashEdit.getText().length());
                }
            }
        });
    }

    private void initToolbar() {
        toolbar.setCenterTitle(getString(R.string.im_red_packet_send_out), Color.BLACK);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // One overflow item. Tapping it builds a new action sheet with two entries each time.
        List<IMToolbar.MenuItem2> menuItems = new ArrayList<>(1);
        menuItems.add(new IMToolbar.MenuItem2(true, "更多", R.mipmap.icon_more, Color.RED, 0));
        toolbar.setMenuItem(menuItems);
        toolbar.setOnMenuClickListenter(new IMToolbar.OnMenuClickListener() {
            @Override
            public void onItemSelected(int position) {
                menuDialog = new ActionSheetDialog(SendSingleRedPacketActivity.this);
                menuDialog.show();
                menuDialog.setCanceledOnTouchOutside(true);
                menuDialog.setItems(new String[]{getString(R.string.im_red_packet_record),
                        getString(R.string.im_red_packet_faq)});

                menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 opens the record list and position 1 the FAQ; the sheet is
                        // dismissed after either.
                        switch (position) {
                            case 0:
                                Intent intent = IntentFactory.createRedPacketRecordIntent(SendSingleRedPacketActivity.this, false);
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(SendSingleRedPacketActivity.this, RedPacketFAQActivity.class);
                                startActivity(intent);
                                break;
                        }
                        menuDialog.dismiss();
                    }
                });
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the hint; any text hides it.
        if (TextUtils.isEmpty(s)) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(s)) {
            // Empty text disables start and resets the display, leaving errorText as it was.
            startButton.setEnabled(false);
            cashDisplayText.setText("¥ 0.00");
        } else {
            String temp = s.toString();
            // A trailing decimal point is dropped before parsing
            double value = Double.parseDouble(temp.endsWith(".") ? temp.substring(0, temp.length() - 1) : temp);
            String dotstr = IMTools.formatDecimal(value);
            cashDisplayText.setText("¥ " + dotstr);
            // With the fallback limits 0.01 and 200: 0 disables start without an error message;
            // 250 shows the maximum error and disables start; 12. parses as 12, hides the error
            // and enables start.
            if (value < MIN_AMOUNT) {
                startButton.setEnabled(false);
            } else if (value > MAX_AMOUNT) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.im_red_packet_error_single_max, String.valueOf(MAX_AMOUNT)));
                startButton.setEnabled(false);
            } else {
                errorText.setVisibility(View.GONE);
                startButton.setEnabled(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true from the amount case consumes the touch, so the EditText does not handle
        // it and the system keyboard stays away. The remark case returns false, so that field
        // still takes focus and opens its keyboard.
        boolean consumed = false;

        switch (v.getId()) {
            case R.id.send_single_red_packet_remark_et:
                // Touching the remark hides the custom keypad before the field handles the touch.
                if (keyBoard.isShowing()) {
                    keyBoard.hide();
                }
                break;
            case R.id.send_single_red_packet_cash_et:
                if (!keyBoard.isShowing()) {
                    keyBoard.show();
                }
                keyBoard.hideSoftInput(remarkEdit);
                cashEdit.requestFocus();
                consumed = true;
                break;
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        // A tap on the background closes both keypads. A tap on the amount row opens the custom
        // keypad, as touching the field does. The start button begins the wallet check.
        switch (v.getId()) {
            case R.id.send_red_packet_root:
                if (keyBoard.isShowing()) {
                    keyBoard.hide();
                }
                keyBoard.hideSoftInput(remarkEdit);

                break;
            case R.id.send_single_red_packet_cash_ll:
                if (!keyBoard.isShowing()) {
                    keyBoard.show();
                }
                keyBoard.hideSoftInput(remarkEdit);
                cashEdit.requestFocus();
                break;
            case R.id.send_single_red_packet_start_tv:
                loadWalletState();
                break;
        }
    }

    @Override
    public void setPresenter(RedPacketSendContract.SingleSendPresenter presenter) {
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
    public float getAmount() {
        // Float.valueOf throws NumberFormatException on empty text, a state in which onTextChanged
        // keeps the start button disabled.
        return Float.valueOf(cashEdit.getText().toString());
    }

    @Override
    public int getRedPacketCount() {
        // Returns the pay type code that createOrder stored, 0 before any order.
        return payType;
    }

    @Override
    public String getTargetId() {
        // Returns the logged-in user's id from ImClient, not the targetId field.
        return ImClient.getInstance().getUserId();
    }

    @Override
    public String getPassword() {
        // Returns the target id read from the intent extra.
        return targetId;
    }

    @Override
    public String getCoverImage() {
        // Returns the trimmed remark, or the default remark string when blank. showSent also puts
        // this value as the remark extra.
        String text = remarkEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.im_red_packet_remark_default);
        }
        return text;
    }

    @Override
    public String getRemark() {
        // Returns the MD5 hash of the pay password stored by createOrder, or null before one is
        // given.
        return payPassword;
    }

    @Override
    public void showSent() {
        // delay runs accept on RxJava's computation scheduler by default. After 100 ms the result
        // is set and the screen finishes.
        Observable.just(1).delay(100L,
                TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Integer o) throws Exception {
                Intent data = new Intent();
                data.putExtra("remark", getCoverImage());
                data.putExtra("redpacketid", getPacketId());
                // response must be non-null here, as set by createOrder.
                data.putExtra("amount", response.getAmount());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void showUnavailable() {
        Intent intent = new Intent(this, RedPacketSendErrorActitity.class);
        // Shows the error screen, started for a result under request code 1003.
        startActivityForResult(intent, 1003);
    }

    @Override
    public long getPacketId() {
        // -1 stands for no packet: createOrder has not yet received a response, or the response
        // was null.
        return response != null ? response.getId() : -1;
    }

}
