/*
 * Shows photo folders in a full-width drop-down popup. Each row shows the folder's first photo as
 * a rounded cover and its name with its photo count. Tapping a row reports the row's position to
 * the caller's listener and then closes the popup. The constructor builds and measures the content
 * once, and showAsDropDown uses that measured height to limit the popup to the space under the
 * anchor on one platform version.
 */
package com.rennemex;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnoto.photoselect.R;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.List;

/**
 * 文件夹列表弹出框
 */
public class FolderPopupWindow extends PopupWindow {

    private final View contentView;
    private final List<PhotoFolder> folders;
    private final RecyclerView recyclerView;
    private final OnItemClickListener itemClickListener;
    private Context context;

    public FolderPopupWindow(Context context, List<PhotoFolder> folders, OnItemClickListener itemClickListener) {
        super(context);

        this.context = context;
        contentView = View.inflate(context, R.layout.layout_photo_pop_menu, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable plus outside-touchable with a non-null background lets a touch outside dismiss
        // the popup. An empty BitmapDrawable draws nothing, so the layout's own background shows.
        setBackgroundDrawable(new BitmapDrawable());

        this.itemClickListener = itemClickListener;
        this.folders = folders;
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_pop_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        final BaseQuickAdapter<PhotoFolder, BaseViewHolder> adapter = new BaseQuickAdapter<PhotoFolder, BaseViewHolder>(R.layout.item_photo_pop_menu, folders) {
            @Override
            protected void convert(BaseViewHolder holder, PhotoFolder folder) {
                final ImageView imageView = (ImageView) holder.getView(R.id.iv_pop_menu_photo);
                //找到每个相册的首张图片
                List<PhotoBean> photos = folder.getPhotos();
                // A folder with a null photo list shows a count of 0 and an empty cover path, e.g.
                // "Camera(0)". The count is the list size, not the folder's stored count.
                int patchCount = photos == null ? 0 : photos.size();
                String coverPath = patchCount > 0 ? photos.get(0).getPath() : "";

                holder.setText(R.id.iv_pop_menu_name,
                        folder.getFolderName() + "(" + patchCount + ")");

                // The cover is always the first photo of the list, not the folder's own cover
                // path.
                ImageLoader.loadRounded(mContext, "" + coverPath, imageView, 0.0F, 4.0F);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener the tap is ignored and the popup stays open. Otherwise the
                // listener runs before dismiss.
                if (FolderPopupWindow.this.itemClickListener != null) {
                    FolderPopupWindow.this.itemClickListener.onItemClick(position);
                    FolderPopupWindow.this.dismiss();
                }
            }
        });
        // UNSPECIFIED specs let the content take its natural height, which showAsDropDown compares
        // with the free space below the anchor.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void showAsDropDown(View anchor) {
        /* 适配android 7.0 */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // API 24 only: h is the distance from the bottom of the anchor's visible area to the
            // bottom of the display, e.g. 1920 - 400 = 1520 pixels. A list at least that tall gets
            // the popup height clamped to h; otherwise WRAP_CONTENT is kept.
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screen_h = anchor.getResources().getDisplayMetrics().heightPixels;
            int h = screen_h - rect.bottom;
            if (recyclerView.getMeasuredHeight() >= h) {
                setHeight(h);
            }
        }
        super.showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
