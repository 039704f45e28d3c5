/*
 * Checks the wallet screens reached from the my tab against the StandIn server: balances, wallet
 * statuses, received red packets and trade records as the screens show them. Each test logs a user
 * in, sets up money through StandIn and AppHttp, then opens a fresh wallet screen with openWallet,
 * so the screen loads the new state. walletStatus writes a status straight into the server's
 * wallet store under the state lock. Screen checks wait through Sandbox.await because the data
 * arrives after the screens open.
 */
package com.talnoza.kefang.ui.my.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.my.AppDriver;
import com.talnoza.kefang.ui.my.AppHttp;
import com.talnoza.kefang.ui.my.wallet.pocketmony.PocketMoneyInfoActivity;
import com.talnoza.kefang.ui.my.wallet.pocketmony.PocketMoneyListActivity;
import com.talnoza.kefang.ui.my.wallet.traderecord.TradeRecordActivity;
import com.talnoza.kefang.ui.my.wallet.transactiondetail.TransDetailActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.State;
import standin.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet jobs of the my tab: the balance and its frozen and closed states, the pocket-money
 * list and detail, the trade records and their detail. Money only comes from the test's own
 * billing calls (StandIn.setBalance, StandIn.markPaid).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * Each call opens a new wallet screen from the tab, so the screen loads whatever the server
     * holds at that moment.
     */
    private static MyWalletActivity openWallet() {
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_MY);
        AppDriver.click(main, R.id.my_setting_wallet);
        return AppDriver.follow(main, MyWalletActivity.class);
    }

    private static void walletStatus(State.User user, int status) {
        State state = StandIn.server().state();
        // Locking the state keeps this write from overlapping other code that locks the same
        // object.
        synchronized (state) {
            state.area(WalletApi.Store.class).walletStatus.put(user.id, status);
        }
    }

    @Test
    public void balanceAndTheFrozenAndClosedStates() {
        State.User user = AppDriver.login("钱包主");
        MyWalletActivity wallet = openWallet();
        TextView money = wallet.findViewById(R.id.myWallet_txt_money);
        // A new user starts with a visible balance of zero.
        Sandbox.await("zero balance", () -> money.getVisibility() == View.VISIBLE && "0.00".contentEquals(money.getText()));

        // The balance is set in cents, so 12345 shows as 123.45.
        StandIn.setBalance(user.id, 12345);
        TextView money2 = openWallet().findViewById(R.id.myWallet_txt_money);
        Sandbox.await("balance", () -> "123.45".contentEquals(money2.getText()));

        // Status 2 must make the screen show the frozen toast and hide the amount as INVISIBLE.
        walletStatus(user, 2);
        TextView frozen = openWallet().findViewById(R.id.myWallet_txt_money);
        Sandbox.await("frozen", () -> "钱包已冻结".equals(AppDriver.lastToast()));
        assertEquals(View.INVISIBLE, frozen.getVisibility());

        // Status 3 gives the closed-account toast instead.
        walletStatus(user, 3);
        openWallet();
        Sandbox.await("closed", () -> "钱包账户已注销".equals(AppDriver.lastToast()));
    }

    @Test
    public void pocketMoneyListAndDetailShowAReceivedPacket() {
        State.User user = AppDriver.login("零钱主");
        State.User friend = StandIn.newUser("发红包的朋友");
        // The two users are made friends, and the friend gets a pay password before sending,
        // because the send call carries that password's hash.
        StandIn.friends(user, friend);
        AppHttp.setPayPassword(friend, "246810");
        long packet = AppHttp.sendRedPacket(friend, user.id, "246810", "8.88", false, 1, "零钱");
        // The packet is marked paid before the user claims it by its id.
        StandIn.markPaid(String.valueOf(packet));
        AppHttp.post(user, "/personal/receive", "id", String.valueOf(packet));

        MyWalletActivity wallet = openWallet();
        AppDriver.click(wallet, R.id.myWallet_txt_pocketMoney);
        PocketMoneyListActivity list = AppDriver.follow(wallet, PocketMoneyListActivity.class);
        RecyclerView rows = list.findViewById(R.id.pocketMoney_recycle);
        Sandbox.await("pocket money row", () -> AppDriver.rows(rows) > 0);

        // The first row is the received packet, the only money this user has.
        AppDriver.clickItem(rows, 0);
        PocketMoneyInfoActivity detail = AppDriver.follow(list, PocketMoneyInfoActivity.class);
        TextView detailMoney = detail.findViewById(R.id.pocket_txt_money);
        Sandbox.await("detail shown", () -> detailMoney.getText().toString().contains("8.88"));
    }

    @Test
    public void tradeRecordsAndTheirDetail() {
        State.User user = AppDriver.login("交易主");
        State.User friend = StandIn.newUser("收红包的朋友");
        StandIn.friends(user, friend);
        AppHttp.setPayPassword(user, "135246");
        // This time the user under test sends 5.20, so the amount counts as an expense.
        long packet = AppHttp.sendRedPacket(user, friend.id, "135246", "5.20", false, 1, "交易");
        StandIn.markPaid(String.valueOf(packet));

        MyWalletActivity wallet = openWallet();
        wallet.openTradeRecord();
        TradeRecordActivity records = AppDriver.follow(wallet, TradeRecordActivity.class);
        TextView expend = records.findViewById(R.id.tradeRecord_txt_expend);
        // Matching "5.2" accepts both 5.2 and 5.20, however the total is formatted.
        Sandbox.await("expense total", () -> expend.getText().toString().contains("5.2"));

        RecyclerView rows = records.findViewById(R.id.tradeRecord_recycle);
        Sandbox.await("record row", () -> AppDriver.rows(rows) > 0);
        // The first record is the paid packet, and its detail must show the same amount.
        AppDriver.clickItem(rows, 0);
        TransDetailActivity detail = AppDriver.follow(records, TransDetailActivity.class);
        TextView detailMoney = detail.findViewById(R.id.transDetail_txt_money);
        Sandbox.await("detail shown", () -> detailMoney.getText().toString().contains("5.2"));
    }
}
