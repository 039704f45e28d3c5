/*
 * Drives the pay sheet of PayManager.launch from a plain activity, with the test's callback
 * standing in for the red-packet screen. Every callback is recorded as a string in calls, and
 * tests wait for an exact count of them. Each order id is queued by newOrder before the sheet asks
 * for it, and StandIn.markPaid decides whether that order counts as paid. WeChat pay goes through
 * WeChatStandIn, whose answer deliverWeChatAnswer picks up from the application's started
 * activities and replays into WXPayEntryActivity.
 */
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

import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.wxapi.WXPayEntryActivity;
import com.talnoza.pay.pay.PayType;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;
import com.talnoza.wxpay.WeChatStandIn;
import com.talnoza.wxpay.WxPayProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay sheet of a red packet, driven as the red-packet screen drives it: balance pay takes the
 * six-digit pay password on the in-app keyboard; WeChat pay goes through WeChat (the stand-in).
 * An order is paid only when the test marks it paid at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private AppCompatActivity screen;
    /**
     * Every callback the sheet makes, recorded in order, for example "order BalancePay 123456",
     * "error <code>" or "cancel".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Order ids queued by newOrder and taken first-in, first-out by createOrder; a sheet that
     * creates an order before the test queued one makes remove(0) throw.
     */
    private final List<String> orderIds = new ArrayList<>();
    /**
     * The payer's token at the StandIn server, fresh for each test.
     */
    private String token;

    /** What the red-packet screen does: create the order (the packet) with the chosen way and password. */
    private final PayResultCallback callback = new PayResultCallback() {
        @Override
        public PayOrder createOrder(PayType payType, String password) {
            // The password is empty for WeChat pay, which gives the recorded "order WxPay " with a
            // trailing space.
            calls.add("order " + payType + " " + password);
            String id = orderIds.remove(0);
            // The queued id serves as both the order id and the prepayId in the pay parameters, so
            // a WeChat answer can be tied to the order the test marked.
            return new PayOrder(token, id, payType.typeCode,
                    "{\"appId\":\"YOUR_WECHAT_APP_ID\",\"prepayId\":\"" + id + "\",\"package\":\"Sign=WXPay\"}",
                    ApiUrls.payStatusUrl);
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

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        token = StandIn.newUser("payer").token;
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set on the activity before setup() runs onCreate, or the sheet's
        // views are inflated without it.
        controller.get().setTheme(R.style.PickerTheme);
        screen = controller.setup().get();
        WeChatStandIn.install();
    }

    private String newOrder() {
        // The id is made unique from the server state's serial, so two orders in one test never
        // collide.
        String id = "packet-" + StandIn.server().state().serial();
        orderIds.add(id);
        return id;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the pay thread has told the screen something. */
    private void awaitCalls(int count) {
        // Waits for at least count calls, then asserts the count is exact, so an extra callback
        // still fails the test.
        Sandbox.await(count + " calls", () -> calls.size() >= count);
        assertEquals(count, calls.size());
    }

    private String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /**
     * With a balance that covers the amount (50 for 12.5) the sheet opens on balance pay; when the
     * balance falls short (0 or 5 for 8) it opens on WeChat pay.
     */
    private Dialog openSheet(float balance, double amount) {
        PayManager.launch(balance, amount, screen, callback);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void typePassword(Dialog sheet, String digits) {
        RecyclerView keys = sheet.findViewById(R.id.recycler_view);
        for (char c : digits.toCharArray()) {
            // Maps a digit to its key's adapter position: '1' to '9' are positions 0 to 8 and '0'
            // is position 10, so "123456" taps positions 0 through 5.
            int key = c == '0' ? 10 : c - '1';
            keys.findViewHolderForAdapterPosition(key).itemView.findViewById(R.id.tv_key).performClick();
        }
        // Advances the main looper by 200 ms, so work posted with a delay after the last digit
        // runs before the test checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The host starts the activity WeChat answers (the app's WXPayEntryActivity). */
    private void deliverWeChatAnswer() {
        // A one-element array lets the polling lambda hand the found intent back out, since a
        // lambda cannot assign a local variable.
        Intent[] answer = new Intent[1];
        Sandbox.await("WeChat's answer", () ->
                (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(answer[0]);
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        // Only create() is run, which is enough for the entry activity to read WeChat's answer
        // from its intent.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).create();
    }

    @Test
    public void balancePayAsksThePasswordOnTheKeyboard() {
        Dialog sheet = openSheet(50f, 12.5);
        // The amount is formatted with two decimals after a fixed prefix character, so 12.5 reads
        // 12.50.
        assertEquals("\uffe512.50", text(sheet, R.id.tv_money));
        assertEquals(PayType.BalancePay.label, text(sheet, R.id.tv_pay_name));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_confirm).getVisibility());

        // the order is not paid (say, a wrong password): the sheet stays, emptied, for another try
        newOrder();
        typePassword(sheet, "123456");
        awaitCalls(2);
        assertEquals("order BalancePay 123456", calls.get(0));
        // An unpaid order comes back as ERROR_UNPAID; the sheet stays open with the password field
        // cleared for another try.
        assertEquals("error " + PayManager.ERROR_UNPAID, calls.get(1));
        assertTrue(sheet.isShowing());
        assertEquals("", text(sheet, R.id.password));

        StandIn.markPaid(newOrder());
        typePassword(sheet, "654321");
        awaitCalls(4);
        assertEquals("order BalancePay 654321", calls.get(2));
        // A paid order is reported through onCancel, not a separate success call, and the sheet
        // closes.
        assertEquals("cancel", calls.get(3));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weChatCancelKeepsTheSheetAndReportsNothing() {
        Dialog sheet = openSheet(0f, 8);
        assertEquals(PayType.WxPay.label, text(sheet, R.id.tv_pay_name));
        assertEquals(View.GONE, sheet.findViewById(R.id.password).getVisibility());

        newOrder();
        sheet.findViewById(R.id.tv_confirm).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        deliverWeChatAnswer();
        // The loading dialog is taken as the latest dialog right after the confirm tap, before
        // WeChat's answer closes it.
        Sandbox.await("the loading closed", () -> !loading.isShowing());

        // WeChat answered "cancelled": back at the sheet, nothing reported to the screen
        assertFalse(loading.isShowing());
        // A cancelled WeChat answer adds no callback after the order, and the sheet stays open.
        assertEquals(1, calls.size());
        assertEquals("order WxPay ", calls.get(0));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void weChatPayIsPaidWhenTheTestPays() {
        Dialog sheet = openSheet(0f, 8);
        StandIn.markPaid(newOrder());
        sheet.findViewById(R.id.tv_confirm).performClick();
        deliverWeChatAnswer();

        awaitCalls(2);
        assertEquals("order WxPay ", calls.get(0));
        assertEquals("cancel", calls.get(1));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weChatPayWithoutWeChatReportsAFailure() {
        // no WeChat on the phone: the app's own WeChat API, which can't send the request
        WxPayProvider.api = null;
        Dialog sheet = openSheet(0f, 8);
        newOrder();
        sheet.findViewById(R.id.tv_confirm).performClick();

        awaitCalls(2);
        assertEquals("order WxPay ", calls.get(0));
        // With the WeChat API cleared, the order is still created, but the failure is reported as
        // ERROR_ORDER and the sheet stays open.
        assertEquals("error " + PayManager.ERROR_ORDER, calls.get(1));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void backFirstHidesTheKeyboardThenCancels() {
        Dialog sheet = openSheet(50f, 8);
        View keyboard = sheet.findViewById(R.id.setPayPsd_keyBoard);
        sheet.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        // The first back press only hides the number keyboard and reports nothing.
        assertFalse(((com.talnoza.comm.widget.keyboard.NumKeyBoardView) keyboard).isShowing());
        assertTrue(calls.isEmpty());

        sheet.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        // The second back press, with the keyboard already hidden, reports a single cancel.
        assertEquals(java.util.Collections.singletonList("cancel"), calls);
    }

    @Test
    public void switchRowChangesTheWayUnlessTheBalanceIsShort() {
        Dialog sheet = openSheet(50f, 19.99);
        assertEquals("\uffe519.99", text(sheet, R.id.tv_money));
        sheet.findViewById(R.id.llt_root_pay_switch).performClick();
        idle();
        // Switching from balance pay closes this sheet and opens a new dialog set to WeChat pay.
        Dialog switched = ShadowDialog.getLatestDialog();
        assertFalse(sheet.isShowing());
        assertEquals(PayType.WxPay.label, text(switched, R.id.tv_pay_name));

        Dialog shortSheet = openSheet(5f, 8);
        assertEquals(PayType.WxPay.label, text(shortSheet, R.id.tv_pay_name));
        shortSheet.findViewById(R.id.llt_root_pay_switch).performClick();
        idle();
        // When the balance is short (5 for 8), switching away from WeChat is refused with a toast,
        // and the sheet stays on WeChat pay.
        assertEquals("零钱余额不足", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastview_text)).getText().toString());
        assertEquals(PayType.WxPay.label, text(ShadowDialog.getLatestDialog(), R.id.tv_pay_name));
        assertTrue(calls.isEmpty());
    }
}
