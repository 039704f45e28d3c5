/*
 * Shows a group red packet's details on the shared detail screen, bound to a group-specific
 * presenter.
 */
package com.talnoza.kefang.ui.redpacket;

import android.content.Context;
import android.content.Intent;

public class ShowGroupRedPacketDetailActivity extends ShowRedPacketDetailActivity {

    public static void start(Context context, long redPacketId) {
        Intent intent = new Intent(context, ShowGroupRedPacketDetailActivity.class);
        // No group id is put, so receiver taps open the plain business card.
        intent.putExtra(EXTRA_RED_PACKET_ID, redPacketId);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        new GroupDetailPresenterImpl(this);
    }
}
