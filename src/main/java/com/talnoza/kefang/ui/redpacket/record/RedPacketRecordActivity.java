/*
 * Screen with two tabs, received and sent red packets, switched by a TabLayout bound to a
 * ViewPager. It also records whether it was opened from red packet info.
 */
package com.talnoza.kefang.ui.redpacket.record;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.ui.BaseFragmentActivity;
import com.talnoza.kefang.R;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordActivity extends BaseFragmentActivity {
    @BindView(R.id.redPacketRecord_back)
    ImageView ivBack;
    @BindView(R.id.redPacketRecord_tab)
    TabLayout tabLayout;
    @BindView(R.id.redPacketRecord_pager)
    ViewPager viewPager;
    /**
     * Package-visible so both record fragments can read it when an item is clicked; it is false
     * when the extra is absent.
     */
    boolean fromRedPacketInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_record);
        ButterKnife.bind(this);
        fromRedPacketInfo = getIntent().getBooleanExtra("isFromRedPacketInfo", false);
        List<String> titles = new ArrayList<>();
        // Title order pairs with RecordPagerAdapter positions: index 0 is the received tab.
        titles.add("收到的红包");
        titles.add("发出的红包");
        RecordPagerAdapter adapter = new RecordPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // The tabs take their labels from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getStatusBarStyle() {
        return 4;
    }
}
