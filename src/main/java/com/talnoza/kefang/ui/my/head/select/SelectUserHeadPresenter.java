/*
 * Loads local photos for the selection screen and passes upload results back to its view. The
 * constructor binds itself and has the view build its toolbar; handleIntent reads the login flag;
 * loadPhotos queries photos on an io thread and delivers them on the main thread. destroy drops
 * the repositories and the view, so callbacks check the view before use.
 */
package com.talnoza.kefang.ui.my.head.select;

import android.content.Intent;

import com.talnoza.comm.log.Logger;
import com.talnoza.kefang.bean.PhotoSelectBean;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.kefang.ui.my.head.CommHeadPresenter;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;
import com.talnoza.kefang.ui.my.head.UploadTarget;
import com.talnoza.kefang.ui.my.photo.PhotoModel2;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 选择头像 逻辑
 */
public class SelectUserHeadPresenter extends CommHeadPresenter implements PhotoSelectContract.PhotoSelectPresenter {
    private static final String TAG ="SelectUserHeadPresenter";
    private PhotoSelectContract.PhotoSelectView view;
    private boolean loggedIn;//是否已登录
    private PhotoModel2 photoRepo;
    private UserRepository userRepo;

    public SelectUserHeadPresenter(PhotoSelectContract.PhotoSelectView view) {
        this.view = view;
        photoRepo = new PhotoModel2();
        userRepo = new UserRepository();
        view.setPresenter(this);
        view.initToolbar();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        photoRepo = null;
        userRepo=null;
        view = null;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A missing "isLogin" extra counts as logged in.
        loggedIn = intent.getBooleanExtra("isLogin", true);
    }


    @Override
    public Disposable loadPhotos() {
        // Runs on the calling thread, before the subscription moves work to io.
        view .showLoading("加载中...");
        return Observable.just("photos")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<PhotoSelectBean>>() {
                    @Override
                    public List<PhotoSelectBean> apply(@NonNull String s) throws Exception {
                        // Reads the view's context on the io thread; if destroy has already
                        // cleared the view, this throws and the stream ends in the error consumer.
                        return photoRepo.queryLocalPhotos(view.getContext());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PhotoSelectBean>>() {
                    @Override
                    public void accept(@NonNull List<PhotoSelectBean> photoModels) throws Exception {
                        if (view != null) {
                            view.hideLoading();
                            view.showPhotos(photoModels);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.warn(TAG," ---error---");
                        if (view != null) {
                            // Hides loading and shows a failure toast only while a view is
                            // attached; the stack trace is printed either way.
                            view.dismissLoadingWithMode( 2);
                            view.showToast("加载图片失败");
                        }
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });


    }

    @Override
    public void handleUploadResult(UploadTarget target) {
        // Wraps the target in a new SimpleImageAdapter, which the activity's onUploadResult relies
        // on when it casts.
        view.onUploadResult(new SimpleImageAdapter(target));
    }

}
