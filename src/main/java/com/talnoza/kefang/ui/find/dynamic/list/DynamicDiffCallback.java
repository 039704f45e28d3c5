/*
 * Tells DiffUtil how two UserDynamic lists differ. Rows match by dynamic id, and matched rows
 * count as unchanged when photo, praised flag, praise number and reply number all agree.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import com.talnoza.kefang.bean.http.dynamic.UserDynamic;

import java.util.List;

public class DynamicDiffCallback extends android.support.v7.util.DiffUtil.Callback {

    private List<UserDynamic> newList;
    private List<UserDynamic> oldList;

    public DynamicDiffCallback(List<UserDynamic> newList, List<UserDynamic> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        UserDynamic oldDynamic = oldList.get(oldItemPosition);
        UserDynamic newDynamic = newList.get(newItemPosition);
        return oldDynamic.getDynamicId() == newDynamic.getDynamicId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean result = false;
        UserDynamic oldDynamic = oldList.get(oldItemPosition);
        UserDynamic newDynamic = newList.get(newItemPosition);
        // A null entry on either side counts as unchanged. A null old photo always counts as
        // changed, even when the new photo is also null.
        if (oldDynamic == null || newDynamic == null) {
            result = true;
        } else if (oldDynamic.getPhoto() != null && oldDynamic.getPhoto().equals(newDynamic.getPhoto()) && oldDynamic.getPraised() == newDynamic.getPraised() && oldDynamic.getPraiseNum() == newDynamic.getPraiseNum() && oldDynamic.getReplyNum() == newDynamic.getReplyNum()) {
            result = true;
        }
        return result;
    }
}
