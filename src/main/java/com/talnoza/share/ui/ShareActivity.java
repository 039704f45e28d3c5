/*
 * Hosts the share panel: it reads the share data from its intent, attaches a ShareFragment to the
 * root container and wires a ShareListPresenterImpl to it. The root starts fully transparent. It
 * fades in while the panel slides up, triggered by whichever comes first: the window
 * enter-animation callback or a 500 ms delay. Activity results are passed on to the Umeng SDK.
 */
package com.talnoza.share.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.share.IShareParams;
import com.talnoza.share.ShareCommadModel;
import com.talnoza.share.R;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class ShareActivity extends BaseActivity  {


    ShareFragment shareFragment;
    ViewGroup rootView;

    private boolean animationPending = true;

    /**
     * Builds a ShareCommadModel from loose arguments with a crossed mapping: title goes to
     * content, content to title, remark to url, id to desc as a string and shareIcon to videoUrl.
     */
    public static void start(Activity activity, String title, int id, String remark, List<String> imagList, String shareIcon, String content, @IShareParams.ShareTarget int targetType, @IShareParams.ShareMode int shareMode) {
        ShareCommadModel command = new ShareCommadModel();
        command.setContent(title);
        command.setImageList(imagList);
        command.setDesc(String.valueOf(id));
        command.setUrl(remark);
        command.setTitle(content);
        command.setTargetType(1);
        command.setShareMode(shareMode);
        // This second call replaces the 1 set above, so the stored target type is the caller's.
        command.setTargetType(targetType);
        command.setVideoUrl(shareIcon);
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("data", command);
        activity.startActivity(intent);
        // Passing 0 for both turns off the system transition, so only the in-activity fade and
        // slide are seen.
        activity.overridePendingTransition(0, 0);
    }

    public static void startWithParams(Activity activity, IShareParams shareParams) {
        Intent intent = new Intent(activity, ShareActivity.class);
        // onCreate reads this extra back as a ShareCommadModel, so the params passed must be that
        // type.
        intent.putExtra("data", shareParams);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }



    @Override
    public int getStatusBarStyle() {
        return 10;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        rootView = (ViewGroup) findViewById(R.id.root);
        rootView.setAlpha(0.0f);
        ShareCommadModel params = getIntent().getParcelableExtra("data");

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After a recreation the fragment manager has already restored the fragment into
        // R.id.root, so a new one is added only when none is found.
        shareFragment = (ShareFragment) manager.findFragmentById(R.id.root);
        if(shareFragment == null){
            shareFragment = ShareFragment.newInstance();
            transaction.replace(R.id.root,shareFragment);
            transaction.commit();
        }

        // The presenter binds itself to the fragment in its constructor. Because commit is
        // asynchronous, this happens before the fragment's onCreateView calls presenter.init.
        new ShareListPresenterImpl(shareFragment,params);

        // Fallback in case onEnterAnimationComplete never arrives; animationPending makes the
        // animation run only once either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startEnterAnimation();
            }
        }, 500);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        startEnterAnimation();
    }

    void startEnterAnimation() {
        if (animationPending) {
            animationPending = false;
            try {
                rootView.setBackgroundColor(getResources().getColor(R.color.background_searcg_page));
                ObjectAnimator bgAnim = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1);
                bgAnim.setDuration(200);
                bgAnim.start();

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_translate_in);
                animation.setDuration(250);
                animation.setFillAfter(true);
                // Child 0 is the fragment's view. If it is not attached yet, getChildAt returns
                // null and the exception is caught below.
                rootView.getChildAt(0).startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.show_alpha, R.anim.hide_alpha);
    }

    @Override
    protected void overrideEnterAnimation() {
        overridePendingTransition(R.anim.show_alpha, R.anim.hide_alpha);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng returns the outcome of platform shares through activity results, so they are
        // handed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
