/*
 * Builds the invite QR code for the dialog. loadQrCode encodes a fixed invite link rather than the
 * id into a 500×500 bitmap, with the user's head image as the centre logo. Image loading and
 * encoding run on an I/O thread, and the result is handed to the view on the main thread.
 */
package com.talnoza.kefang.ui.setting.invite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.my.code.QrCodePresenter;
import com.talnoza.kefang.ui.my.code.QrCodeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import com.google.zxing.encoding.EncodingHandler;

public class QrCodeInvitePresenter extends QrCodePresenter {

    public QrCodeInvitePresenter(QrCodeContract.QrCodeView view) {
        super(view);
    }

    @Override
    public void loadQrCode(final String id, final String headUrl) {
        Logger.verbose("MyQrCodePresenter", "id:" + id + "," + "head:" + headUrl);

        // subscribeOn moves the map step, including any network image load, off the main thread.
        Observable.just("https://www.invite.example").subscribeOn(Schedulers.io()).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(@NonNull String s) throws Exception {
                // Head image is drawn as the logo in the middle of the QR code
                Bitmap bitmapLogo;
                // An empty or null head URL falls back to the bundled default account drawable.
                if (TextUtils.isEmpty(headUrl)) {
                    bitmapLogo = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.im_default_account);
                } else {
                    // The head path is appended directly to the file download base URL.
                    bitmapLogo = ImageLoader2.getInstance().loadBitmapFromUrl(view.getContext(), ApiUrls.fileDownloadUrl + headUrl);
                }
                return EncodingHandler.createQRCode("https://www.invite.example", 500, 500, bitmapLogo);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(@NonNull Bitmap bitmap) throws Exception {
                view.showQrCode(bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Failures are only logged, so the image view stays empty.
                Logger.warn("MyQrCodePresenter", " error --->" + throwable.getLocalizedMessage());
            }
        });
    }
}
