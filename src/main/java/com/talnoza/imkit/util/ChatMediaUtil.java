/*
 * Builds and resolves local storage paths for chat media and files, and adds small helpers for
 * size text, file-type codes and media-scanner broadcasts. Most paths follow one layout: a root
 * directory from ImConstants, then the MD5 of the owner id, then the MD5 of the conversation
 * target id, then the file name. Plain files and the cache leave out the target segment.
 * getMessageFilePath maps a message subtype to the matching path builder, and getDownloadMediaPath
 * feeds it a name taken from the message body. getUsefulMediaPath and getUsefulPreviewPath then
 * return the first candidate that exists on disk. getLocalFilePath resolves the same layout and,
 * when forwarding, copies the file into the forward target's directory.
 */
package com.talnoza.imkit.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.message.IMVideoMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.HttpClient;
import com.talnoza.imkit.http.ProgressCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;

public class ChatMediaUtil {

    /**
     * Tag for the info logs written when a message body is missing or is not a media body.
     */
    public static final String LOG_TAG = ChatMediaUtil.class.getSimpleName();

    /**
     * 链接转化成文件
     *
     * @param msgId
     * @param ownerId
     * @param targetId
     * @param subType
     * @param fileUrl
     * @param progressCallback
     */
    public static void downloadFile(long msgId, String ownerId, String targetId, int subType, String fileUrl, ProgressCallback progressCallback) {
        // The local file sits in a per-conversation directory keyed by the MD5 of owner and target
        // and is named after the URL's last segment. An existing local file is passed to
        // openDownloadedFile, otherwise the same arguments go to startDownload.
        Logger.verbose("ImLog", "downloadFile ======downloadUrl==>" + fileUrl);
        String filePath = null;
        // new File(url).getName() keeps only the text after the last '/', so a URL ending in
        // /v/a1.mp4?x=1 gives the local name a1.mp4?x=1.
        String fileName = new File(fileUrl).getName();
        // subType 1 selects VIDEO_DIR and 2 selects AUDIO_DIR; these are not the message subtype
        // codes that getMessageFilePath switches on.
        switch (subType) {
            case 1:
                filePath = ImConstants.VIDEO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator;
                break;
            case 2:
                filePath = ImConstants.AUDIO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator;
                break;
        }
        // The only check for an earlier download is whether this exact path exists; its size is
        // not compared here.
        String localFilePath = filePath + fileName;
        File localFile = new File(localFilePath);
        if (localFile.exists()) {
            openDownloadedFile(msgId, localFile, filePath, localFilePath, fileUrl, progressCallback);
        } else {
            // 下载文件
            startDownload(msgId, localFile, filePath, localFilePath, fileUrl, progressCallback);
        }
    }


    private static void startDownload(long msgId, File localFile, String filePath, String localFilePath, String downloadUrl, ProgressCallback progressCallback) {

    }

    private static void openDownloadedFile(long msgId, File localFile, String filePath, String localFilePath, String downloadUrl, ProgressCallback progressCallback) {

    }

