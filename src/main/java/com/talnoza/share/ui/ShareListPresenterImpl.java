/*
 * Presents every ShareItem value as a share target and, on a tap, runs that item's handler with
 * the stored model. Creating it is enough to wire it up, since the constructor registers it with
 * the view.
 */
package com.talnoza.share.ui;

import android.app.Activity;

import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.share.ShareCommadModel;
import com.talnoza.share.ShareItem;
import com.talnoza.share.ShareListener;
import com.talnoza.share.action.ShareHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareListPresenterImpl implements ShareContract.ShareListPresenter {

    /**
     * Enum declaration order fixes both the grid order and the index used in onItemClick.
     */
    private final List<ShareItem> shareItems = Arrays.asList(ShareItem.values());
    private final ShareContract.ShareListView view;
    private ShareCommadModel model;

    public ShareListPresenterImpl(ShareContract.ShareListView view,ShareCommadModel model) {
        this.view = view;
        this.view.setPresenter(this);
        this.model = model;

    }

    @Override
    public void init() {
        List<ShareAdapter.ShareItemData> shareDatas = new ArrayList<>(shareItems.size());
        for (ShareItem shareItem : shareItems) {
            shareDatas.add(new ShareAdapter.ShareItemData(shareItem.label, shareItem.iconRes));
        }

        // The header is shown only when a model exists and its target type is 2.
        if(model != null && model.getTargetType() == 2){
            view.showHeader();
        }

        view.showShareItems(shareDatas);
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onItemClick(int position) {
        ShareItem item = shareItems.get(position);
        ShareHandler action = item.createAction();
        // The share runs on the activity AppLifecycleManager returns for the host, since the host
        // itself is finished right after share is called.
        Activity activity = AppLifecycleManager.getShared().getPreviousActivity(view.getHostActivity());
        action.share(activity, model, new ShareListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
                // Keeps the text after the last full-width colon: "Share failed：not installed"
                // gives "not installed". With no colon the index is -1, so the whole message is
                // shown.
                int index = message.lastIndexOf("：");
                view.showToast(message.substring(index+1));
            }

            @Override
            public void onCancel() {

            }
        });
        view.getHostActivity().finish();
    }
}
