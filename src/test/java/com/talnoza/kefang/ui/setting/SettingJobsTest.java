/*
 * Drives the settings screens reached from the main activity's my tab under Robolectric, against
 * the server that server() starts once for the whole class. Each test logs in under its own name
 * through AppDriver and moves from screen to screen with AppDriver.click and AppDriver.follow. It
 * then waits with Sandbox.await until a condition holds, either on the views or on the shared
 * State the server keeps. Every read of that State is made while holding its monitor, so a check
 * never sees a half-applied change from the server side. The private helpers hold the navigation
 * and typing that several tests repeat.
 */
package com.talnoza.kefang.ui.setting;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.comm.util.Md5Util;
import com.talnoza.comm.widget.pay.SetPayPasswordView;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.login.LoginActivity;
import com.talnoza.kefang.ui.my.AppDriver;
import com.talnoza.kefang.ui.my.MyTabJobsTest;
import com.talnoza.kefang.ui.my.MyFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.setting.about.FeedBackActivity;
import com.talnoza.kefang.ui.setting.auth.RealNameAuthActivity;
import com.talnoza.kefang.ui.setting.invite.InviteByShareActivity;
import com.talnoza.kefang.ui.setting.notify.NotifySettingActivity;
import com.talnoza.kefang.ui.setting.pricacy.FindMeTypeActivity;
import com.talnoza.kefang.ui.setting.pricacy.AllowStrangerSeeDynamicActivity;
import com.talnoza.kefang.ui.setting.pricacy.NotSeeDynamicActivity;
import com.talnoza.kefang.ui.setting.pricacy.PrivacyActivity;
import com.talnoza.kefang.ui.setting.safe.AccountAndSafeActivity;
import com.talnoza.kefang.ui.setting.safe.UpdateLoginPasswordActivity;
import com.talnoza.kefang.ui.setting.safe.paypsd.PayPasswordTypeActivity;
import com.talnoza.kefang.ui.setting.safe.paypsd.SetPayPasswordActivity;
import com.talnoza.kefang.ui.setting.safe.paypsd.UpdatePayPasswordActivity;
import com.talnoza.kefang.ui.my.AppHttp;
import org.robolectric.shadows.ShadowToast;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Json;
import standin.MyApi;
import standin.WalletApi;
import standin.State;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs of the my tab: system settings, account and safety, notifications, privacy,
 * feedback and invitations, each reached from MainActivity's my tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Runs once before any test, so every test shares one server and one State; users therefore
     * pile up across tests, and each test logs in under a different name to keep its records
     * apart.
     */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * Opens MainActivity on the my tab, taps the setting row and returns the SystemSettingActivity
     * that tap started. Every caller logs in first.
     */
    private static SystemSettingActivity openSettings() {
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_MY);
        AppDriver.click(main, R.id.my_setting_setting);
        return AppDriver.follow(main, SystemSettingActivity.class);
    }

    /**
     * The tests lock on the object this returns before reading or changing server-side records.
     */
    private static State state() {
        return StandIn.server().state();
    }

    @Test
    public void logoutReturnsToLogin() {
        AppDriver.login("退出者");
        SystemSettingActivity settings = openSettings();

        // Logging out asks for confirmation in a dialog; the latest dialog is that prompt, and its
        // right-hand button confirms.
        AppDriver.click(settings, R.id.systemSetting_btn_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppDriver.click(confirm.findViewById(R.id.tv_right_button));

        // peekNextStartedActivity leaves the intent queued, so the predicate can be polled again
        // until the login screen shows up.
        Sandbox.await("login screen", () -> {
            Intent next = shadowOf(settings).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Besides navigation, the logout must end the IM session and finish the settings screen.
        assertFalse(ImClient.getInstance().getUserManager().isSessionValid());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void tenTapsRevealTheEnvironmentSwitch() {
        AppDriver.login("开发者");
        SystemSettingActivity settings = openSettings();
        // The environment switch starts hidden and only the tap sequence below may show it.
        View mode = settings.findViewById(R.id.systemSetting_mode);
        assertEquals(View.GONE, mode.getVisibility());

        for (int i = 0; i < 9; i++) {
            AppDriver.click(settings, R.id.systemSetting_view);
        }
        // Advancing the clock 2100 ms runs any delayed work the taps scheduled before visibility
        // is checked.
        AppDriver.advance(2100);
        assertEquals("nine taps are not enough", View.GONE, mode.getVisibility());

        for (int i = 0; i < 10; i++) {
            AppDriver.click(settings, R.id.systemSetting_view);
        }
        AppDriver.advance(2100);
        assertEquals(View.VISIBLE, mode.getVisibility());
    }

    @Test
    public void checkForUpdateDownloadsThePackageAndOffersInstall() {
        AppDriver.login("升级者");
        // Mounted shared storage decides where the update package is written, which the path check
        // at the end depends on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SystemSettingActivity settings = openSettings();

        AppDriver.click(settings, R.id.systemSetting_version);
        // The version check answers asynchronously, so the test waits for a dialog that carries
        // the update button.
        Sandbox.await("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_update) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // The version text shown must come from the server's answer, which offers a version
        // containing "1.1".
        assertTrue(((TextView) update.findViewById(R.id.txt_version)).getText().toString().contains("1.1"));

        AppDriver.click(update.findViewById(R.id.txt_update));
        TextView button = update.findViewById(R.id.txt_update);
        // The same button is reused through the download; the download counts as done only when it
        // is visible again with the install label.
        Sandbox.await("download finished", () -> button.getVisibility() == View.VISIBLE
                && "点击安装".contentEquals(button.getText()));

        AppDriver.click(button);
        // getNextStartedActivity removes the intent from the queue, unlike the peek used in the
        // logout test.
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // with shared storage mounted the package is kept in the app's own folder, and installed from there
        File apk = new File(settings.getExternalFilesDir(null), "KeFang/apk/mjbNew.apk");
        assertTrue(apk.isFile());
        // The install intent must carry the FileProvider content URI for the downloaded file, not
        // a plain file URI, and it must match the provider authority exactly.
        assertEquals(FileProvider.getUriForFile(settings, "com.talnoza.kefang.provider", apk), install.getData());
    }

    @Test
    public void loginPasswordChangeRefusesAWrongOldPassword() {
        State.User user = AppDriver.login("改密者");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_safe);
        AccountAndSafeActivity safe = AppDriver.follow(settings, AccountAndSafeActivity.class);
        AppDriver.click(safe, R.id.safe_item_password);
        UpdateLoginPasswordActivity change = AppDriver.follow(safe, UpdateLoginPasswordActivity.class);

        // With a wrong old password the server refuses the change: the error line fills in, the
        // screen stays open and the password the user logged in with still matches.
        type(change, R.id.updateLoginPassword_edt_oldPsd, "wrong1234");
        type(change, R.id.updateLoginPassword_edt_newPsd, "newpass1234");
        type(change, R.id.updateLoginPassword_edt_confirmPsd, "newpass1234");
        AppDriver.click(change, R.id.updateLoginPassword_btn_confirm);
        TextView error = change.findViewById(R.id.updateLoginPassword_txt_error);
        Sandbox.await("refusal", () -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertFalse(change.isFinishing());
        assertTrue(State.passwordMatches(user, StandIn.PASSWORD));

        // a new password the same as the wrong old one is refused as well, not taken as done
        type(change, R.id.updateLoginPassword_edt_newPsd, "wrong1234");
        type(change, R.id.updateLoginPassword_edt_confirmPsd, "wrong1234");
        AppDriver.click(change, R.id.updateLoginPassword_btn_confirm);
        // Nothing new appears on screen in this case, so the test waits for pending work to settle
        // instead of a condition.
        Sandbox.awaitSettled("same password");
        assertFalse(change.isFinishing());

        // Only with the right old password does the change go through, which finishes the screen
        // and updates the stored password.
        type(change, R.id.updateLoginPassword_edt_oldPsd, StandIn.PASSWORD);
        type(change, R.id.updateLoginPassword_edt_newPsd, "newpass1234");
        type(change, R.id.updateLoginPassword_edt_confirmPsd, "newpass1234");
        AppDriver.click(change, R.id.updateLoginPassword_btn_confirm);
        Sandbox.await("changed", change::isFinishing);
        assertTrue(State.passwordMatches(user, "newpass1234"));
    }

    @Test
    public void payPasswordIsSet() {
        State.User user = AppDriver.login("支付者");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_safe);
        AccountAndSafeActivity safe = AppDriver.follow(settings, AccountAndSafeActivity.class);

        // With no pay password on the server yet, the pay password row goes straight to the set
        // screen.
        AppDriver.click(safe, R.id.safe_item_pay_password);
        SetPayPasswordActivity set = AppDriver.follow(safe, SetPayPasswordActivity.class);
        enterTwice(set.findViewById(R.id.setPayPsd_payView), "135790");
        Sandbox.await("pay password set", set::isFinishing);
        // The server keeps the MD5 of the pay password keyed by user id, so the check compares
        // that digest, not the digits.
        synchronized (state()) {
            assertEquals(Md5Util.md5("135790"), state().area(WalletApi.Store.class).payPasswords.get(user.id));
        }
    }

    @Test
    public void payPasswordChangeCountsWrongOldPasswordsThenLocks() {
        State.User user = AppDriver.login("锁密码者");
        // Presetting a pay password makes the pay password row open the type screen (remember or
        // forget) instead of the set screen.
        AppHttp.setPayPassword(user, "111111");
        UpdatePayPasswordActivity change = openPayPasswordChange();
        SetPayPasswordView entry = change.findViewById(R.id.updatePsd_pay_checkPay);

        // Each wrong entry must raise the server's wrong-attempt count by one; waiting for the
        // exact count before the next entry keeps the four attempts from overlapping.
        for (int wrong = 1; wrong <= 4; wrong++) {
            final int count = wrong;
            AppDriver.typePayPassword(entry.getInput(), "222222");
            Sandbox.await("wrong " + count, () -> {
                synchronized (state()) {
                    return Integer.valueOf(count).equals(state().area(WalletApi.Store.class).wrongPayPasswords.get(user.id));
                }
            });
        }
        // The fifth wrong entry locks the pay password: lockedUntil must hold a time still in the
        // future, and getOrDefault reads a missing entry as 0, that is, not locked.
        AppDriver.typePayPassword(entry.getInput(), "222222");
        Sandbox.await("locked", () -> {
            synchronized (state()) {
                return state().area(WalletApi.Store.class).lockedUntil.getOrDefault(user.id, 0L) > System.currentTimeMillis();
            }
        });
        // while locked even the right password is refused
        AppDriver.typePayPassword(entry.getInput(), "111111");
        // While the lock holds, even the right password is answered with a lock message and the
        // screen stays open.
        Sandbox.await("still refused", () -> AppDriver.lastToast().contains("锁定"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void payPasswordIsChangedWithTheOldOne() {
        State.User user = AppDriver.login("换支付密码者");
        AppHttp.setPayPassword(user, "111111");
        UpdatePayPasswordActivity change = openPayPasswordChange();
        SetPayPasswordView entry = change.findViewById(R.id.updatePsd_pay_checkPay);

        // Once the old password is accepted the input is cleared for the new one, which is the
        // signal to go on.
        AppDriver.typePayPassword(entry.getInput(), "111111");
        Sandbox.await("old one accepted", () -> entry.getInput().getText().length() == 0);
        enterTwice(entry, "999999");
        Sandbox.await("changed", change::isFinishing);
        synchronized (state()) {
            assertEquals(Md5Util.md5("999999"), state().area(WalletApi.Store.class).payPasswords.get(user.id));
        }
    }

    @Test
    public void forgottenPayPasswordIsResetAfterTheCodeCheck() {
        State.User user = AppDriver.login("忘支付密码者");
        AppHttp.setPayPassword(user, "111111");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_safe);
        AccountAndSafeActivity safe = AppDriver.follow(settings, AccountAndSafeActivity.class);
        // The safety screen chooses where the row leads from the server's answer, so tapping
        // before it shows the masked password could take the no-password path.
        awaitPayPasswordKnown(safe);
        AppDriver.click(safe, R.id.safe_item_pay_password);
        PayPasswordTypeActivity type = AppDriver.follow(safe, PayPasswordTypeActivity.class);
        AppDriver.click(type, R.id.payPsdType_btn_forget);
        // Forget leads first to the SMS code screen of the login flow, flagged as a pay password
        // reset.
        Intent codeCheck = shadowOf(type).getNextStartedActivity();
        assertEquals(com.talnoza.kefang.ui.login.forgetpsd.FoundPassword2Activity.class.getName(),
                codeCheck.getComponent().getClassName());
        assertTrue(codeCheck.getBooleanExtra("isPayPassword", false));

        // after the SMS code check (the login part's screen) it opens the pay password screen to reset
        type.startActivity(com.talnoza.kefang.ui.IntentFactory.createSetPayPasswordIntent(type, user.mobile, true));
        SetPayPasswordActivity reset = AppDriver.follow(type, SetPayPasswordActivity.class);
        enterTwice(reset.findViewById(R.id.setPayPsd_payView), "555555");
        Sandbox.await("reset", reset::isFinishing);
        synchronized (state()) {
            assertEquals(Md5Util.md5("555555"), state().area(WalletApi.Store.class).payPasswords.get(user.id));
        }
    }

    /** The safety screen shows a set pay password as "******" once the server answered. */
    private static void awaitPayPasswordKnown(AccountAndSafeActivity safe) {
        // The row text turns to the mask only after the server answered that a pay password
        // exists.
        Sandbox.await("pay password known", () -> AppDriver.textOf(safe.findViewById(R.id.safe_item_pay_password)).contains("******"));
    }

    private static UpdatePayPasswordActivity openPayPasswordChange() {
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_safe);
        AccountAndSafeActivity safe = AppDriver.follow(settings, AccountAndSafeActivity.class);
        awaitPayPasswordKnown(safe);
        AppDriver.click(safe, R.id.safe_item_pay_password);
        PayPasswordTypeActivity type = AppDriver.follow(safe, PayPasswordTypeActivity.class);
        // Remember leads to the change screen, where the old password is checked first.
        AppDriver.click(type, R.id.payPsdType_btn_remember);
        return AppDriver.follow(type, UpdatePayPasswordActivity.class);
    }

    @Test
    public void notificationSwitchesAreKeptOnTheServer() {
        State.User user = AppDriver.login("通知者");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_notify);
        NotifySettingActivity notify = AppDriver.follow(settings, NotifySettingActivity.class);

        // rows and keys are parallel: tapping rows[i] must flip the server value stored under
        // keys[i].
        int[] rows = {R.id.notify_item_receiveNews, R.id.notify_item_showCallDialog, R.id.notify_item_showCallRing,
                R.id.notify_item_showMessageInfo, R.id.notify_item_showMessageVoice, R.id.notify_item_showMessageVibrate};
        String[] keys = {"noticeWhenNewMsg", "popWinWhenChatInvite", "bellWenVideoChat", "displayDetail",
                "soundWhenNotice", "vibrateWhenNotice"};
        // a tap sends the opposite of what the screen shows: its settings come from the server first
        Sandbox.await("the settings shown", () -> ((SettingCheckItemView) notify.findViewById(rows[0])).isChecked());
        // Each tap must turn its switch off, so all six must start on; the wait above checks only
        // the first row, as a sign that the loaded settings are on screen.
        for (int i = 0; i < rows.length; i++) {
            final String key = keys[i];
            AppDriver.click(notify, rows[i]);
            Sandbox.await(key + " off", () -> {
                synchronized (state()) {
                    return !user.messageSetting.get(key).getAsBoolean();
                }
            });
        }
        // A second tap on the first row turns it back on, showing that a tap toggles the value and
        // does not only clear it.
        AppDriver.click(notify, R.id.notify_item_receiveNews);
        Sandbox.await("back on", () -> {
            synchronized (state()) {
                return user.messageSetting.get("noticeWhenNewMsg").getAsBoolean();
            }
        });
    }

    @Test
    public void privacyFindMeWaysAndStrangerDynamics() {
        State.User user = AppDriver.login("隐私者");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_privacy);
        PrivacyActivity privacy = AppDriver.follow(settings, PrivacyActivity.class);
        // the switches toggle what the screen loaded: a person waits for it to show
        com.talnoza.comm.widget.SettingItemView findMeType = privacy.findViewById(R.id.privacy_item_findMeType);
        // A non-empty right-hand text on the find-me row shows the loaded settings are on screen,
        // so the taps below toggle real values.
        Sandbox.await("the privacy settings", () -> findMeType.getRightText() != null && !findMeType.getRightText().isEmpty());

        AppDriver.click(privacy, R.id.privacy_item_findMeType);
        FindMeTypeActivity findMe = AppDriver.follow(privacy, FindMeTypeActivity.class);
        // Tapping the mobile row must turn off searching by mobile on the server.
        AppDriver.click(findMe, R.id.findMe_item_mobile);
        Sandbox.await("not found by mobile", () -> {
            synchronized (state()) {
                return !user.privacySetting.get("searchMeByMobile").getAsBoolean();
            }
        });

        // The privacy screen is still alive behind the find-me screen, so its verify-friend row
        // can be tapped directly; that must clear verifyFriendApply.
        AppDriver.click(privacy, R.id.privacy_item_verifyFriend);
        Sandbox.await("applies not verified", () -> {
            synchronized (state()) {
                return !user.privacySetting.get("verifyFriendApply").getAsBoolean();
            }
        });
    }

    @Test
    public void notSeeAndCannotSeeListsShowAndRemoveAUser() {
        State.User user = AppDriver.login("不看者");
        // The other user is made a friend and put in both hide lists, under the State lock, before
        // any screen loads them.
        State.User other = StandIn.newUser("被不看者");
        StandIn.friends(user, other);
        synchronized (state()) {
            user.notSee.add(other.id);
            user.cannotSee.add(other.id);
        }
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_privacy);
        PrivacyActivity privacy = AppDriver.follow(settings, PrivacyActivity.class);
        // Both rows open NotSeeDynamicActivity; rows[i] pairs with lists.get(i), the set that
        // screen shows and edits.
        int[] rows = {R.id.privacy_item_notSeeDynamic, R.id.privacy_item_notSeeMyDynamic};
        // The lists are the user's own sets, so the waits below see the server's removals as they
        // happen.
        List<Set<String>> lists = Arrays.asList(user.notSee, user.cannotSee);
        for (int i = 0; i < rows.length; i++) {
            Set<String> kept = lists.get(i);
            AppDriver.click(privacy, rows[i]);
            NotSeeDynamicActivity list = AppDriver.follow(privacy, NotSeeDynamicActivity.class);
            RecyclerView people = list.findViewById(R.id.notSeeDynamic_recycler);
            // Exactly one row, the other user, must be listed before removing.
            Sandbox.await("listed", () -> AppDriver.rows(people) == 1);

            // The right-hand control of row 0 removes that user, which must drop their id from the
            // matching set on the server.
            AppDriver.clickItemChild(people, 0, R.id.adapter_layout_right);
            Sandbox.await("removed on the server", () -> {
                synchronized (state()) {
                    return !kept.contains(other.id);
                }
            });
        }
    }

    @Test
    public void strangersSeeNoDynamics() {
        State.User user = AppDriver.login("陌生人设置者");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_privacy);
        PrivacyActivity privacy = AppDriver.follow(settings, PrivacyActivity.class);
        AppDriver.click(privacy, R.id.privacy_item_allowStrangerSeeDynamic);
        AllowStrangerSeeDynamicActivity allow = AppDriver.follow(privacy, AllowStrangerSeeDynamicActivity.class);
        // Choosing the "not" option must set the number of dynamics strangers may see to 0.
        AppDriver.click(allow, R.id.allow_item_not);
        Sandbox.await("none for strangers", () -> {
            synchronized (state()) {
                return user.privacySetting.get("dynamicNumForAnonymous").getAsInt() == 0;
            }
        });
    }

    @Test
    public void helpAndRealNamePagesOpen() {
        AppDriver.login("求助者");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_help);
        // The help row starts a screen whose intent mentions help; toUri(0) folds action, data and
        // extras into one string, so the match can come from any of them.
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(web.toUri(0).contains("help"));

        AppDriver.click(settings, R.id.systemSetting_auth);
        // follow fails unless the auth row started RealNameAuthActivity.
        AppDriver.follow(settings, RealNameAuthActivity.class);
    }

    @Test
    public void feedbackIsSent() {
        AppDriver.login("反馈者");
        SystemSettingActivity settings = openSettings();
        AppDriver.click(settings, R.id.systemSetting_feedback);
        FeedBackActivity feedback = AppDriver.follow(settings, FeedBackActivity.class);

        // The feedback must reach the server's feedback list, found there by its text.
        type(feedback, R.id.et_input_sum, "希望增加夜间模式");
        AppDriver.click(feedback, R.id.btnSubmit);
        Sandbox.await("feedback kept", () -> {
            synchronized (state()) {
                return state().area(MyApi.Store.class).feedback.stream()
                        .anyMatch(f -> Json.str(f, "content").contains("夜间模式"));
            }
        });
    }

    /**
     * Unlike openSettings, this logs in itself before opening the invite screen from the my tab.
     */
    private static InviteByShareActivity openInvite(String name) {
        AppDriver.login(name);
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_MY);
        AppDriver.click(main, R.id.my_setting_invite);
        return AppDriver.follow(main, InviteByShareActivity.class);
    }

    @Test
    public void inviteCopiesTheLink() {
        InviteByShareActivity invite = openInvite("邀请者");
        RecyclerView channels = invite.findViewById(R.id.rcv_share);
        // The last share channel copies the invite link to the clipboard, read back here from the
        // application context.
        AppDriver.clickItem(channels, AppDriver.rows(channels) - 1);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().contains("https://"));
    }

    @Test
    public void inviteSharesThroughTheShareSheet() {
        InviteByShareActivity invite = openInvite("分享邀请者");
        // The first channel opens the system share sheet: a chooser that wraps an ACTION_SEND
        // intent carrying the link as text.
        AppDriver.clickItem(invite.findViewById(R.id.rcv_share), 0);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://"));
    }

    @Test
    public void inviteQrCodeIsShown() {
        InviteByShareActivity invite = openInvite("二维码邀请者");
        // The tapped layout shows the QR dialog, found by its fragment tag, whose code must decode
        // to the invite link once it is drawn.
        AppDriver.click(invite, R.id.flLayout);
        DialogFragment dialog = (DialogFragment) invite.getSupportFragmentManager()
                .findFragmentByTag("QrCodeInviteFriendDialogFragment");
        assertNotNull(dialog);
        Sandbox.await("invite link encoded", () -> "https://www.invite.example"
                .equals(MyTabJobsTest.qrText(dialog.getView().findViewById(R.id.qrcode_iv_code))));
    }

    /**
     * Sets the text, then lets AppDriver.idle run text watchers and posted work, so the next step
     * sees the typed value.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
        AppDriver.idle();
    }

    /** Types a pay password, waits for the confirm step and types it again, then confirms. */
    static void enterTwice(SetPayPasswordView view, String password) {
        // The 500 ms advance lets the view switch to its confirm step before the same digits are
        // typed again.
        AppDriver.typePayPassword(view.getInput(), password);
        AppDriver.advance(500);
        AppDriver.typePayPassword(view.getInput(), password);
        AppDriver.click(view.findViewById(R.id.setPayPsd_btn_sure));
    }
}
