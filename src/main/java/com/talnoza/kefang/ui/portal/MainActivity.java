package com.talnoza.kefang.ui.portal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.im.ui.widget.ResizeLayout;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.square.SquareFragment;
import com.talnoza.kefang.ui.login.pc.PCConfirmDialog;
import com.talnoza.kefang.ui.login.pc.state.PCExitState;
import com.talnoza.kefang.ui.login.pc.state.PCLoginState;
import com.talnoza.kefang.ui.my.MyFragment;
import com.talnoza.kefang.ui.portal.message.MessageFragment;
import com.talnoza.kefang.ui.space.SpaceFragment;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
import com.talnoza.kefang.ui.user.contacts.ContactsPresenter;

import java.util.List;

/**
 * 主界面: 消息、通讯录、广场、空间、我的 五个标签页. 扫码登录电脑端时由 CaptureActivity 带着
 * PC_LOGIN / QR_CODE_GUID / PC_LOGINED 打开, 弹出电脑端登录确认或退出.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MessageManager.SessionListener {
    public static final String PC_LOGIN = "PC_LOGIN";
    public static final String QR_CODE_GUID = "QR_CODE_GUID";
    public static final String PC_LOGINED = "PC_LOGINED";

    private static final int[] TAB_IDS = {R.id.tab_message, R.id.tab_contacts, R.id.tab_square, R.id.tab_space, R.id.tab_my};

    private ResizeLayout rootLayout;
    private View tabHost;
    private TextView unreadView;
    private View squareDot;
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_portal);
        rootLayout = (ResizeLayout) findViewById(R.id.main_root);
        tabHost = findViewById(R.id.main_tab_host);
        unreadView = (TextView) findViewById(R.id.tv_message_unread);
        squareDot = findViewById(R.id.v_square_dot);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
        MessageManager.getInstance().addListener(this);
        MainApplication.getInstance().onLoggedIn();
        handlePcIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePcIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    @Override
    protected void onDestroy() {
        MessageManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    private Fragment createFragment(int index) {
        String userId = ImClient.getInstance().getUserId();
        switch (index) {
            case 0:
                return new MessageFragment();
            case 1:
                ContactsFragment contactsFragment = ContactsFragment.newInstance();
                new ContactsPresenter(userId, contactsFragment);
                return contactsFragment;
            case 2:
                return new SquareFragment();
            case 3:
                return SpaceFragment.newInstance(userId, true);
            default:
                return new MyFragment();
        }
    }

    private void handlePcIntent(Intent intent) {
        String userId = ImClient.getInstance().getUserId();
        String mobile = ImClient.getInstance().getUserManager().getCurrentUser() == null ? null
                : ImClient.getInstance().getUserManager().getCurrentUser().getMobile();
        if (intent.getBooleanExtra(PC_LOGIN, false)) {
            intent.removeExtra(PC_LOGIN);
            String guid = intent.getStringExtra(QR_CODE_GUID);
            if (!TextUtils.isEmpty(guid)) {
                new PCConfirmDialog(this, new PCLoginState(userId, guid, mobile)).show();
            } else {
                showToast("二维码已失效，请重新扫描");
            }
        } else if (intent.getBooleanExtra(PC_LOGINED, false)) {
            intent.removeExtra(PC_LOGINED);
            new PCConfirmDialog(this, new PCExitState(userId, null, mobile)).show();
        }
    }

    private void refreshUnreadCount() {
        ImMsgTable query = new ImMsgTable();
        query.setBelongId(ImClient.getInstance().getUserId());
        long count = MessageManager.getInstance().countUnreadMessages(query);
        unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
        unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEntityChanged(int changeState, ImMsgTable entity) {
        refreshUnreadCount();
    }

    @Override
    public void onListChanged(int changeState, List<ImMsgTable> list) {
        refreshUnreadCount();
    }

    public boolean isTabHostVisible() {
        return tabHost.getVisibility() == View.VISIBLE;
    }

    public void setTabHostVisible(boolean visible) {
        tabHost.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ResizeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * 广场标签的小红点: 有新动态(时间/数量大于 0)时显示
     */
    public void updateSquareDot(long newDynamic) {
        squareDot.setVisibility(newDynamic > 0 ? View.VISIBLE : View.GONE);
    }
}
