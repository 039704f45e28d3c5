/*
 * Loads the signed-in user's profile, fills the view with it and renders the user's QR text into a
 * bitmap. On request it saves either a drawable or a whole view to the image folder. The
 * constructor links the view and presenter both ways and then calls the createModel hook, which
 * subclasses override to change setup. Profile data comes from the local repository, and from the
 * network only when no cached row exists. QR encoding runs off the main thread and posts its
 * result back; destroy clears view and model.
 */
package com.talnoza.kefang.ui.my.code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.my.UserRepository;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.zxing.encoding.EncodingHandler;
import com.talnoza.imkit.util.image.PhotoUtils;

/**
 * 二维码加载
 */
public class QrCodePresenter implements QrCodeContract.QrCodePresenter {
    public static final String TAG ="MyQrCodePresenter";
   protected QrCodeContract.QrCodeView view;
    private UserRepository model ;
     /**
      * createModel is called last, after view is set, so an override can use the view but not
      * subclass fields, which are not yet assigned.
      */
     public QrCodePresenter(QrCodeContract.QrCodeView view){
        this.view = view;
        view.setPresenter(this);
        createModel();
    }
    protected void createModel() {
        this.model = new UserRepository();
    }

    @Override
    public void start() {
        loadUserInfo();
    }

    /**
     * Afterwards, callbacks that check view for null stop updating the UI; loadUserInfo must not
     * run again, because model is null.
     */
    @Override
    public void destroy() {
        this.model = null;
        this.view = null;
    }

    @Override
    public void loadUserInfo() {
        String userId = ImClient.getInstance().getUserId();
        // A null row means nothing is cached for this user, so the profile is fetched from the
        // server instead.
        ImUserInfoTable user = model.getUserInfo(userId);
        if(user==null){
            view.showLoading("加载中...");
            model.fetchUser(userId, new ResponseCallback(view) {
                @Override
                public void error(Object data) {
                    showLoadError((GetUserResponse)data);
                }

                @Override
                public void success(Object data) {
                    bindUser((GetUserResponse)data);
                }
                public void bindUser(GetUserResponse userResponse){
                    // Lets ResponseCallback run its own success handling before the response is
                    // bound.
                    super.success(userResponse);
                    GetUserResponse.Response response = userResponse.getData();
                    // Binding is skipped when the presenter was destroyed or the response carries
                    // no user.
                    if(QrCodePresenter.this.view!=null && response!=null&& response.user!=null){
                        UserInfoBean userbean = response.user;
                       // The address becomes null when the first area name is empty, and the
                       // dialog then keeps its current text; otherwise "广东省" and "深圳市" give "广东省 -
                       // 深圳市".
                       QrCodePresenter.this.view.setAddress(TextUtils.isEmpty(userbean.getAreaAName())?null:userbean.getAreaAName()+" - "+userbean.getAreaBName());
                       QrCodePresenter.this.view.showHeadImage(userbean.getPhoto(),false);
                       QrCodePresenter.this.view.setName(userbean.getUserName());
                       QrCodePresenter.this.view.setSex(userbean.getSex());
                       QrCodePresenter.this.loadQrCode(userbean.getQrCode(),userbean.getPhoto());
                    }
                }
                public void showLoadError(GetUserResponse userResponse){
                    if(QrCodePresenter.this.view!=null){
                        QrCodePresenter.this.view.showError(2);
                    }
                }

            });
        }else{
            view.setAddress(TextUtils.isEmpty(user.getAreaAName())?null:user.getAreaAName()+" - "+user.getAreaBName());
            view.showHeadImage(user.getPhoto(),false);
            view.setName(user.getUserName());
            view.setSex(user.getSex());
            loadQrCode(user.getQrCode(),user.getPhoto());
        }
    }

    @Override
    public void loadQrCode(String content,String photo) {
        Logger.verbose(TAG,"id:"+content+",head:"+photo);
        // Empty or null QR text is replaced by a single space, so the encoder always receives
        // non-empty content.
        if(TextUtils.isEmpty(content)){
            content =" ";
        }
        // Copied into a separate variable because content is reassigned above, and the anonymous
        // Function can only capture effectively final locals.
        String finalContent = content;
        Observable.just(finalContent)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull String s) throws Exception {
                        Bitmap bitmap = null;
                        // Runs on the io scheduler. An empty photo uses the bundled default
                        // avatar; otherwise the photo path is appended to the file download URL
                        // and the bitmap is loaded synchronously.
                        if(TextUtils.isEmpty(photo)){
                            bitmap = BitmapFactory.decodeResource(view.getContext().getResources(),
                                    R.drawable.im_default_account);
                        }else{
                            bitmap = ImageLoader2.getInstance().loadBitmapFromUrl(view.getContext(), ApiUrls.fileDownloadUrl + photo);
                        }
                        // Encodes the text into a 500 by 500 bitmap and passes the avatar bitmap
                        // to the encoder with it.
                        return  EncodingHandler.createQRCode(finalContent,500,500,bitmap);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(@NonNull Bitmap bitmap) throws Exception {
                        view.showQrCode(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure while loading the avatar or encoding only logs a warning,
                        // and the view keeps its previous QR image.
                        Logger.warn(TAG," error --->"+throwable.getLocalizedMessage());
                    }
                });

    }

    @Override
    public void saveImage(Drawable qrDrawable) {
         // Nothing is saved when the presenter was destroyed or no drawable was given.
         if(view!=null&&qrDrawable!=null){
             PhotoUtils.saveDrawable(view.getContext(), qrDrawable, ImConstants.IMAGE_SAVE_DIR, new Consumer<String>() {
                 @Override
                 public void accept(@NonNull String s) throws Exception {
                         // Checked again because destroy may run while the save is in progress.
                         if (view != null) {
                             view.showToast("已保存到:" + s);
                         }
                 }
             }, new Consumer<Throwable>() {
                 @Override
                 public void accept(@NonNull Throwable throwable) throws Exception {
                         Logger.debug(TAG, throwable.getMessage());
                         if (view != null) {
                             view.showToast("保存失败");
                     }
                 }
             });
         }
    }

    @Override
    public void saveImage(View v) {
            // Only the presenter's view is checked here, and the failure toast asks the user to
            // check file permissions.
            if(view!=null){
                PhotoUtils.saveView(view.getContext(), v, ImConstants.IMAGE_SAVE_DIR, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (view != null) {
                            view.showToast("已保存到:" + s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.warn(TAG, throwable.getMessage());
                        if (view != null) {
                            view.showToast("保存失败,检查文件权限是否打开");
                        }
                    }
                });
            }
        }
}
