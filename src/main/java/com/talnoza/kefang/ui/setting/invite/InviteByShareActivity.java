/*
 * Invite screen that offers a horizontal row of share targets and a QR-code dialog. onCreate binds
 * views through ButterKnife and then builds the channel list, so rcvShare is set before
 * initShareList uses it. Tapping a channel either copies the invite link to the clipboard or hands
 * a ShareCommadModel to UmengShareHandler for that platform. Of the share callbacks, only errors
 * are reported back, as a toast. Activity results are forwarded to the Umeng SDK so that shares
 * started through it can complete.
 */
package com.talnoza.kefang.ui.setting.invite;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.recycle.MyLinearLayoutManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.share.ShareChannels;
import com.talnoza.share.ShareCommadModel;
import com.talnoza.share.ShareListener;
import com.talnoza.share.action.UmengShareHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class InviteByShareActivity extends BaseActivity {

    @BindView(R.id.rcv_share)
    RecyclerView rcvShare;
    private ShareItemAdapter shareAdapter;

    /**
     * Launches this screen from any context; the intent carries no extras because the screen reads
     * none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteByShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_by_share);
        // Binding must happen before initShareList, which dereferences rcvShare.
        ButterKnife.bind(this);
        initShareList();
    }

    @Override
    public int getStatusBarStyle() {
        return 10;
    }

    @OnClick({R.id.icon_back, R.id.flLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flLayout:
                // The dialog reads its animation style in onCreateView, so the style is set here
                // before show.
                QrCodeInviteFriendDialogFragment qrCodeDialog = new QrCodeInviteFriendDialogFragment();
                qrCodeDialog.setWindowAnimations(R.style.style_dialog_in_out_center);
                qrCodeDialog.show(getSupportFragmentManager(), "QrCodeInviteFriendDialogFragment");
                break;
            case R.id.icon_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng SDK so that shares started through UMShareAPI can
        // deliver their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initShareList() {
        List<ShareChannels.ShareChannel> list = new ArrayList<>();

        // Copies the shared channel list into a new list, so appending the link entry leaves
        // ShareChannels.channels unchanged.
        list.addAll(ShareChannels.channels);
        // The LINE entry is used as the "copy link" item
        list.add(new ShareChannels.ShareChannel("链接", R.mipmap.icon_white_link, SHARE_MEDIA.LINE));

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvShare.setLayoutManager(linearLayoutManager);
        // Adapter changes do not alter the RecyclerView's own size, so it can skip relaying out
        // the whole strip.
        rcvShare.setHasFixedSize(true);

        shareAdapter = new ShareItemAdapter(list);
        rcvShare.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes the list built above, so every item is a ShareChannel and the
                // cast holds.
                ShareChannels.ShareChannel channel = (ShareChannels.ShareChannel) baseQuickAdapter.getItem(position);
                String text = getString(R.string.invite_friend_content);
                String title = getString(R.string.invite_friend_title);
                // The LINE item is handled locally instead of being shared: the title and the
                // invite link, joined by one space, go to the clipboard and a toast confirms it.
                if (channel.platform == SHARE_MEDIA.LINE) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(title + " " + "https://www.invite.example");
                    ToastUtil.showShort(InviteByShareActivity.this, "已复制");
                } else {
                    ShareCommadModel shareCommadModel = new ShareCommadModel();
                    // Content carries the current user's id, while the title, the body text and
                    // the invite link travel in imageUrl, url and musicUrl respectively.
                    shareCommadModel.setContent(ImClient.getInstance().getUserId());
                    shareCommadModel.setImageUrl(title);
                    shareCommadModel.setUrl(text);
                    shareCommadModel.setMusicUrl("https://www.invite.example");
                    shareCommadModel.setShareMode(2);
                    shareCommadModel.setTargetType(3);
                    // A new handler is built on each tap for the chosen platform; only onError has
                    // any visible effect.
                    new UmengShareHandler(channel.platform).share(InviteByShareActivity.this, shareCommadModel, new ShareListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            String message = throwable.getMessage();
                            // Shows only the text after the last full-width colon, so
                            // "code：reason" shows "reason"; with no colon, lastIndexOf gives -1
                            // and substring(0) shows the whole message.
                            int colonIndex = message.lastIndexOf("：");
                            showToast(message.substring(colonIndex + 1));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });
    }

}
