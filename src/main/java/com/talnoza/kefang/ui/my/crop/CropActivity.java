/*
 * Hosts the image cropping screen: it takes a source path and an output path from the launching
 * intent, loads a downsampled bitmap off the main thread, and on confirmation scales the crop,
 * saves it and returns the saved path. readIntentExtras must run before loadImage, because
 * loadImage reads inputPath. The confirm button's result is read by
 * CommHeadActivity.onActivityResult under OUTPUT_PATH_KEY. The cancel button finishes without
 * setting a result, so the caller's RESULT_OK branch is skipped.
 */
package com.talnoza.kefang.ui.my.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leashin.imagecropper.ImageCropper;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.kefang.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.talnoza.imkit.util.image.PhotoUtils;

public class CropActivity extends BaseActivity implements CropContract.CropView {
    public static final String INPUT_PATH_KEY = "input_photo_path";
    public static final String OUTPUT_PATH_KEY = "out_photo_path";
    /**
     * When true, the confirm step keeps the crop at its own width and height instead of forcing
     * DEFAULT_WIDTH by DEFAULT_HEIGHT; start() never sets it, so that path defaults to false.
     */
    public static final String CLIP_TYPE_KEY = "out_clip_typ"; // 按原图大小裁剪
    public static final String CROPPED_FILE_NAME = "00cropped.jpg";
    public static final int REQUEST_CROP = 71;
    /**
     * 12 MiB, that is 12 * 1024 * 1024 = 12,582,912 bytes, compared against FileUtils.getFileSize
     * of the input in readIntentExtras.
     */
    public static final int MAX_FILE_SIZE = 12 * 1024 * 1024;

    private static final String TAG = "CropperActivity";

    private static final boolean DEBUG = false;
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 640;
    private static final int PREVIEW_SIZE = 640;
    private static final int MAX_HEIGHT = 640 + 320;
    static Bitmap scaledBitmap = null;
    /**
     * Static, so the reference outlives the instance until onDestroy clears it.
     */
    private static Bitmap croppedBitmap = null;
    @BindView(R.id.crop_crop)
    ImageCropper mImageCropper;

    private boolean keepOriginalSize;

    private String inputPath;
    private String outputPath;

    /**
     * Launches the cropper for a result; the caller receives the saved file path under
     * OUTPUT_PATH_KEY in onActivityResult with the given requestCode.
     */
    public static void start(Activity activity, String inputPhotoPath, String outputPhotoPath, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(INPUT_PATH_KEY, inputPhotoPath);
        intent.putExtra(OUTPUT_PATH_KEY, outputPhotoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void applySystemBarStyle(int statusColor, int navigationColor) {
        // 不使用父类的系统栏样式
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView and ButterKnife.bind, and bind must precede loadImage, which
        // dereferences mImageCropper.
        setFullScreen();
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        readIntentExtras();
        loadImage();
    }

    @Override
    public void readIntentExtras() {
        try {
            if (getIntent() != null) {
                inputPath = getIntent().getStringExtra(CropActivity.INPUT_PATH_KEY);
                outputPath = getIntent().getStringExtra(CropActivity.OUTPUT_PATH_KEY);
                // Missing extra yields false, so the default 640 by 640 output is used.
                keepOriginalSize = getIntent().getBooleanExtra(CLIP_TYPE_KEY, false);
                // An empty path only shows a toast and the screen stays open; only an oversized
                // file or an exception finishes it here.
                if (inputPath == null || inputPath.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "图片路径为空");
                } else {

                    // finish() does not stop onCreate, so loadImage still runs after this branch.
                    if (FileUtils.getFileSize(inputPath) > MAX_FILE_SIZE) {
                        ToastUtil.showShort(getApplicationContext(), "选择图片过大");
                        finish();
                    }
                }

            }
        } catch (Exception ex) {
            ToastUtil.showShort(getApplicationContext(), "选取图片失败，请重试");
            finish();
        }
    }

    public void loadImage() {
        // The placeholder shows first and stays if decoding fails, since the error consumer does
        // nothing.
        mImageCropper.setImageResource(R.mipmap.ic_image_placeholder);
        // Concatenating with "" hands just() a non-null String, as RxJava 2 rejects null items; a
        // null path becomes the text "null" and fails in the loader instead. Decoding runs on the
        // io scheduler, and the bitmap is set back on the main thread.
        Observable.just("" + inputPath).subscribeOn(Schedulers.io()).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(@NonNull String s) throws Exception {
                // Requests a decode bounded by 720 by 720 so large photos are not loaded at full
                // resolution.
                return ImageLoader2.getInstance().loadBitmapDimensions(getApplicationContext(), s, 720, 720);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(@NonNull Bitmap bitmap) throws Exception {
                mImageCropper.setImageBitmap(bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // 加载失败时保留占位图
            }
        });
    }

    @OnClick({R.id.crop_txt_cancel, R.id.crop_txt_sure})
    void onTxtClick(View view) {
        switch (view.getId()) {
            case R.id.crop_txt_cancel:
                finish();
                break;
            case R.id.crop_txt_sure:
                // Returns null when nothing can be cropped, which leads to the toast branch below.
                croppedBitmap = mImageCropper.getCropImage();
                try {
                    if (croppedBitmap != null) {
                        int width = DEFAULT_WIDTH;
                        int height = DEFAULT_HEIGHT;
                        // Example: a 300 by 200 crop becomes 640 by 640 by default, changing its
                        // aspect ratio, but stays 300 by 200 when keepOriginalSize is set.
                        if (keepOriginalSize) {//按原图大小缩放 保持比例不变
                            width = croppedBitmap.getWidth();
                            height = croppedBitmap.getHeight();
                        }
                        scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, true);
                        // saveBitmap returns the path actually written, and that path replaces
                        // outputPath so the caller gets the real file.
                        outputPath = PhotoUtils.saveBitmap(scaledBitmap, outputPath, "");

                        Intent result = new Intent();
                        result.putExtra(OUTPUT_PATH_KEY, outputPath);

                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        ToastUtil.showShort(this, "裁剪失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the last crop is not held after the screen closes.
        croppedBitmap = null;
        super.onDestroy();
    }

    @Override
    public void setPresenter(CropContract.CropPresenter presenter) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showProgress(String message) {

    }
}
