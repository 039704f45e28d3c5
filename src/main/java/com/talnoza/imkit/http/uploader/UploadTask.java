/*
 * Uploads one local file on a pool thread and reports the outcome on the main thread. run() names
 * the file remotely by an MD5 of its path plus its extension and asks the server whether it
 * already holds it. It then either posts the whole file in one multipart request or sends it in
 * blocks, resuming after blocks the server already has. Every status change goes through
 * notifyStatus(), whose Handler turns codes 2, 4, 5 and 9 into progress, failure or success
 * callbacks. ProgressRequestBody feeds byte counts back through updateProgress().
 */
package com.talnoza.imkit.http.uploader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.bean.BlockPoint;
import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.bean.UploadFileBean2;
import com.talnoza.comm.util.FileUtils;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.http.FileApi;
import com.talnoza.imkit.http.uploader.block.BlockNums;
import com.talnoza.imkit.http.uploader.bean.ProgressModel;
import com.talnoza.imkit.http.uploader.bean.UploadToken;
import com.talnoza.imkit.http.uploader.callback.ProgressCallback;
import com.talnoza.imkit.http.uploader.callback.UploadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UploadTask implements Runnable {

    public static final String TAG = "UPLOAD";

    private static String ACCESS_MODE = "rwd";
    public static String BOUNDARY = "----WebKitFormBoundaryi9b7tB4lJT0bNES8";
    public static final MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data;boundary=" + BOUNDARY);
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    public static final MediaType PLAIN_MARKDOWN_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MARKDOWN_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType PNG_TYPE = MediaType.parse("image/png");
    public static final MediaType MP3_TYPE = MediaType.parse("audio/mp3");
    public static final MediaType MP4_TYPE = MediaType.parse("video/mp4");
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private String fileExtension;
    private int status;                                       // 上传状态
    /**
     * Counts blocks already accepted. prepareBlocks seeds it with the server's count, so both the
     * loop bound and the progress offset include earlier uploads.
     */
    private int currentBlock = 0;                             // 当前上传块编号
    /**
     * Block n covers the bytes from (n-1)*blockSize up to n*blockSize, so file positions and
     * progress offsets both derive from this value.
     */
    private int blockSize = 100 * 1024;                       // 每块大小
    private int maxBlockSize = 1024 * 1024;
    private long totalSize;                                   // 上传文件大小
    private String fileName;                                  // 文件名
    private String remoteFileName;                            // 文件名
    private String fileExistUrl;                              // 断点验证地址
    /**
     * Set only by checkFileExists; when it is non-null, uploadBlocks takes block numbers from
     * pendingBlocks instead of counting up from currentBlock.
     */
    private List<BlockPoint> blockPoints;
    private List<Integer> uploadedBlocks = new ArrayList<>(); // 已经上传的文件分块
    private Queue<Integer> pendingBlocks = new LinkedList<>();  // 等待上传的文件分块
    private int blockCount;
    private com.talnoza.imkit.http.uploader.bean.UploadTask uploadInfo;
    private ProgressRequestBody requestBody;   //包含进度相关的RequestBody
    private ProgressCallback progressListener;
    private UploadCallback resultListener;
    private ProgressModel progressModel;
    private long fileSize;
    private File file;
    private UploadManager manager;
    private Call<ResponseBody> uploadCall;
    /**
     * Stored by complete() before it posts, so the success callback's UploadToken carries the
     * server's code.
     */
    private String fileCode;

    // The status code doubles as the message id.
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so listener callbacks happen on the UI thread; any other
            // code, such as 7 for a missing file, triggers no callback.
            switch (msg.what) {
                case 2: {
                    if (progressListener != null) {
                        progressListener.onProgress(uploadInfo, progressModel);
                    }
                    break;
                }
                case 4: {
                    if (resultListener != null) {
                        resultListener.onFailure(uploadInfo, null);
                    }
                    break;
                }
                // 9 means the server already had the file and 5 that this task finished sending
                // it; both report success.
                case 5:
                case 9: {
                    if (resultListener != null) {
                        resultListener.onSuccess(uploadInfo, new UploadToken(fileCode));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Status and both callbacks are copied here only; setUploadInfo later replaces uploadInfo
     * alone, so a re-enqueued request keeps the first request's listeners.
     */
    public UploadTask(com.talnoza.imkit.http.uploader.bean.UploadTask uploadInfo, UploadManager manager) {
        this.uploadInfo = uploadInfo;
        status = uploadInfo.status;
        progressListener = uploadInfo.progressCallback;
        resultListener = uploadInfo.callback;
        this.manager = manager;
    }

    @Override
    public void run() {
        file = new File(uploadInfo.path);
        if (!file.exists()) {
            status = 7;
            notifyStatus();
            return;
        }
        totalSize = file.length();
        fileName = file.getName();
        // The extension keeps its dot, e.g. clip.mp4 gives .mp4, and a name without a dot gives an
        // empty string.
        int extensionIndex = fileName.lastIndexOf(".");
        fileExtension = extensionIndex >= 0 ? fileName.substring(extensionIndex) : "";

        // The remote name is derived from the path, so re-uploading the same path asks the server
        // about the same name.
        remoteFileName = Md5Util.md5FilePath(uploadInfo.path);
        if (TextUtils.isEmpty(this.remoteFileName)) {
            fail();
        } else {
            remoteFileName += fileExtension;
            FileIsExistResponseBean fileIsExistResponseBean = null;

            try {
                // A file the server already holds completes with status 9 without sending any
                // bytes; any exception here fails the task.
                fileIsExistResponseBean = FileApi.downloadFile(this.remoteFileName, true);
                if (fileIsExistResponseBean != null
                        && fileIsExistResponseBean.isExist()) {
                    complete(fileIsExistResponseBean.getFileCode(), 9);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fail();
                return;
            }


            fileSize = file.length();
            // When uploadInfo.cancelled is false, the whole file goes in one request. Otherwise
            // the upload is block-wise; when the server reported a breakpoint, the stored block
            // list is fetched first so that only the missing blocks are sent.
            if (!uploadInfo.cancelled) {
                uploadWhole();
            } else if (fileIsExistResponseBean != null && fileIsExistResponseBean.isBreakPoint()) {
                // If the breakpoint query fails, checkFileExists has already called fail(), so
                // nothing is uploaded.
                if (checkFileExists()) {
                    uploadBlocks();
                }
            } else {
                uploadBlocks();
            }
        }
    }

    private void uploadWhole() {
        // Setting status 2 first makes the progress reports from ProgressRequestBody land in the
        // Handler's progress case, because notifyStatus posts the current status.
        status = 2;
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(
                MultipartBody.FORM);

        //构造RequestBody
        RequestBody fileBody = RequestBody.create(OCTET_STREAM_TYPE, file);

        // currentBlock stays 0 on this path, so updateProgress passes the written byte counts
        // through unchanged as file progress.
        requestBody = new ProgressRequestBody(fileBody, UploadTask.this);
        MultipartBody multipartBody = requestBodyBuilder.addFormDataPart(uploadInfo.tag, remoteFileName
                , requestBody).build();

        uploadCall = FileApi.uploadMultipart(ApiUrls.fileOperatorUploadUrl, multipartBody, RequestParams.buildParams(ImClient.getInstance().getUserName()));
        try {
            // execute() blocks this pool thread. Success needs both an HTTP 2xx response and
            // isSuccess() in the JSON, and the first upload result supplies the file code.
            Response<ResponseBody> response = uploadCall.execute();
            if (response.isSuccessful()) {
                String uploadResult = response.body().string();

                UploadFileBean fileBean = new Gson().fromJson(uploadResult, UploadFileBean.class);
                if (fileBean.isSuccess()) {
                    complete(fileBean.getUploadResult().get(0).getFileCode(), 5);
                } else {
                    fail();
                }
            } else {
                fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }

    }

    private void uploadBlocks() {
        try {
            long totalSize = file.length();
            // The block count is the ceiling of size over blockSize, e.g. 250 KiB gives 2 full
            // blocks plus 1, so 3.
            if (totalSize % blockSize == 0) {
                blockCount = (int) totalSize / blockSize;
            } else {
                blockCount = (int) totalSize / blockSize + 1;
            }
            // prepareBlocks may raise currentBlock to the number of blocks the server already has,
            // so the loop runs only for the missing ones.
            prepareBlocks(blockCount);
            // stop on cancel (6) or error (4)
            while (currentBlock < blockCount && status != 6 && status != 4) {
                status = 2;
                // Without breakpoint data, blocks go out in order 1, 2, 3 and so on; with it, the
                // next missing number comes from pendingBlocks.
                int fileBlockNumber = currentBlock + 1;
                if (blockPoints != null) {
                    fileBlockNumber = pendingBlocks.poll();
                }
                Map<String, String> params = new HashMap<>();
                params.put("fileName", remoteFileName);
                params.put("blockCount", String.valueOf(blockCount));
                params.put("totalSize", String.valueOf(totalSize));
                MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(
                        MultipartBody.FORM);
                // map里面是请求中所需要的 key 和 value
                for (String key : params.keySet()) {
                    requestBodyBuilder.addFormDataPart(key, params.get(key));
                }

                // Reads up to blockSize bytes of block fileBlockNumber, e.g. block 3 of a 250 KiB
                // file starts at 200 KiB and holds 50 KiB.
                byte[] buffer = FileUtils.readRange((fileBlockNumber - 1) * blockSize, file, blockSize);
                //构造RequestBody
                RequestBody fileBody = RequestBody.create(OCTET_STREAM_TYPE, buffer);

                // The block part carries its identity in Content-Disposition: tag=remoteFileName,
                // then blocknum and the actual byte length, which is shorter than blockSize for
                // the last block.
                StringBuffer sb = new StringBuffer("form-data; ");
                sb.append(uploadInfo.tag).append("=")
                        .append(remoteFileName)
                        .append(";blocknum=").append(String.valueOf(fileBlockNumber)).append(";blocksize=").append(String
                        .valueOf(buffer.length));
                Headers headers = Headers.of("Content-Disposition", sb
                        .toString());

                // 创建一个Request
                requestBody = new ProgressRequestBody(fileBody, UploadTask.this);
                MultipartBody multipartBody = requestBodyBuilder.addPart(headers
                        , requestBody).build();

                uploadCall = FileApi.uploadMultipart(ApiUrls.resumeUploadUrl, multipartBody, RequestParams.buildParams(ImClient.getInstance().getUserName()));
                Response<ResponseBody> response = uploadCall.execute();
                Log.i(TAG, "----end-----file upload ");
                // A non-2xx response or Success false calls fail(), which sets status 4 and ends
                // the loop at its next check. An exception, including one from a cancelled call,
                // also ends in fail().
                if (response.isSuccessful()) {
                    String uploadResult = response.body().string();
                    UploadFileBean2 bean = new Gson().fromJson(uploadResult, UploadFileBean2.class);
                    if (bean.Success) {
                        Log.i(TAG, "UploadTask run " + uploadResult);
                        Log.i(TAG, "UploadTask run : params = " + sb.toString());
                        // currentBlock counts accepted blocks, not block numbers, so completion is
                        // reached once the count equals blockCount even when the numbers were sent
                        // out of order.
                        currentBlock++;
                        if (currentBlock == blockCount) {  //判断是否已经传完
                            status = 5;
                            complete(bean.fileCode, 5);
                            Log.i(TAG, "UploadTask run success  : fileName =" + fileName);
                        } else {
                            Log.i(TAG, "UploadTask run progress : fileName =" + fileName);
                        }
                    } else {
                        fail();
                        Log.i(TAG, "UploadTask run  error: fileName =" + fileName + ", message = " + response.message());

                    }

                } else {
                    fail();
                }
            }
        } catch (Exception e) {
            fail();
            e.printStackTrace();
        }

    }

    /**
     * Asks the breakpoint URL which blocks of remoteFileName the server holds and stores them in
     * blockPoints and uploadedBlocks. It returns true only in that case and calls fail() on every
     * other outcome.
     */
    private boolean checkFileExists() {
        try {
            Call<FileIsExistResponseBean> call = FileApi.queryFileExists(ApiUrls.fileBreakPointUrl,
                    ImClient.getInstance().getUserName(), remoteFileName);
            Response<FileIsExistResponseBean> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                FileIsExistResponseBean fileIsExistResponseBean = response.body();

                if (fileIsExistResponseBean != null) {
                    blockPoints = fileIsExistResponseBean.getBlocks();
                    uploadedBlocks = BlockNums.toBlockNums(blockPoints);
                    Log.i(TAG, "UploadTask checkFileExsit: fileExistURL = " + fileExistUrl + "; absolutePath = " + uploadInfo.path);
                    return true;
                }
                fail();
            } else {
                fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
        return false;
    }

    /**
     * 准备离线块
     */
    private void prepareBlocks(int blockCount) {
        // uploadedBlocks starts empty and is replaced only by the result of BlockNums.toBlockNums;
        // if that result is null, currentBlock stays 0 and no block is queued.
        if (uploadedBlocks == null) {
            return;
        }
        // Block numbers are 1-based; e.g. blockCount 5 with uploaded [1,3] sets currentBlock to 2
        // and queues 2, 4 and 5, which the loop then sends in three rounds.
        currentBlock = uploadedBlocks.size();
        for (int i = 0; i < blockCount; i++) {
            queueBlock(i + 1);
        }
    }

    private void queueBlock(int blockNumber) {
        if (!uploadedBlocks.contains(Integer.valueOf(blockNumber))) {
            pendingBlocks.offer(blockNumber);
        }

    }


    /**
     * UploadManager.cancel calls this with 6. Status 6 or 4 ends the block loop at its next check,
     * and 6 or 3 also cancels the in-flight call.
     */
    public void setStatus(int status) {
        this.status = status;
        cancelCall();

    }

    /**
     * 打断上传链接
     */
    private void cancelCall() {
        // Cancelling makes an execute() that is blocked end with an exception, which the upload
        // methods turn into fail().
        if ((status == 6 || status == 3) && uploadCall != null) {
            uploadCall.cancel();
        }
    }

    public int getStatus() {
        return status;
    }

    private void complete(String fileCode, int state) {
        status = state;
        this.fileCode = fileCode;
        notifyStatus();
    }

    /**
     * First removes this URL's entry from UploadManager, whose setStatus(6) cancels that task's
     * running call. Status then becomes 4, so the Handler reports failure and the block loop
     * stops.
     */
    public void fail() {
        this.manager.cancel(this.uploadInfo.url);
        status = 4;
        notifyStatus();
    }

    /**
     * Turns the byte count of one request into whole-file progress, e.g. currentBlock 2 (two blocks
     * done), 100 KiB blocks and 30 KiB written give 230 KiB of totalSize.
     */
    public void updateProgress(ProgressModel progress) {
        this.progressModel = progress;
        this.progressModel.setTotal(totalSize);
        this.progressModel.setCurrent((long) currentBlock * blockSize + this.progressModel.getCurrent());
        // notifyStatus posts the current status, so these counts reach progressListener only while
        // the status is 2.
        notifyStatus();
    }

    public ProgressModel getProgressModel() {
        return this.progressModel;
    }

    public void setUploadInfo(com.talnoza.imkit.http.uploader.bean.UploadTask uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    /**
     * The Handler reads progressModel and fileCode when the message is handled, not when it is
     * posted.
     */
    private void notifyStatus() {
        handler.sendEmptyMessage(status);
    }
}
