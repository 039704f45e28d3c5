/*
 * Runs the two actions behind a decorate row. downloadDecorate prefetches the decorate's files off
 * the main thread, then posts the decorate as type 1 on the event bus. applyDecorate asks
 * SpaceRepository for the decorate's angle images and downloads each one on the io scheduler. Back
 * on the main thread it then sets type 4, attaches the angle list and posts the decorate. Both
 * actions report to the view through onDecorateResult, and every callback skips its work when the
 * view reference is null. start, destroy and onItemClick do nothing.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.space.DecorateAngImgInfo;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.GetDecorateAngImgInfoResponse;
import com.talnoza.kefang.ui.space.SpaceRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;

public class DecorateItemPresenterImpl implements DecorateItemContract.DecorateItemPresenter {

    /**
     * Also read by DecorateFilePrefetcher as its log tag.
     */
    String tag = DecorateItemPresenterImpl.class.getSimpleName();
    DecorateItemContract.DecorateItemView view;
    private SpaceRepository repository;
    /**
     * Assigned in applyDecorate's download loop, on an io thread, while exactly one angle image
     * has been fetched.
     */
    private DecorateAngImgInfo firstAngImg;

    public DecorateItemPresenterImpl(DecorateItemContract.DecorateItemView view) {
        this.view = view;
        this.repository = new SpaceRepository();
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(DecorateInfo decorateInfo, View itemView, int position) {

    }

    @Override
    public void downloadDecorate(final DecorateInfo decorate, final View view, final int position) {

        // subscribeOn moves the blocking downloads in DecorateFilePrefetcher onto io, and
        // observeOn brings the result back to the main thread before the view is touched.
        Observable.just(decorate)
                .subscribeOn(Schedulers.io())
                .map(new DecorateFilePrefetcher(DecorateItemPresenterImpl.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // Success is reported to the view whatever the Boolean is. Since the
                        // prefetcher always returns true, the decorate is always tagged type 1 and
                        // posted.
                        if (DecorateItemPresenterImpl.this.view != null) {
                            DecorateItemPresenterImpl.this.view.onDecorateResult(view, position, true);

                            if (success) {
                                decorate.setType(1);
                                ImClient.getInstance().getEventBus().post(decorate);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs only when the chain itself fails; the prefetcher catches its own
                        // download errors, so a missing file does not lead here.
                        if (DecorateItemPresenterImpl.this.view != null) {
                            DecorateItemPresenterImpl.this.view.onDecorateResult(view, position, false);
                        }
                    }
                });
    }


    @Override
    public void applyDecorate(final DecorateInfo decorate, final View view, final int position) {

        // Built before the request so its callbacks capture this call's decorate, row view and
        // position.
        final BaseApiSubscriber subscriber = new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult result) {
                handleSuccess((GetDecorateAngImgInfoResponse) result);
            }

            // Completes the decorate before posting it: type 4, commit type 2 when replacing, and
            // the response's angle list. Only after the post is the row told it succeeded.
            protected void handleSuccess(GetDecorateAngImgInfoResponse result) {
                if (DecorateItemPresenterImpl.this.view != null) {
                    decorate.setType(4);
                    if (DecorateItemPresenterImpl.this.view.isReplace()) {
                        decorate.setCommitType(2);
                    }
                    // Uses the response delivered to this subscriber for this decorate.
                    if (result != null) {
                        decorate.setDecorateAngImgList(result.decorateAngImgList);
                    }

                    ImClient.getInstance().getEventBus().post(decorate);

                    DecorateItemPresenterImpl.this.view.onDecorateResult(view, position, true);
                }
            }

            @Override
            public void onHandlerError(int code, String message) {
                super.onHandlerError(code, message);
                if (DecorateItemPresenterImpl.this.view != null) {
                    DecorateItemPresenterImpl.this.view.onDecorateResult(view, position, false);
                    // The fallback toast names the action from isReplace, and a non-empty server
                    // message is shown in its place.
                    String text = DecorateItemPresenterImpl.this.view.isReplace() ? "替换" : "新增";
                    DecorateItemPresenterImpl.this.view.showToast(TextUtils.isEmpty(message) ? "物件" + text + "失败，请重新点击尝试" : message);
                }
            }
        };

        // Downloads every angle image before the decorate is handed on
        repository.getDecorateImages(this.view.getContext(), decorate.getDecorateId(), ImClient.getInstance().getUserName())
                .observeOn(Schedulers.io())
                .map(new Function<GetDecorateAngImgInfoResponse, GetDecorateAngImgInfoResponse>() {
                    // Runs on an io thread after observeOn, so the blocking get calls below do not
                    // hold up the main thread.
                    @Override
                    public GetDecorateAngImgInfoResponse apply(final GetDecorateAngImgInfoResponse angImgInfo) throws Exception {
                        // Only a successful response triggers the downloads; an unsuccessful one
                        // is returned untouched and passed on to the subscriber.
                        if (angImgInfo == null || angImgInfo.isSuccess()) {
                            int count = 0;
                            for (DecorateAngImgInfo imgInfo : angImgInfo.decorateAngImgList) {
                                String path = imgInfo.getAngImgMd5();
                                com.bumptech.glide.request.FutureTarget<File> target = ImageLoader2.getInstance().downloadFile(ImClient.getInstance().getContext(), ApiUrls.fileDownloadUrl + path);
                                // Each angle image is awaited in turn; a failed one is printed and
                                // skipped, and count rises only when a file arrives.
                                try {
                                    File sourcefile = target.get();
                                    count++;
                                    Log.i(tag, "sourcefile = " + sourcefile.getAbsolutePath() + ", imgInfo = " + imgInfo.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (count == 1) {
                                    firstAngImg = imgInfo;
                                }
                            }
                        }

                        return angImgInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
