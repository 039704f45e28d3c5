/*
 * Supplies one DecorateListFragment per page from the parallel father and child id lists it is
 * given. It keeps the passed list references, so page count and items follow those lists. Pages in
 * category 1 also receive a sub-type name.
 */
package com.talnoza.kefang.ui.space.decorate.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnoza.kefang.bean.http.space.GetAllDecorateTypeInfoResponse;
import com.talnoza.kefang.ui.space.decorate.DecorateListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 装扮分类页面适配器
 *
 */
public class DecorateTypePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Integer> pageFatherIds = new ArrayList<>();
    private ArrayList<Integer> pageChildIds = new ArrayList<>();
    private List<GetAllDecorateTypeInfoResponse.DecorateTypeInfo> defaultSubTypes;

    public DecorateTypePagerAdapter(FragmentManager fm, ArrayList<Integer> pageFatherIds, ArrayList<Integer> pageChildIds, List<GetAllDecorateTypeInfoResponse.DecorateTypeInfo> decorateTypes) {

        super(fm);
        this.pageFatherIds = pageFatherIds;
        this.pageChildIds = pageChildIds;
        for (GetAllDecorateTypeInfoResponse.DecorateTypeInfo info : decorateTypes) {
            // Stores the sub list of the first category whose id is 1; stays null if there is
            // none.
            if (info.getDecorateTypeId() == 1) {
                defaultSubTypes = info.getDecorateSubList();
                break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        String subTypeName = getSubTypeName(position);
        //根据每页对应的子分类id和父分类id加载fragment  (childId,fatherId)
        return DecorateListFragment.newInstance(pageChildIds.get(position), pageFatherIds.get(position), subTypeName);
    }

    @Override
    public int getCount() {
        //每个子分类一页
        return pageChildIds.size();
    }

    //属于分类1的页取对应的子分类名称，其余为空
    private String getSubTypeName(int position) {
        int defaultSize = defaultSubTypes == null ? 0 : defaultSubTypes.size();
        // The position is used directly as an index into category 1's subs. If pages 0 and 1 are
        // in category 1 with subs X and Y, they get X and Y; other pages get an empty name.
        return pageFatherIds.get(position) == 1 && position < defaultSize ? defaultSubTypes.get(position).getDecorateTypeName() : "";
    }


}
