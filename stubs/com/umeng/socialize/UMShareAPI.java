/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): hands the result of the host's share
 * sheet (see ShareAction) to the share's listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

public class UMShareAPI {
    static final int REQUEST_SHARE = 0x5348;
    static final SparseArray<ShareAction> pending = new SparseArray<>();
    private static final UMShareAPI instance = new UMShareAPI();

    /**
     * The context is ignored and one instance serves every caller, whereas Umeng's get also sets
     * up the SDK with that context.
     */
    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareAction action = pending.get(requestCode);
        if (action != null) {
            pending.remove(requestCode);
            action.finish(resultCode == Activity.RESULT_OK);
        }
    }
}
