/*
 * Serves as an RxJava map step that downloads a decorate's source file and its thumbnail, both
 * addressed by MD5 appended to the file download URL. Each FutureTarget is awaited in turn. A
 * failed download is printed and skipped, so apply returns true whether or not any file arrived.
 * The presenter is used only for its log tag.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.util.Log;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.space.DecorateInfo;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Downloads the source and thumbnail files of a decorate.
 */
class DecorateFilePrefetcher implements Function<DecorateInfo, Boolean> {
    final DecorateItemPresenterImpl presenter;

    DecorateFilePrefetcher(DecorateItemPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean apply(DecorateInfo decorate) throws Exception {
        String[] paths = new String[]{decorate.getSourceMd5(), decorate.getThumbMd5()};
        // target.get() blocks until the download ends, so this must run off the main thread;
        // downloadDecorate subscribes it on the io scheduler.
        for (String path : paths) {
            com.bumptech.glide.request.FutureTarget<File> target = ImageLoader2.getInstance().downloadFile(ImClient.getInstance().getContext(), ApiUrls.fileDownloadUrl + path);
            try {
                File sourcefile = target.get();
                Log.i(presenter.tag, "sourcefile = " + sourcefile.getAbsolutePath() + ", path = " + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
