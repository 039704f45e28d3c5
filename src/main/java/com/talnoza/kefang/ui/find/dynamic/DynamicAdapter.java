/*
 * Keeps the local store in step with list diffs of user dynamics. When a diff reports removed
 * items, those dynamics are also deleted from DynamicDb on an IO thread. Insertions pass straight
 * through to DiffListUpdateCallback.
 */
package com.talnoza.kefang.ui.find.dynamic;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.db.DynamicDb;
import com.talnoza.kefang.widget.recycle.DiffListUpdateCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DynamicAdapter extends DiffListUpdateCallback<UserDynamic> {
    private static final String TAG = DynamicAdapter.class.getSimpleName();

    public DynamicAdapter(com.chad.library.adapter.base.BaseQuickAdapter adapter, List<UserDynamic> oldItems, List<UserDynamic> newItems) {
        super(adapter, oldItems, newItems);
    }

    @Override
    protected void onItemsRemoved(List<UserDynamic> list, int position) {
        // The base callback runs first, so the adapter is updated before the local deletion
        // starts.
        super.onItemsRemoved(list, position);
        Logger.verbose(TAG, "-----服务端已删除动态,开始删除本地 ：" + position);

        // A null list skips the database work; an empty list subscribes but deletes nothing.
        if (list != null) {
            // Observable.just emits the list once, and subscribeOn moves that emission, and so
            // every delete, off the calling thread.
            Observable.just(list)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DefaultObserver() {
                        @Override
                        public void onNext(Object o) {
                            deleteLocal((List<UserDynamic>) o);
                        }

                        public void deleteLocal(List<UserDynamic> list) {
                            for (UserDynamic r : list) {
                                Logger.verbose(TAG, "--准备删除-----" + r.toString());
                                // The numeric dynamic id is turned into a string to serve as the
                                // database key.
                                DynamicDb.getInstance().deleteByDynamicId(r.getDynamicId() + "");
                            }
                        }
                    });
        }
    }

    @Override
    protected void onItemsInserted(List<UserDynamic> list, int position) {
        super.onItemsInserted(list, position);
    }
}