    private static boolean isDownloadComplete(File localFile, String downloadUrl) {
        try {
            HttpURLConnection conn = HttpClient.openConnection(ImClient.getInstance().getContext(), downloadUrl, null, "media.example");
            int remoteFileLength = conn.getContentLength();
            if (null != localFile && localFile.length() == remoteFileLength) {
                return true;
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static int toPercent(float f) {
        return (int) (f * 100);
    }

    /**
     * 格式化文件大小
     *
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        // The thresholds are strict, so exactly 1024 bytes prints as 1024.0B and exactly 1048576
        // as 1024.0KB, while 1536 gives 1.5KB and 3145728 gives 3.0MB. String.format uses the
        // default locale, so the decimal separator may be a comma.
        if (size > 1024 * 1024) {
            return String.format("%.1f", size / (1024f * 1024f)) + "MB";
        } else if (size > 1024) {
            return String.format("%.1f", size / 1024f) + "KB";
        }
        return String.format("%.1f", (float) size) + "B";
    }

    /**
     * 获取消息的本地文件路径，转发时复制到目标会话的目录
     *
     * @param message
     * @param ownerId
     * @param forwardTargetId
     * @param isForward
     * @return
     */
    public static String getLocalFilePath(com.talnoza.imkit.bean.IMChatMessage message, String ownerId, String forwardTargetId, boolean isForward) {
        // The message type here is the bean package's IMChatMessage, not the bean.message class
        // used by the other methods in this class.
        String localPath = null;
        // A message the owner sent, when not being forwarded, keeps its own path. Subtype 7
        // rebuilds it in the owner/target video directory from the media file's normalised name,
        // subtype 10 uses the stored file path, and any other subtype returns getMediaPath
        // unchanged.
        if (ownerId.equals(message.getUserId()) && !isForward) {
            if (message.getSubType() == 7) {
                localPath = FileUtils.convertMediaName(ImConstants.VIDEO_DIR + Md5Util.md5(ownerId) + File.separator
                        + Md5Util.md5(message.getTargetId()) + File.separator + new File(message.getMediaPath()).getName());
            } else if (message.getSubType() == 10) {
                localPath = message.getFilePath();
            } else {
                localPath = message.getMediaPath();
            }
        } else {
            // Received messages and every forward rebuild the path from the owner's storage
            // layout. sourcePath is where the file lives under the current target, and localPath
            // is where it belongs under forwardTargetId.
            String targetId = message.getTargetId();
            String sourcePath;
            switch (message.getSubType()) {
                case 2:
                case 13: {
                    // Subtypes 2 and 13 share IMAGE_DIR and the name from convertMediaName, and
                    // the same normalised name is used on both sides of a forward copy.
                    String fileName = FileUtils.convertMediaName(new File(message.getMediaPath()).getName());
                    sourcePath = ImConstants.IMAGE_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator + fileName;
                    if (isForward) {
                        localPath = ImConstants.IMAGE_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(forwardTargetId) + File.separator + fileName;
                    }
                    break;
                }
                case 6:
                    // Subtype 6 keeps the raw name from the media path without convertMediaName,
                    // on both the source and the forward side.
                    sourcePath = ImConstants.AUDIO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator
                            + new File(message.getMediaPath()).getName();
                    if (isForward) {
                        localPath = ImConstants.AUDIO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(forwardTargetId) + File.separator
                                + new File(message.getMediaPath()).getName();
                    }
                    break;
                case 7:
                case 8: {
                    String fileName = FileUtils.convertMediaName(new File(message.getMediaPath()).getName());
                    sourcePath = ImConstants.VIDEO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator + fileName;
                    if (isForward) {
                        localPath = ImConstants.VIDEO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(forwardTargetId) + File.separator + fileName;
                    }
                    break;
                }
                // Subtype 10 is stored in FILE_DIR under the owner's MD5 only, with no target
                // segment, so one path serves every conversation. localPath stays null here, and
                // the check below returns sourcePath even when forwarding.
                case 10: {
                    String fileName = FileUtils.convertFileName(message.getFileName());
                    sourcePath = ImConstants.FILE_DIR + Md5Util.md5(ownerId) + File.separator + fileName;
                    Logger.verbose("ImLog", "getLocalFilePath 转发文件时 filePath=>" + sourcePath);
                    break;
                }
                default:
                    sourcePath = null;
                    break;
            }
            // When forwarding, the copy is skipped if source and destination are the same, which
            // happens when forwardTargetId equals the current target. Without a forward, the
            // source path is returned whether or not the file exists.
            if (isForward && message.getSubType() != 10) {
                // 转发时将文件复制到目标会话的目录
                if (!sourcePath.equals(localPath)) {
                    FileUtils.copyFile(new File(sourcePath), new File(localPath), false);
                }
            } else {
                localPath = sourcePath;
            }
        }
        return localPath;
    }

    /**
     * 读取文件字节
     *
     * @param filePath
     * @return
     */
    public static byte[] readFileBytes(String filePath) {
        // Returns null when the file is missing or when opening or reading it throws. Otherwise
        // the buffer is sized from available() at open time and filled by a single read call.
        byte[] buffer = null;
        File file = new File(filePath);
        if (file.exists()) {
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                byte[] buf = new byte[bufferedInputStream.available()];
                bufferedInputStream.read(buf);
                buffer = buf;
            } catch (FileNotFoundException e) {
                // 读取失败返回 null
            } catch (IOException e) {
                // 读取失败返回 null
            } finally {
                // The stream is closed on every path, and an exception from close is swallowed so
                // it cannot replace the result.
                if (null != bufferedInputStream) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        // 忽略关闭异常
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * 获取单个聊天的中图片地址
     *
     * @param ownerId
     * @param targetId
     * @param fileName
     * @return
     */
    public static String getImageGroupPath(String ownerId, String targetId, String fileName) {
        // Example: owner u1, target g9 and name a.jpg give IMAGE_DIR + md5(u1)/md5(g9)/a.jpg. An
        // empty name gives the conversation's image directory with a trailing separator.
        return ImConstants.IMAGE_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator + fileName;
    }

    /**
     * 获取聊天语音文件的路径
     *
     * @param ownerId
     * @param targetId
     * @param fileUrl
     * @return
     */
    public static String getFileDirPath(String ownerId, String targetId, String fileUrl) {
        // Uses the same owner/target layout as the image path but is rooted at AUDIO_DIR, with the
        // last argument appended as the file name.
        return ImConstants.AUDIO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator + fileUrl;
    }

    /**
     * 获取聊天视频文件路径
     *
     * @param ownerId
     * @param targetId
     * @param fileName
     * @return
     */
    public static String getVideoPath(String ownerId, String targetId, String fileName) {
        // getMessageFilePath uses this for both subtype 7 and subtype 8, so both share one
        // directory per conversation.
        return ImConstants.VIDEO_DIR + Md5Util.md5(ownerId) + File.separator + Md5Util.md5(targetId) + File.separator + fileName;
    }

    /**
     * 获取缓存文件夹地址
     *
     * @param ownerId
     * @param fileUrl
     * @return
     */
    public static String getCachePathByName(String ownerId, String fileUrl) {
        // The result depends only on fileUrl: CACHE_DIR plus the name, with no per-user segment.
        return ImConstants.CACHE_DIR + fileUrl;
    }

    /**
     * 获取其他文件夹本地目录
     *
     * @param toUserId
     * @param fileUrl
     * @return
     */
    public static String getOtherFilePath(String toUserId, String fileUrl) {
        // Files are grouped by the MD5 of the given user id alone, giving one directory per user
        // rather than per conversation.
        return ImConstants.FILE_DIR + Md5Util.md5(toUserId) + File.separator + fileUrl;
    }

    /**
     * 获取文件路径
     *
     * @param message
     * @param fileUrl 传空就是表示获取默认保存的路径
     */
    public static String getMessageFilePath(IMChatMessage message, String fileUrl) {
        // Passes getBelongId as the owner and getOtherId as the target. Any subtype outside 2, 6,
        // 7, 8, 10 and 13 returns null.
        String filePath = null;
        switch (message.getSubType()) {
            case 2://图片
                filePath = ChatMediaUtil.getImageGroupPath(message.getBelongId(), message.getOtherId(), fileUrl);
                break;
            case 6://语音
                filePath = ChatMediaUtil.getFileDirPath(message.getBelongId(), message.getOtherId(), fileUrl);
                break;
            case 7://小视频
                filePath = ChatMediaUtil.getVideoPath(message.getBelongId(), message.getOtherId(), fileUrl);
                break;
            case 8://视频
                filePath = ChatMediaUtil.getVideoPath(message.getBelongId(), message.getOtherId(), fileUrl);
                break;
            case 10://文件
                filePath = ChatMediaUtil.getOtherFilePath(message.getBelongId(), fileUrl);
                break;
            case 13://表情
                filePath = ChatMediaUtil.getCachePathByName(message.getBelongId(), fileUrl);
                break;
        }
        return filePath;
    }

    /**
     * 获取保存路径
     *
     * @param message
     * @return
     */
    public static String getMessageFilePath(IMChatMessage message) {
        // An empty name turns each builder's result into a directory, such as IMAGE_DIR +
        // md5(belong)/md5(other)/ for an image, or plain CACHE_DIR for subtype 13.
        return getMessageFilePath(message, "");
    }


    /**
     * 获取图片的下载路径
     *
     * @param imChatMessage
     * @return
     */
    public static String getDownloadMediaPath(IMChatMessage imChatMessage) {
        // Returns null when the body is absent or is not a media body, but an empty string when
        // the media path is empty, so callers can tell the two cases apart.
        IMMessageBody body = imChatMessage.getBody();
        if (body == null) {
            Logger.info(LOG_TAG, "getDownloadMediaPath body is null");
            return null;
        }
        if (!(body instanceof IMMediaMessageBody)) {
            Logger.info(LOG_TAG, "getDownloadMediaPath body is wrong");
            return null;
        }
        IMMediaMessageBody imMediaMessageBody = (IMMediaMessageBody) body;
        String mediaPath = imMediaMessageBody.getMediaPath();
        if (TextUtils.isEmpty(mediaPath)) {
            return "";
        }
        String identifier = null;
        // Subtype 10 names the local copy after the body's file name, which requires an
        // IMFileMessageBody. Every other subtype uses the media path up to its last dot, so
        // a1b2.jpg becomes a1b2 and the image path ends in /a1b2, while a path with no dot is used
        // whole.
        switch (imChatMessage.getSubType()) {
            case 10:
                IMFileMessageBody imFileMessageBody = (IMFileMessageBody) imMediaMessageBody;
                identifier = imFileMessageBody.getFileName();
                break;
            default:
                int index = mediaPath.lastIndexOf(".");
                if (index != -1) {
                    identifier = mediaPath.substring(0, index);
                } else {
                    identifier = mediaPath;
                }
                break;
        }
        return getMessageFilePath(imChatMessage, identifier);
    }

    /**
     * 判断消息是否有目标路径媒体文件
     *
     * @param imChatMessage
     * @return
     */
    public static boolean hasUsefulMediaPath(IMChatMessage imChatMessage) {
        // True only when getUsefulMediaPath found an existing file, either the body's local path
        // or the download path.
        String path = getUsefulMediaPath(imChatMessage);
        return !TextUtils.isEmpty(path);
    }

    /**
     * 视频 预览图片 文件夹
     *
     * @param imChatMessage
     * @return
     */
    public static String getPreviewDirPath(IMChatMessage imChatMessage) {
        // Appends preview/ to the message's default directory, for example VIDEO_DIR +
        // md5(belong)/md5(other)/preview/, and creates the whole directory chain when it is
        // missing. The path is returned whatever mkdirs reports.
        String path = getMessageFilePath(imChatMessage, "") + "preview" + File.separator;
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        return path;
    }

    /**
     * 获取本地地址
     *
     * @param imMessage
     * @return
     */
    public static String getLocalPreviewImage(IMChatMessage imMessage) {
        String previewPic = null;
        // Each handled subtype casts the body to its matching class, so a body of another class
        // throws ClassCastException. Subtypes other than 2, 7, 8 and 10 give null.
        switch (imMessage.getSubType()) {
            case 2://图片
                IMImageMessageBody imImageMessage = (IMImageMessageBody) imMessage.getBody();
                previewPic = imImageMessage.getLocalPreviewImage();
                break;
            case 8://视频
                IMVideoMessageBody vedioMessageBody = (IMVideoMessageBody) imMessage.getBody();
                previewPic = vedioMessageBody.getPreviewImage();
                break;
            case 7://小视频
                IMSmallVideoMessageBody imSmallVideoMessageBody = (IMSmallVideoMessageBody) imMessage.getBody();
                previewPic = imSmallVideoMessageBody.getLocalPreviewImage();
                break;
            case 10://文件
                IMFileMessageBody imFileMessageBody = (IMFileMessageBody) imMessage.getBody();
                previewPic = imFileMessageBody.getFileLocalPreviewImage();
                break;
        }
        return previewPic;
    }

    /**
     * 获取预览图地址
     *
     * @param message
     * @return
     */
    public static String getPreviewImage(IMChatMessage message) {
        String previewPic = null;
        // Uses the same subtype-to-body mapping as getLocalPreviewImage but reads getPreviewImage
        // or getFilePreviewImage instead of the local accessors.
        switch (message.getSubType()) {
            case 2://图片
                IMImageMessageBody imImageMessage = (IMImageMessageBody) message.getBody();
                previewPic = imImageMessage.getPreviewImage();
                break;
            case 8://视频
                IMVideoMessageBody vedioMessageBody = (IMVideoMessageBody) message.getBody();
                previewPic = vedioMessageBody.getPreviewImage();
                break;
            case 7://小视频
                IMSmallVideoMessageBody imSmallVideoMessageBody = (IMSmallVideoMessageBody) message.getBody();
                previewPic = imSmallVideoMessageBody.getPreviewImage();
                break;
            case 10://文件
                IMFileMessageBody imFileMessageBody = (IMFileMessageBody) message.getBody();
                previewPic = imFileMessageBody.getFilePreviewImage();
                break;
        }
        return previewPic;
    }


    /**
     * 获取实际使用到的媒体文件路径
     *
     * @param imChatMessage
     * @return
     */
    public static String getUsefulMediaPath(IMChatMessage imChatMessage) {
        // Two candidates are checked in order: the body's local media path, then the path rebuilt
        // by getDownloadMediaPath. The first one IMTools.fileExists accepts is returned, otherwise
        // null.
        IMMessageBody imMessageBody = imChatMessage.getBody();
        if (imMessageBody == null) {
            Logger.info(LOG_TAG, "getUsefulMediaPath body is null");
            return null;
        }
        if (!(imMessageBody instanceof IMMediaMessageBody)) {
            Logger.info(LOG_TAG, "getUsefulMediaPath body is wrong");
            return null;
        }
        String path = null;
        String localMediaPath = ((IMMediaMessageBody) imChatMessage.getBody()).getLocalMediaPath();
        if (IMTools.fileExists(localMediaPath)) {
            path = localMediaPath;
        } else {
            // 第二选择，查找保存路径
            String downloadMediaPath = getDownloadMediaPath(imChatMessage);
            if (IMTools.fileExists(downloadMediaPath)) {
                path = downloadMediaPath;
            }
        }
        return path;
    }

    /**
     * Same two-step lookup as getUsefulMediaPath, except that the first candidate is the local
     * preview image. The fallback is still the media download path, so the result can be the media
     * file itself. Its log lines reuse the getUsefulMediaPath text.
     */
    public static String getUsefulPreviewPath(IMChatMessage imChatMessage) {
        IMMessageBody imMessageBody = imChatMessage.getBody();
        if (imMessageBody == null) {
            Logger.info(LOG_TAG, "getUsefulMediaPath body is null");
            return null;
        }
        if (!(imMessageBody instanceof IMMediaMessageBody)) {
            Logger.info(LOG_TAG, "getUsefulMediaPath body is wrong");
            return null;
        }
        String path = null;
        String localMediaPath = getLocalPreviewImage(imChatMessage);
        if (IMTools.fileExists(localMediaPath)) {
            path = localMediaPath;
        } else {
            // 第二选择，查找保存路径
            String downloadMediaPath = getDownloadMediaPath(imChatMessage);
            if (IMTools.fileExists(downloadMediaPath)) {
                path = downloadMediaPath;
            }
        }
        return path;
    }

    /**
     * 获取文件类别
     *
     * @param filePath
     * @return
     */
    @ImConstants.FileType
    public static int getFileTypeCode(String filePath) {
        // The extension is everything after the last dot, so report.final.PDF yields PDF and then
        // code 2. A null, empty or dotless path gives an empty extension and code 4, and a dot
        // only in a directory name yields text like v2/readme, which also maps to 4.
        int index = TextUtils.isEmpty(filePath) ? -1 : filePath.lastIndexOf(".");
        String extension = index != -1 ? filePath.substring(index + 1) : "";
        return getFileTypeByExtension(extension);
    }

    /**
     * 获取文件类别：0 视频，1 音频，2 文档，3 图片，4 其他
     *
     * @param extension
     * @return
     */
    @ImConstants.FileType
    public static int getFileTypeByExtension(String extension) {
        // fileType starts at 2, and the document extensions break without changing it. exe, zip
        // and rar fall through into default, so they share code 4 with every unlisted extension.
        // Matching ignores case through toLowerCase, and extension must not be null.
        int fileType = 2;
        switch (extension.toLowerCase()) {
            case "mp4":
            case "3gp":
                fileType = 0;
                break;
            case "wav":
            case "amr":
            case "aac":
            case "mp3":
                fileType = 1;
                break;
            case "jpg":
            case "png":
            case "bmp":
            case "jpeg":
                fileType = 3;
                break;
            case "pdf":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
            case "txt":
                break;
            case "exe":
            case "zip":
            case "rar":
            default:
                fileType = 4;
                break;
        }
        return fileType;
    }

    /**
     * 通知文件扫描，这样可以在本地看到图片
     *
     * @param context
     * @param filePath
     */
    public static void scanMediaFile(final Context context, String filePath) {
        File file = new File(filePath);
        // From KitKat on, MediaScannerConnection scans this one path and infers the MIME type from
        // its extension, since none is passed. The completion callback then broadcasts
        // ACTION_MEDIA_SCANNER_SCAN_FILE with the URI the scanner reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            // Older releases get an ACTION_MEDIA_MOUNTED broadcast for the file's parent directory
            // instead of a single-file scan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getParentFile())));
        }
    }

    public static void notifyMediaScan(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        context.sendBroadcast(intent);
    }
}
