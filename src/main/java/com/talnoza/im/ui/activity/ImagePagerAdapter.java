/*
 * Shows chat messages as swipeable full-screen image pages and keeps those pages in step with
 * download progress. The pager asks for pages through instantiateItem; createItemView builds each
 * one, chooses between the full local file and a preview, and starts a download when needed.
 * configureItem attaches the enter and exit transforms, tap and long-press handling. The
 * constructor registers the adapter with ChatRecordManager, whose change callbacks go to
 * refreshMessage to update pages that are attached; unregister must be called to drop that
 * registration. viewCache, currentPosition and animationStarted are the state these paths share.
 */
package com.talnoza.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.widget.SmoothImageView;
import com.talnoza.im.ui.widget.SupportViewPager;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.MessageSendObserver;
import com.talnoza.imkit.constants.ChatFlags;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.ModelDbCache;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.imkit.util.image.SDCardImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 文件大图预览和聊天图片预览
 */
public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener, ModelDbCache.ChangeListener {
    private static final String TAG = ImagePagerAdapter.class.getSimpleName();
    private Context context;
    private List<IMChatMessage> messages;
    private ThumbnailInfo thumbnailInfo;
    private final SupportViewPager viewPager;
    /**
     * Pages keyed by adapter position; filled in instantiateItem and emptied in destroyItem, so it
     * holds only pages the pager currently has attached, which are the only ones refreshMessage
     * can update.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private String loginId;
    /**
     * Half the screen width and height, worked out in the constructor; on a 1080x1920 display they
     * are 540 and 960, and configureItem passes them as the x and y origin of pages other than the
     * entry page.
     */
    private int defaultWidth;
    private int defaultHeight;

    /**
     * 是否进行过进场动画
     */
    private boolean animationStarted;

    /**
     * On-screen rectangle of the thumbnail that was tapped plus its index in the message list;
     * ImagesDetailActivity fills it from intent extras and the entry page's transform starts from
     * it.
     */
    public static class ThumbnailInfo {
        public int originX;
        public int originY;
        public int originWidth;
        public int originHeight;
        public int position;
    }

    private ActionSheetDialog actionDialog;
    private String[] menuItems;


    /**
     * Registers this adapter as a ChatRecordManager listener straight away, so the owner must call
     * unregister when done or the manager keeps a reference to it and its Context.
     */
    public ImagePagerAdapter(String loginId ,Context context, List<IMChatMessage> messages,
                             ThumbnailInfo thumbnailInfo, SupportViewPager viewPager) {
        super();
        this.context = context;
        this.messages = messages;
        this.loginId = loginId;
        this.thumbnailInfo = thumbnailInfo;
        this.viewPager = viewPager;
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        defaultWidth = metric.widthPixels / 2;
        defaultHeight = metric.heightPixels / 2;

        //初始化下拉选择菜单
        actionDialog = new ActionSheetDialog(this.context);
        // The one action-sheet entry; onItemClick matches the tapped entry against this same
        // string resource instead of using its index.
        menuItems = new String[]{context.getString(R.string.chat_image_save_to_phone)};
        ChatRecordManager.getInstance().addListener(this);
    }

    public void unregister() {
        ChatRecordManager.getInstance().removeListener(this);
    }

    @Override
    public int getCount() {
        // The list must be non-null here, although the change callbacks below check it for null.
        return messages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = null;

        // A cached page is added back to the container unchanged instead of being inflated again.
        if (viewCache.get(position) == null) {

            itemView = createItemView(position);
            viewCache.put(position, itemView);
        } else {
            itemView = viewCache.get(position);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removing the entry keeps the cache limited to attached pages; a page that comes back
        // later is rebuilt by createItemView.
        View view = viewCache.remove(position);

        if (view != null) {
            container.removeView(view);
        }

    }

    /**
     * Index of the page in view, set by setPrimaryItem; refreshMessage uses it so a failure toast
     * appears only for the page being looked at.
     */
    private int currentPosition;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Logger.verbose(TAG, "setPrimaryItem position;" + position);
        currentPosition = position;
    }

    /**
     * Inflates a page, wires its listeners through configureItem, then picks the image source: the
     * local media file when one exists and the send status is not 5, 8 or 0, otherwise the preview
     * image with the progress view shown.
     */
    private View createItemView(final int position) {
        Logger.verbose(TAG, "getView(ShowPicAdapter.java:135) position;" + position + "list.size;" + messages.size());

        final IMChatMessage imChatMessage = messages.get(position);
        int subType = imChatMessage.getSubType();

        View itemView = View.inflate(context, R.layout.dialog_im_show_img_vp, null);
        final SmoothImageView imageView = (SmoothImageView) itemView.findViewById(R.id.images_detail_smooth_image);
        View progressImageView = itemView.findViewById(R.id.images_detail_progressimageview);
        //配置图片
        configureItem(position, imChatMessage, subType, imageView);
        //配置图片数据--------------------start---------------------------------

        IMMessageBody body = imChatMessage.getBody();


        // With no body the page is still returned, with its listeners set but no image loaded.
        if (body == null) {
            Logger.error(TAG, "position:" + position + " body is nill");
        } else {

            // Only logged; execution carries on to the switch below whatever the body type is.
            if (!(body instanceof IMMediaMessageBody)) {
                Logger.error(TAG, "position:" + position + " body is wrong");
            }

            // Stays null for subtypes other than 2 and 10, so only the raw-file branch can put an
            // image on those pages.
            String previewImgPath = null;

            switch (subType) {

                case 2:
                    IMImageMessageBody imageMsgBody = (IMImageMessageBody) body;
                    previewImgPath = imageMsgBody.getPreviewImage();
                    break;

                case 10:
                    IMFileMessageBody fileMsgBody = (IMFileMessageBody) body;
                    previewImgPath = fileMsgBody.getFilePreviewImage();
                    break;

                default:
                    break;

            }

            String path = ChatMediaUtil.getUsefulMediaPath(imChatMessage);
            // All three status checks must pass, so a page whose path exists but whose status is
            // 0, 5 or 8 still gets the preview and spinner.
            if (!TextUtils.isEmpty(path) && imChatMessage.getSendStatus() != 5 && imChatMessage.getSendStatus() != 8 && imChatMessage.getSendStatus() != 0) {
                //实际文件才存在
                PhotoUtils.displayRawDefault(ImClient.getInstance().getContext(), path, imageView);
                progressImageView.setVisibility(View.GONE);
            } else {
                PhotoUtils.displayDefault(ImClient.getInstance().getContext(), previewImgPath, imageView);
                progressImageView.setVisibility(View.VISIBLE);

                // A download starts for every status except 5, including 0 and 8; its result comes
                // back later through onEntityChanged and refreshMessage.
                if (imChatMessage.getSendStatus() != 5) {
                    MessageSendObserver messageSendObserver = new MessageSendObserver(imChatMessage);
                    messageSendObserver.startDownload();
                }
            }

        }


        //配置图片数据----------------------------end---------------------------------

        return itemView;
    }

    /**
     * 配置item的修改
     */
    private void configureItem(final int position, final IMChatMessage imChatMessage, final int subType, final SmoothImageView imageView) {
        // Only the page the user tapped gets the real thumbnail rectangle; animationStarted makes
        // transformIn run once per adapter, so a rebuilt page or a later configureItem call from
        // refreshMessage does not replay the enter animation.
        if (thumbnailInfo != null && thumbnailInfo.position == position) {
            imageView.setOriginalInfo(thumbnailInfo.originWidth, thumbnailInfo.originHeight, thumbnailInfo.originX, thumbnailInfo.originY);

            if (!animationStarted) {
                animationStarted = true;
                imageView.transformIn();
            }
        } else {
            // Argument order matches the call above (width, height, x, y): a zero-size origin at
            // the centre of the screen.
            imageView.setOriginalInfo(0, 0, defaultWidth, defaultHeight);
        }

        // This is what finishes the activity when a transform reports STATE_TRANSFORM_OUT. Both
        // the back key and taps end up here.
        imageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
            @Override
            public void onTransformComplete(int state) {
                if (state == SmoothImageView.STATE_TRANSFORM_OUT) {
                    ((ImagesDetailActivity) context).finish();
                }
            }
        });

        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            // Starts the exit transform; once it completes, the transform listener above finishes
            // the activity.
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ((SmoothImageView) view).transformOut();
            }

            // Taps outside the photo also start the exit transform.
            public void onOutsidePhotoTap() {
                Logger.error(TAG, "[143.onOutsidePhotoTap([])] 错误");
                imageView.transformOut();
            }
        });
        // Returns true on every path, so the long press is consumed even for subtype 10 or when
        // the image is not ready.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //文件消息没有下拉选项

                if (subType != 10) {

                    // Saving is offered only at status 2; any other status gives a toast instead
                    // of the menu.
                    if (imChatMessage.getSendStatus() != 2) {
                        ToastUtil.showShort(context, "图片还未下载完成");
                    } else {

                        // The item and cancel listeners are set again on each long press, so the
                        // shared dialog always acts on the message of the page that was
                        // long-pressed.
                        actionDialog.show();
                        actionDialog.setCanceledOnTouchOutside(true);
                        actionDialog.setItems(menuItems);
                        actionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                if (menuItems[index].equals(context.getString(R.string.chat_image_save_to_phone))) {
                                    // 将该图片保存到本地
                                    final String usefulPath = ChatMediaUtil.getUsefulMediaPath(imChatMessage);
                                    // On a null path nothing is saved and the dialog stays open,
                                    // because dismiss is inside this branch.
                                    if (usefulPath != null) {
                                        // The copy runs on a pool thread, which is why the result
                                        // toast uses postShort instead of showShort.
                                        ThreadPoolManager.getMixedPool().execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                // 如果有后缀就用原文件后缀
                                                File srcFile = new File(usefulPath);
                                                String pictureName = srcFile.getName();
                                                // A name without a dot gets ".jpg", e.g. "abc"
                                                // becomes "abc.jpg", while "a.png" stays as it is.
                                                if (pictureName.lastIndexOf(".") == -1) {
                                                    pictureName += ".jpg";
                                                }
                                                // The file name is appended to IMAGE_SAVE_DIR as it
                                                // is, with no separator added between them.
                                                String destPicPath = ImConstants.IMAGE_SAVE_DIR + pictureName;
                                                File destFile = new File(destPicPath);
                                                // The toast and the media scan happen only when the
                                                // copy reports success.
                                                if (FileUtils.copyFile(srcFile, destFile, false)) {
                                                    ToastUtil.postShort(context, "图片保存到:" + destPicPath);
                                                    // Asks the media scanner to index the new file so
                                                    // other apps can list it.
                                                    context.sendBroadcast(new Intent(
                                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                                            .parse("file://" + destPicPath)));
                                                }
                                            }
                                        });
                                        actionDialog.dismiss();
                                    }
                                }
                            }
                        });

                        actionDialog.setCancelButton(context.getString(R.string.comm_cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View item) {
                                actionDialog.dismiss();
                            }
                        });
                    }
                }
                return true;
            }
        });
    }

    private void refreshSmoothImage(SmoothImageView mSmoothImageView, String url) {
        mSmoothImageView.setTag(url);
        SDCardImageLoader.getInstance().loadImage(url, 1, mSmoothImageView, false);
    }

    private void loadOriginalImage(SmoothImageView mSmoothImageView, String url) {
        mSmoothImageView.setTag(url);
        SDCardImageLoader.getInstance().loadImage(url, 3, mSmoothImageView, false);
    }

    /**
     * Returns the cached page or builds a new one; a new page is neither cached nor added to any
     * container, so it is only good for reading its views.
     */
    public View getItemView(int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = createItemView(position);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.images_detail_smooth_image) {
            ((ImagesDetailActivity) context).finish();
        }
    }


    //----------------------------------聊天记录刷新--------------------------------------------

    @Override
    public void onEntityChanged(@ChatFlags.EntityChangeMarker int flag, Object infos) {

        // The object passed in is cast to IMChatMessage, so single-entity changes must carry a
        // chat message.
        onSingleDbChange(flag, (IMChatMessage) infos);

    }

    /**
     * @param infos 数据库操作的元素
     */
    public void onSingleDbChange(@ChatFlags.EntityChangeMarker final int flag, final IMChatMessage infos) {

        if (infos == null) {
            Logger.debug(TAG, "onDBchange single infos is null ");
            return;
        }
        if (messages == null) {
            Logger.debug(TAG, "onDBchange single mList is null ");
            return;
        }

        if (messages.size() == 0) {
            Logger.debug(TAG, "onDBchange single mList is empty ");
            return;
        }

        refreshMessage(infos);
    }

    /**
     * 刷新下载好的图片
     *
     * @param message
     */
    private void refreshMessage(IMChatMessage message) {
        // The message is found with indexOf, so matching follows IMChatMessage equality; for an
        // unknown message the index is -1, the cache lookup gives null and nothing happens.
        int index = messages.indexOf(message);
        View itemView = viewCache.get(index);
        if (index >= 0 && itemView != null) {
            //仅仅在有效状况下才去刷新图片
            if (message.getSendStatus() == 8 || message.getSendStatus() == 2) {
                SmoothImageView imageView = (SmoothImageView) itemView.findViewById(R.id.images_detail_smooth_image);
                View progressImageView = itemView.findViewById(R.id.images_detail_progressimageview);
                progressImageView.setVisibility(View.GONE);
                String path = ChatMediaUtil.getUsefulMediaPath(message);
                if (message.getSendStatus() == 2) {//成功则立即刷新图片
                    PhotoUtils.displayRawDefault(ImClient.getInstance().getContext(), path, imageView);
                } else if (message.getSendStatus() == 8 && index == currentPosition) {//图片加载失败，是用户正在浏览的图片
                    ToastUtil.showShort(context, "下载图片失败");
                }
                //重新配置修改图片
                configureItem(index, message, message.getSubType(), imageView);
            }
        }
    }

    @Override
    public void onListChanged(@ChatFlags.ListChangeMarker int flag, List mutilInfos) {
        // The raw list is treated as chat messages without a check; a list holding other types
        // fails with a cast error inside the loop.
        final List<IMChatMessage> infoList = mutilInfos;

        if (infoList == null) {
            Logger.debug(TAG, "onDBchange Multx infos is null ");
            return;
        }

        if (infoList.size() == 0) {
            Logger.debug(TAG, "onDBchange Multx infos size = 0 ");
            return;
        }

        if (messages == null) {
            Logger.debug(TAG, "onDBchange Multx mList is null ");
            return;
        }

        if (messages.size() == 0) {
            Logger.debug(TAG, "onDBchange Multx mList is empty ");
            return;
        }


        // Each changed message is refreshed separately; ones not in the list or not attached are
        // skipped in refreshMessage.
        for (IMChatMessage info : infoList) {
            refreshMessage(info);
        }


    }
}
