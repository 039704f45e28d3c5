/*
 * Supplies a ViewPager-style pager with one PhotoPreview per media file, loaded from the file
 * download address plus the file's path. Each page's view is also the key object returned from
 * instantiateItem, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.talnoza.kefang.ui.my.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alnoto.photoselect.photoselector.ui.PhotoPreview;
import com.talnoza.imkit.http.ApiUrls;
import com.rennemex.TypedMediaFile;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Read only when a page is created, so set it before pages are instantiated; pages that
     * already exist keep the listener they were given.
     */
    private View.OnClickListener clickListener;
    private List<TypedMediaFile> photos;
    private Context context;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPreview(container, position);
    }

    public PhotoPagerAdapter(Context context, List<TypedMediaFile> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return photos == null ? 0 : photos.size();
    }

    /**
     * The view is added to the container before it is returned, as PagerAdapter expects from
     * instantiateItem.
     */
    public View createPreview(ViewGroup container, int position) {

        PhotoPreview photoPreview = new PhotoPreview(context);
        container.addView(photoPreview);
        // photo paths are relative to the file download address
        photoPreview.loadImage(ApiUrls.fileDownloadUrl + photos.get(position).getPath());
        photoPreview.setOnClickListener(clickListener);
        return photoPreview;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
