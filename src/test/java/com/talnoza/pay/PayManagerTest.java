package com.talnoza.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoza.kefang.wxapi.WXPayEntryActivity;
import com.talnoza.pay.pay.PayType;
import com.talnoza.wxpay.WeChatStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay sheet of a red packet, driven as the red-packet screen drives it: balance pay takes the
 * six-digit pay password on the in-app keyboard; WeChat pay goes through WeChat (the stand-in),
 * which answers unpaid unless the test makes it pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private AppCompatActivity screen;
    private final List<String> calls = new ArrayList<>();
    private PayOrder order;

    /** What the red-packet screen does: create the order with the chosen way and password. */
    private final PayResultCallback callback = new PayResultCallback() {
        @Override
        public PayOrder createOrder(PayType payType, String password) {
            calls.add("order " + payType + " " + password);
            return order;
        }

        @Override
        public void onError(int errorCode, String message) {
            calls.add("error " + errorCode);
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.PickerTheme);
        screen = controller.setup().get();
        WeChatStandIn.install();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the pay thread has told the screen something. */
    private void awaitCalls(int count) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (calls.size() < count && System.currentTimeMillis() < deadline) {
            idle();
            Thread.yield();
        }
        assertEquals(count, calls.size());
    }

    private String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void balancePayAsksThePasswordOnTheKeyboard() {
        PayManager.launch(50f, 12.5, screen, callback);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("\uffe512.50", text(sheet, R.id.tv_money));
        assertEquals(PayType.BalancePay.label, text(sheet, R.id.tv_pay_name));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_confirm).getVisibility());

        RecyclerView keys = sheet.findViewById(R.id.recycler_view);
        for (int key : new int[]{0, 1, 2, 3, 4, 5}) {
            keys.findViewHolderForAdapterPosition(key).itemView.findViewById(R.id.tv_key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // the screen could not create the order (null): the sheet stays for another try
        awaitCalls(2);
        assertEquals("order BalancePay 123456", calls.get(0));
        assertEquals("error " + PayManager.ERROR_ORDER, calls.get(1));
        assertTrue(sheet.isShowing());
        assertEquals("", text(sheet, R.id.password));
    }

    @Test
    public void weChatPayIsUnpaidUnlessWeChatPays() {
        order = new PayOrder("token", "1001", PayType.WxPay.typeCode,
                "{\"appId\":\"YOUR_WECHAT_APP_ID\",\"prepayId\":\"1001\",\"package\":\"Sign=WXPay\"}",
                "http://127.0.0.1/pay/QueryPayStatus");
        PayManager.launch(0f, 8, screen, callback);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(PayType.WxPay.label, text(sheet, R.id.tv_pay_name));
        assertEquals(View.GONE, sheet.findViewById(R.id.password).getVisibility());

        sheet.findViewById(R.id.tv_confirm).performClick();
        // WeChat answers the app's WXPayEntryActivity; the host starts it
        Intent answer = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer == null && System.currentTimeMillis() < deadline) {
            idle();
            answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(answer);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();

        awaitCalls(2);
        assertEquals("order WxPay ", calls.get(0));
        assertEquals("cancel", calls.get(1));
        assertFalse(sheet.isShowing());
    }
}
