/*
 * Static helpers over ImageLoader2 for showing server and local images, plus Intent builders for
 * camera capture and system crop, a MediaStore lookup, and saving bitmaps to disk. Most display
 * methods prepend ApiUrls.fileDownloadUrl to a relative path, while the Raw variants pass content
 * to the loader unchanged. The save methods share one pipeline: work runs on the RxJava io
 * scheduler, saveBitmap writes a JPEG named by timestamp, a media-scanner broadcast announces the
 * file, and the absolute path reaches the caller's consumer on the main thread. The capture and
 * crop helpers only build Intents; the caller starts them and can get a content Uri for a captured
 * file from queryImageUri.
 */
package com.talnoza.imkit.util.image;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talnoza.comm.image.ImageOptions;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.http.ApiUrls;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoUtils {

    private static final String TAG="PhotoUtils";

    /**
     * content is joined to the download prefix by plain string concatenation, so a null content
     * becomes the text "null" in the address.
     */
    public static void displayAccountActivity(Activity activity, String content, ImageView imageView) {
        com.talnoza.comm.image.ImageLoader2.getInstance().displayAccount(activity, ApiUrls.fileDownloadUrl + content, imageView);
    }

    /**
     * Builds the same prefixed address as displayAccountActivity and hands it to the loader
     * together with the Fragment.
     */
    public static void displayAccountFragment(Fragment fragment, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayAccountFragment(fragment,ApiUrls.fileDownloadUrl+content,imageView);
    }


    public static void displayAccountContext(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayAccountContext(context,ApiUrls.fileDownloadUrl+content,imageView);
    }

    public static void displayAccountDefault(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayAccountDefault(context,ApiUrls.fileDownloadUrl+content,imageView);

    }

    public static void displayDefaultPlaceholder(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayDefaultPlaceholder(context,ApiUrls.fileDownloadUrl+content,imageView);
    }

    /**
     * Unlike displayDefaultPlaceholder, content gets no download prefix and reaches the loader as
     * given.
     */
    public static void displayRawPlaceholder(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayDefaultPlaceholder(context,content,imageView);
    }


    /**
     * Raw address with placeHolder passed through as given; displayRequestOptions is the prefixed
     * counterpart.
     */
    public static void displayRawOptions(Context context, String content, ImageView imageView, int placeHolder) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayRequestOptions(context,content,imageView,placeHolder);

    }

    /**
     * Takes an int resource id rather than an address string.
     */
    public static void displayResource(Context context, int res, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayResourceContext(context,res,imageView);
    }


    /**
     * The group variants build the prefixed address the same way as the account ones, but call the
     * loader's group display methods.
     */
    public static void displayGroupActivity(Activity activity, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayGroup(activity,ApiUrls.fileDownloadUrl+content,imageView);
    }

    public static void displayGroupFragment(Fragment fragment, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayGroupFragment(fragment,ApiUrls.fileDownloadUrl+content,imageView);
    }

    public static void displayGroupContext(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayGroupContext(context,ApiUrls.fileDownloadUrl+content,imageView);
    }


    /**
     * Returns the bitmap from the loader directly instead of placing it into a view.
     */
    public static Bitmap loadBitmap(Context context, String content) {
        return com.talnoza.comm.image.ImageLoader2.getInstance().loadBitmapFromUrl(context, ApiUrls.fileDownloadUrl + content);
    }



    public static void displayDefault(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayDefault(context,ApiUrls.fileDownloadUrl+content,imageView);
    }


    public static void displayRawDefault(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayDefault(context,content,imageView);
    }


    /**
     * 加载圈
     */
    public static void displayCircleRaw(Context context, String content, ImageView imageView, ImageOptions.ScaleRule rule) {
         // ""+content turns null into "null" and leaves other strings unchanged; no download
         // prefix is added.
         com.talnoza.comm.image.ImageLoader2.getInstance().displayCircle(context,""+content,imageView,rule);
    }

    public static void displayCircle(Context context, String content, ImageView imageView, ImageOptions.ScaleRule rule) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayCircle(context,ApiUrls.fileDownloadUrl+content,imageView,rule);
    }

    public static void displayCircleJoined(Context context, String content, ImageView imageView, ImageOptions.ScaleRule rule) {
         // Combines the prefix and content with ApiUrls.joinUrl instead of plain concatenation.
         com.talnoza.comm.image.ImageLoader2.getInstance().displayCircle(context,ApiUrls.joinUrl(ApiUrls.fileDownloadUrl,content),imageView,rule);
    }

    /**
     * 矩形加载
     */
    public static void displayTransformedRaw(Context context, String content, ImageView imageView, ImageOptions.ScaleRule rule) {
         // Raw variant: content is used without the download prefix.
         com.talnoza.comm.image.ImageLoader2.getInstance().displayTransformed(context,""+content,imageView,rule);
    }

    public static void displayTransformed(Context context, String content, ImageView imageView, ImageOptions.ScaleRule rule) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayTransformed(context,ApiUrls.fileDownloadUrl+content,imageView,rule);
    }

    /**
     * 矩形剪切加载
     */
    public static void displayCroppedRaw(Context context, String content, ImageView imageView, ImageOptions.ScaleRule rule) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayCropped(context,""+content,imageView,rule);
    }



    public static void displayCropped(Context context, String content, ImageView imageView, ImageOptions.ScaleRule rule) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayCropped(context,ApiUrls.fileDownloadUrl+content,imageView,rule);
    }


    public static void displayRequestOptions(Context context, String content, ImageView imageView, int placeHolder) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayRequestOptions(context,ApiUrls.fileDownloadUrl+content,imageView,placeHolder);
    }


    /**
     * The Glide Transformation and placeHolder are handed to the loader together with the prefixed
     * address.
     */
    public static void displayWithTransformation(Context context, String content, ImageView imageView
            , com.bumptech.glide.load.Transformation transformation, int placeHolder) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayWithTransformation(context,ApiUrls.fileDownloadUrl+content,imageView,transformation,placeHolder);
    }


    public static void displayFitCenter(Context context, String content, ImageView imageView) {
         com.talnoza.comm.image.ImageLoader2.getInstance().displayFitCenter(context,ApiUrls.fileDownloadUrl+content,imageView);
    }


    public static void displaySized(Context context, String content,  ImageView imageView,int placeHolder){
         com.talnoza.comm.image.ImageLoader2.getInstance().displayWithSize(context,ApiUrls.fileDownloadUrl+content,imageView,placeHolder);
    }

    /**
     * Returns null and logs when either argument is null. The parent directory is created first so
     * the camera app has a place to write the image. On N and later the file is shared through
     * FileProvider under the fixed authority, because file Uris passed to other apps are rejected
     * there; older versions use a plain file Uri.
     */
    public static Intent buildCaptureIntent(Context context, File capturedFile) {
        Intent cameraIntent = null;
        if (context != null && capturedFile != null) {
            if(!capturedFile.getParentFile().exists()){
                capturedFile.getParentFile().mkdirs();
            }
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, "com.talnoza.kefang.provider", capturedFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }else{
                Uri fileUri = Uri.fromFile(capturedFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
            }
        } else {
            Logger.warn(TAG," param error ==> "+context+","+capturedFile);
        }
        return cameraIntent;
    }


    public static Uri queryImageUri(Context context, File capturedFile) {
        Uri imageUri = null;
        File fFile = capturedFile;
        String filePath = fFile.getAbsolutePath();
        // Looks for an existing MediaStore image row whose DATA column equals the absolute path,
        // fetching only its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // A found id is appended to the external images base Uri to form the item's content
            // Uri.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = Uri.parse("content://media/external/images/media");
            imageUri = Uri.withAppendedPath(uri, "" + id);
        } else {
            // With no matching row, a new row is inserted for a file that exists. A missing file
            // leaves the result null.
            if (fFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both paths once the lookup is finished.
        if (cursor != null) {
            cursor.close();
        }
        return imageUri;
    }

    public static Intent buildCropIntent(String imagePath,Uri uri){
        // Builds an Intent for the system crop action on uri, fixed to a 1:1 aspect and 720x720
        // output. Because return-data is false, the cropped image is written to imagePath instead
        // of coming back in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the crop app open a content Uri such as one from FileProvider or
            // MediaStore.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // 无人脸识别
        File cutFile = new File(imagePath);
        // The parent directory is created so the crop output can be written. The output target is
        // a plain file Uri on every version.
        if(!cutFile.getParentFile().exists()){
            cutFile.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(cutFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }


    public static void loadScaledInto(Context context, String content, ImageView imageView,int widht,int height){
        // On the io thread, the image at the prefixed address is loaded and scaled uniformly so
        // that its longer side equals 270 dp in pixels; the result is then set on imageView on the
        // main thread.
        Observable.just(ApiUrls.fileDownloadUrl+content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(@io.reactivex.annotations.NonNull String o) throws Exception {
                        Bitmap bitmap= com.talnoza.comm.image.ImageLoader2.getInstance().loadBitmapDimensions(context,o,0,0);
                        int width=bitmap.getWidth();
                        int height=bitmap.getHeight();
                        float targetSize=DensityUtil.dpToPx(context,270.0f);
                        float scaleWidth=0;
                        // Example: a 1200x800 bitmap gets the factor targetSize/1200 on both axes,
                        // which keeps the 3:2 ratio. Images smaller than the target are scaled up.
                        if(width>height){
                            scaleWidth=targetSize/width;
                        }else{
                            scaleWidth=targetSize/height;
                        }
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleWidth);
                        Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                        newBitMap= Bitmap.createBitmap(newBitMap,0,0,newBitMap.getWidth(),newBitMap.getHeight());
                        return newBitMap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                       @Override
                       public void accept(@io.reactivex.annotations.NonNull Bitmap bitmap) throws Exception {
                           Logger.verbose(TAG,"------bitmap----"+bitmap);
                           if(bitmap!=null){
                               imageView.setImageBitmap(bitmap);
                           }

                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            // Failures in loading or scaling end here, including a null bitmap
                            // failing at getWidth, and are only printed and logged.
                            throwable.printStackTrace();
                           Logger.warn(TAG,"------bitmap----"+throwable);

                       }
                   }
                );
    }



    /**
     * Returns null and does no work for a null drawable; otherwise the returned Disposable lets
     * the caller cancel. Conversion and saving run on the io thread, and onSuccess receives the
     * absolute path on the main thread.
     */
    public static Disposable saveDrawable(final Context context, Drawable drawable, final String savePath
            , Consumer<String> onSuccess, Consumer<Throwable> onError){
        if(drawable==null){
            return null;
        }
        return Observable.just(drawable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Drawable, Bitmap>() {
                    @Override
                    public Bitmap apply(@io.reactivex.annotations.NonNull Drawable drawable) throws Exception {
                        return drawableToBitmap(drawable);
                    }
                })
                .map(new Function<Bitmap, String>() {

                    @Override
                    public String apply(@io.reactivex.annotations.NonNull Bitmap bitmap) throws Exception {
                        String resultPath=saveBitmap( bitmap,savePath,"");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultPath));
                        context.sendBroadcast(intent);
                        return resultPath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Returns null for a null view. The view is drawn at its current size into an ARGB_8888
     * bitmap; a view with zero width or height makes createBitmap throw, and the error reaches
     * onError.
     */
    public static Disposable saveView(final Context context,final View view,final String savePath
            ,Consumer<String> onSuccess, Consumer<Throwable> onError){
        if(view==null){
            return null;
        }
        return Observable.just(view)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<View, String>() {
                    @Override
                    public String apply(View view) throws Exception {
                        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        view.draw(canvas);
                        String resultPath= saveBitmap(bitmap,savePath,"");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultPath));
                        context.sendBroadcast(intent);
                        return resultPath;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    public static void saveUrlBitmap(final Context context,final String url,final  String savePath
            , Consumer<String> onSuccess, Consumer<Throwable> onError){
        // An empty url or savePath returns silently, so neither callback runs. Unlike the other
        // save methods, no Disposable is returned.
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(savePath)){
            return;
        }
        Observable.just(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull String o) throws Exception {
                        Bitmap bitmap=com.talnoza.comm.image.ImageLoader2.getInstance().loadBitmapFromUrl(context,url);
                        // A failed load is turned into an exception so that onError runs instead
                        // of a save.
                        if(bitmap==null){
                            throw new RuntimeException("error");
                        }
                        String resultPath= saveBitmap(bitmap,savePath,"");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultPath));
                        context.sendBroadcast(intent);
                        return resultPath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);

    }

    /**
     * Non-opaque drawables get ARGB_8888 to keep transparency, and opaque ones get RGB_565 at half
     * the memory. Drawables without an intrinsic size report -1, which createBitmap rejects with
     * an exception.
     */
    @NonNull
    private static Bitmap drawableToBitmap(@io.reactivex.annotations.NonNull Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the bitmap size because draw paints within the drawable's current
        // bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Creates the savePath directories if they are missing. An empty name becomes the current
     * millisecond time plus ".jpg", and the file is written as JPEG at quality 100. An existing
     * file with the same name is overwritten. Returns the absolute path, and open or write errors
     * propagate to the caller.
     */
    public static String saveBitmap(Bitmap bmp,String savePath,String name) throws Exception{
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();//创建文件夹
        }
        if(TextUtils.isEmpty(name)) {
            name=System.currentTimeMillis() + ".jpg";
        }
        File jpgFile = new File(file, name);
        FileOutputStream outputStream = new FileOutputStream(jpgFile);
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        return jpgFile.getAbsolutePath();
    }
}
