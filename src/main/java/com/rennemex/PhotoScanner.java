/*
 * Walks a directory tree breadth-first, turns each file whose lowercase extension is in the
 * allowed list into a PhotoBean, and groups the kept ones into folders keyed by parent directory
 * name. scan owns the working lists and passes them to scanFile, which fills a per-folder list, a
 * flat list of all items and a video list in one step. After the walk, folders are sorted by
 * count, an all-items folder goes first and an all-videos folder second. The listener then gets
 * either the folders or the flat list, depending on select.isShowFolder().
 */
package com.rennemex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.talnoza.comm.util.VideoMetadata;
import com.alnoto.photoselect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Description: 扫描得到所有的文件夹以及文件夹下的照片 视频 音频
 */
public class PhotoScanner {
    /**
     * Receives the result; with none set, scan still walks the tree but reports nothing.
     */
    private PhotoLoader.ResultListener listener;

    public void setListener(PhotoLoader.ResultListener listener) {
        this.listener = listener;
    }

    /**
     * 扫描path下的所有文件, 按文件夹归类
     *
     * @param allPhotos 允许的文件后缀
     * @param select    是筛选条件
     */
    public void scan(Context context,String path, List<String> allPhotos, PhotoSelect select) {
        // photoFolder is the all-items folder; it is kept out of photoFolders until the walk ends,
        // so sorting cannot move it from the head.
        ArrayList<PhotoFolder> photoFolders = new ArrayList<>();
        PhotoFolder photoFolder = new PhotoFolder();
        ArrayList<PhotoBean> photos = new ArrayList<>();
        ArrayList<PhotoBean> videoList = new ArrayList<>();
        // Queue of directories still to list: root files are scanned at once, and subdirectories
        // are appended and taken from the front, which gives breadth-first order.
        LinkedList<File> dirFileLinkedList = new LinkedList<>();
        File rootFile = new File(path);
        // listFiles returns null for a missing path or a non-directory, which leaves nothing to
        // scan.
        File[] rootFiles = rootFile.listFiles();
        if (rootFiles != null) {
            for (int i = 0; i < rootFiles.length; i++) {
                if (rootFiles[i].isDirectory()) {
                    dirFileLinkedList.add(rootFiles[i]);
                } else {
                    scanFile(allPhotos, select, photoFolders, photoFolder, photos, videoList, rootFiles[i]);
                }
            }
        }
        //遍历
        while (!dirFileLinkedList.isEmpty()) {
            File dir = dirFileLinkedList.removeFirst();
            // Only directories are queued, but one that no longer reports as a directory when
            // dequeued is scanned as a file.
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            dirFileLinkedList.add(files[i]);
                        } else {
                            scanFile(allPhotos, select, photoFolders, photoFolder, photos, videoList, files[i]);
                        }
                    }
                }
            } else {
                scanFile(allPhotos, select, photoFolders, photoFolder, photos, videoList, dir);
            }
        }

        // Every video is also added to photos, so videoList is non-empty only when photos is; the
        // all-items folder is then at index 0 before the video folder is inserted at 1.
        if (photos.size() > 0) {
            // Sorting before inserting the all-items folder keeps it first whatever its count.
            sortFolders(photoFolders);
            //所有图片
            photoFolders.add(0, photoFolder);
            // The cover is the first kept file in walk order.
            photoFolder.setCoverPath(photos.get(0).getPath());
            photoFolder.setFolderName(select.getType() == PhotoLoader.TYPE_AUDIO
                    ? context.getString(R.string.picture_all_audio)
                    : context.getString(R.string.all_photo));
            photoFolder.setPhotos(photos);
        }
        //所有视频
        if (videoList.size() > 0 && select.isShowFolder()) {
            PhotoFolder otherFolder = new PhotoFolder();
            otherFolder.setPhotos(videoList);
            otherFolder.setFolderName("所有视频");
            otherFolder.setCoverPath(videoList.get(0).getPath());
            photoFolders.add(1, otherFolder);
        }


        //回调
        if (listener != null) {
            // When nothing was kept, both lists are empty and the listener is still called with an
            // empty result.
            if(select.isShowFolder()){
                listener.onFoldersLoaded(photoFolders);
            }else {
                listener.onPhotosLoaded(photos);
            }
        }

    }

    private void scanFile(List<String> allPhotos, PhotoSelect select, ArrayList<PhotoFolder> photoFolders, PhotoFolder photoFolder, ArrayList<PhotoBean> photos, ArrayList<PhotoBean> videoList, File file) {
        // The suffix is everything after the last dot, lowercased: "IMG.JPG" gives "jpg", and a
        // name with no dot yields the whole name.
        String suffix = file.getName().substring(file.getName().lastIndexOf(".")+1).toLowerCase();
        if(allPhotos.contains(suffix)){
            String absolutePath = file.getAbsolutePath();
            int type = -1;
            int outWidth =0;
            int outHeight = 0;
            long elapsedTime = 0;
            // getFileType codes map to bean types: image 1 to 0 with decoded bounds, video 2 to 1
            // with duration and size from metadata, audio 3 to 3; any other allowed file keeps
            // type -1 with zero width and height.
            switch (getFileType(file.getName())){
                case 1:
                    type = 0;
                    int[] imageSize = getImageSize(absolutePath);
                    outWidth = imageSize[0];
                    outHeight = imageSize[1];
                    break;
                case 2:
                    type = 1;
                    Uri parse = Uri.parse(absolutePath);
                    elapsedTime = VideoMetadata.getDuration(parse);
                    outWidth = VideoMetadata.getWidth(parse);
                    outHeight = VideoMetadata.getHeight(parse);
                    break;
                case 3:
                    type = 3;
                    break;
            }
            //照片
            PhotoBean photoBean = new PhotoBean(type,file.getAbsolutePath(),elapsedTime,false,file.lastModified() / 1000,file.getName(),file.length());
            photoBean.setWidth(outWidth);
            photoBean.setHeight(outHeight);
            photoBean.setLastModifyTime(file.lastModified() / 1000);
            // A rejected file is dropped before any list or count is touched.
            if (isExcluded(photoBean, select)) {
             return;
            }
            PhotoFolder folder = findOrCreateFolder(absolutePath, photoFolders);
            //照片
            List<PhotoBean> folderPhotos = folder.getPhotos();
            folderPhotos.add(photoBean);
            // Folder and all-items counts rise together with the lists; sortFolders orders by
            // these counts.
            folder.setCount(folder.getCount() + 1);

            photos.add(photoBean);
            photoFolder.setCount(photoFolder.getCount() + 1);

            // A video ends up in three lists: its folder's, photos and videoList.
            if(type == 1){
                videoList.add(photoBean);
            }
        }
    }

    /**
     * Images are excluded when larger than getMaxImageSize; types 1 and 3 when longer than
     * getMaxDuration or larger than getMaxVideoSize; any other type is kept. Example: a type 1
     * file of size 50 with a max video size of 40 is excluded.
     */
    private static boolean isExcluded(PhotoBean fileMedia,
                                      PhotoSelect imageSelect) {
        boolean isExcluded = false;
        switch (fileMedia.getType()) {
            case 0:
                if (fileMedia.getSize() > imageSelect
                        .getMaxImageSize()) {
                    isExcluded = true;
                } else {
                    isExcluded = false;
                }
                break;
            case 1:
                if ((fileMedia.getDuration() > imageSelect
                        .getMaxDuration())
                        || (fileMedia.getSize() > imageSelect
                        .getMaxVideoSize())) {
                    isExcluded = true;
                } else {
                    isExcluded = false;
                }
                break;
            case 3:
                if ((fileMedia.getDuration() > imageSelect
                        .getMaxDuration())
                        || (fileMedia.getSize() > imageSelect
                        .getMaxVideoSize())) {
                    isExcluded = true;
                } else {
                    isExcluded = false;
                }
                break;
            default:
                break;
        }
        return isExcluded;
    }

    /**
     * 按文件夹中照片数量排序，数量多的在前面
     *
     * @param folders 未排序的文件夹列表
     */
    private static void sortFolders(List<PhotoFolder> folders) {
        // Sorts by count, highest first: counts 3, 7 and 5 become 7, 5, 3. Collections.sort is
        // stable, so equal counts keep discovery order.
        Collections.sort(folders, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFolders((PhotoFolder) lhs, (PhotoFolder) rhs);
            }

            int compareFolders(PhotoFolder lhs, PhotoFolder rhs) {
                //按从大到小
                if (lhs.getPhotos() == null || rhs.getPhotos() == null) {
                    return 0;
                }
                int lsize = lhs.getCount();
                int rsize = rhs.getCount();
                return (lsize == rsize) ? 0 : (lsize < rsize) ? 1 : -1;
            }
        });
    }

    /**
     * Matches on the parent directory's name only, so "/a/x/1.jpg" and "/b/x/2.jpg" share one
     * folder named "x"; when no name matches, a new folder is appended.
     */
    private static PhotoFolder findOrCreateFolder(String fullPath, List<PhotoFolder> folders) {
        File imageFile = new File(fullPath);
        File folderFile = imageFile.getParentFile();

        for (PhotoFolder folder : folders) {
            if (folder.getFolderName().equals(folderFile.getName())) {
                return folder;
            }
        }

        PhotoFolder newFolder = new PhotoFolder();
        newFolder.setFolderName(folderFile.getName());
        folders.add(newFolder);
        return newFolder;
    }


    /**
     * 根据文件名确定文件类型
     *
     * @param fileName
     * @return
     */
    public static int getFileType(String fileName) {
        int extentPosition = -1;
        String extName = "";
        // A null or empty name, or one without a dot, leaves extName empty, which
        // getTypeByExtension maps to 5.
        if (!TextUtils.isEmpty(fileName)) {
            extentPosition = fileName.lastIndexOf(".");
        }
        if (extentPosition != -1) {
            extName = fileName.substring(extentPosition + 1);
        }
        return getTypeByExtension(extName);
    }

    /**
     * Reads only the image header through inJustDecodeBounds, so no pixels are loaded; returns
     * null for a null or empty path and {0, 0} if decoding throws.
     */
    public static int[] getImageSize(String imgPath){
        int width = 0;
        int height = 0;
        try {
            if (imgPath == null || "".equals(imgPath)) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            width = options.outWidth;
            height = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{width,height};
    }

    /**
     * 根据文件扩展名换取文件类型
     *
     * @return 文件类型
     */
    public static int getTypeByExtension(String extension) {
        int type;
        // Matching ignores case, so "JPG" and "jpg" both give 1. Codes: 1 image, 2 video, 3 audio,
        // 4 document, 5 anything else.
        switch (extension.toLowerCase()) {
            case "doc":
            case "docx":
            case "txt":
            case "pdf":
            case "ppt":
            case "pptx":
            case "pps":
            case "pot":
            case "xls":
            case "xla":
            case "xlc":
            case "xlm":
            case "xlt":
            case "xlw":
            case "dot":
                type = 4;//文档
                break;
            case "mp3":
            case "aac":
            case "wav":
            case "amr":
                type = 3;//音频
                break;
            case "mp4":
            case "3gp":
                type = 2;// 视频
                break;
            case "png":
            case "jpg":
            case "jpeg":
            case "bmp":
                type = 1;//图片
                break;
            // zip, rar and exe share the default result of 5.
            case "zip":
            case "rar":
            case "exe":
            default:
                type = 5;//其他
                break;
        }
        return type;
    }


}
