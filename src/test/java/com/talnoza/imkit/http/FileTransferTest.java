/*
 * Moves files between the client and the StandIn file server and checks the bytes on each side.
 * Uploads go through UploadManager with a callback that publishes either the file code or
 * "failed", and the test polls until one arrives. stored reads the server's copy by that code. For
 * resumed uploads, sendBlock pushes single blocks straight to the resume URL beforehand, so the
 * uploader only has to send what the server still lacks. For downloads, chatFile stores a chat
 * record, DownloadManager fetches the file, and the test checks both the local file and the status
 * saved in the database.
 */
package com.talnoza.imkit.http;

import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.im.dao.ImChatRecordTableDao;
import com.talnoza.imkit.bean.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.StoreTestClient;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.http.download.DownloadManager;
import com.talnoza.imkit.http.uploader.UploadManager;
import com.talnoza.imkit.http.uploader.bean.UploadTask;
import com.talnoza.imkit.http.uploader.bean.UploadToken;
import com.talnoza.imkit.http.uploader.callback.UploadCallback;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import standin.State;

import static com.talnoza.imkit.db.StoreTestClient.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Files to and from the file server: the chat-media uploader (whole files, and 100 KiB blocks with
 * resume from the server's breakpoints), IsExist, and the chat-file download with resume (Range).
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    /**
     * Block size of the block uploader, 102400 bytes.
     */
    private static final int BLOCK = 100 * 1024;

    @Before
    public void setUp() {
        StoreTestClient.start();
    }

    private static byte[] content(int size) {
        byte[] data = new byte[size];
        // Random bytes, so a file that is truncated or has its blocks out of order cannot match by
        // chance.
        new Random(System.nanoTime()).nextBytes(data);
        return data;
    }

    private static File write(String name, byte[] data) throws IOException {
        // The nanoTime prefix gives each file a distinct local path, and so a distinct path hash
        // in the remote name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Uploads through UploadManager as the chat uploader does; the file code, or "failed". */
    private static String upload(File file, boolean inBlocks) {
        final AtomicReference<String> result = new AtomicReference<>();
        UploadTask<Object> task = new UploadTask<>();
        task.path = file.getPath();
        // A unique url value per call, so separate uploads do not share one.
        task.url = "upload" + System.nanoTime();
        // The tag is "fileName" for block uploads and "image" for whole-file ones, and the
        // cancelled flag follows the same choice.
        task.tag = inBlocks ? "fileName" : "image";
        task.cancelled = inBlocks;
        task.callback = new UploadCallback<UploadTask, UploadToken>() {
            @Override
            public void onSuccess(UploadTask t, UploadToken token) {
                result.set(token.token);
            }

            @Override
            public void onFailure(UploadTask t, Exception ex) {
                result.set("failed");
            }
        };
        UploadManager.getInstance().enqueue(task);
        // Polls until either callback has set a value, so a failure returns "failed" instead of
        // waiting forever.
        await("upload", () -> result.get() != null);
        return result.get();
    }

    private static byte[] stored(String code) {
        State state = StandIn.server().state();
        // Locks the shared server state while looking up the code. Returns null for an unknown
        // code, which then fails the array comparison.
        synchronized (state) {
            standin.FileApi.StoredFile file = state.area(standin.FileApi.Store.class).find(code);
            return file == null ? null : file.data;
        }
    }

    /** One block of a resumed upload, sent as the uploader sends it. */
    private static void sendBlock(String remoteName, byte[] data, int blockNum, int blockCount) throws IOException {
        // Blocks are numbered from 1. For 256000 bytes in 3 blocks, block 1 is [0, 102400), block
        // 2 is [102400, 204800) and block 3 is [204800, 256000), which is 51200 bytes long.
        byte[] block = Arrays.copyOfRange(data, (blockNum - 1) * BLOCK, Math.min(data.length, blockNum * BLOCK));
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileName", remoteName)
                .addFormDataPart("blockCount", String.valueOf(blockCount))
                .addFormDataPart("totalSize", String.valueOf(data.length))
                .addPart(Headers.of("Content-Disposition", "form-data; fileName=" + remoteName + ";blocknum=" + blockNum
                        + ";blocksize=" + block.length), RequestBody.create(MediaType.parse("application/octet-stream"), block))
                .build();
        // The block must be accepted, or the resume test would start from a server that holds no
        // breakpoints.
        assertTrue(FileApi.uploadMultipart(ApiUrls.resumeUploadUrl, body, RequestParams.buildParams("")).execute().isSuccessful());
    }

    @Test
    public void anUploadedFileIsFoundByIsExistAndDownloadedWithResume() throws Exception {
        // 250 * 1024 = 256000 bytes, enough for three blocks and more than the 100000 bytes
        // already on disk below.
        byte[] data = content(250 * 1024);
        File picture = write("photo.jpg", data);
        String code = upload(picture, false);
        assertArrayEquals(data, stored(code));

        // The remote name is the MD5 of the local path plus the extension. IsExist must find it
        // under the code the upload returned.
        String remoteName = Md5Util.md5FilePath(picture.getPath()) + ".jpg";
        FileIsExistResponseBean exists = FileApi.downloadFile(remoteName, true);
        assertTrue(exists.isExist());
        assertEquals(code, exists.getFileCode());

        // a chat file message, stored, whose download broke off after 100000 bytes
        IMChatMessage message = chatFile(code, "photo.jpg", data.length);
        String url = ApiUrls.fileDownloadUrl + code;
        File local = new File(ChatMediaUtil.getOtherFilePath(IMTools.stripDomain(url), "photo.jpg"));
        local.getParentFile().mkdirs();
        // The partial file sits beside the target under a .tmp suffix, so the download has to
        // continue from byte 100000 rather than start over.
        Files.write(new File(local.getPath() + ".tmp").toPath(), Arrays.copyOf(data, 100000));

        DownloadManager.getInstance().startDownload(message, url);
        // Polls the message itself until its file status becomes 5, the value this test treats as
        // finished.
        await("download", () -> message.getFilestatus() != null && message.getFilestatus() == 5);
        assertArrayEquals(data, Files.readAllBytes(new File(message.getFileName()).toPath()));
        ImChatRecordTableDao records = ImClient.getInstance().getDaoSession().getImChatRecordTableDao();
        // Clears the DAO's cache of loaded entities, so the load below reads the row from the
        // database and does not hand back an object already in memory.
        records.detachAll();
        ImChatRecordTable saved = records.load(message.getSqlId());
        assertEquals(5, saved.getFileStatus());
        assertEquals(message.getFileName(), saved.getFileName());
    }

    @Test
    public void aBrokenOffFileUploadResumesWithTheBlocksTheServerLacks() throws Exception {
        byte[] data = content(250 * 1024);
        File video = write("clip.mp4", data);
        String remoteName = Md5Util.md5FilePath(video.getPath()) + ".mp4";
        // an earlier attempt got blocks 1 and 3 through, block 2 was lost
        sendBlock(remoteName, data, 1, 3);
        sendBlock(remoteName, data, 3, 3);

        String code = upload(video, true);
        assertArrayEquals(data, stored(code));
    }

    @Test
    public void aBlockUploadWithoutBreakpointsSendsEveryBlock() throws Exception {
        byte[] data = content(250 * 1024);
        String code = upload(write("movie.mp4", data), true);
        assertArrayEquals(data, stored(code));
    }

    @Test
    public void aChatFileWithoutAnExtensionIsDownloaded() throws Exception {
        byte[] data = content(20 * 1024);
        String code = upload(write("README", data), false);
        IMChatMessage message = chatFile(code, "README", data.length);

        DownloadManager.getInstance().startDownload(message, ApiUrls.fileDownloadUrl + code);
        await("download", () -> message.getFilestatus() != null && message.getFilestatus() == 5);
        // The local path must still end with the name as given, with no extension added.
        assertTrue(message.getFileName().endsWith("README"));
        assertArrayEquals(data, Files.readAllBytes(new File(message.getFileName()).toPath()));
    }

    /** A received chat file message, stored, for the file of this code. */
    private static IMChatMessage chatFile(String code, String name, int size) {
        ImChatRecordTable record = new ImChatRecordTable();
        record.setMessage_content_id("file" + System.nanoTime());
        // Inserting the record first yields the sqlId, which ties the message to the row the
        // download updates.
        long sqlId = ImClient.getInstance().getDaoSession().getImChatRecordTableDao().insert(record);
        IMChatMessage message = new IMChatMessage();
        message.setMsgId(record.getMessage_content_id());
        message.setSqlId(sqlId);
        message.setUserId("sender");
        message.setSubType(10);
        // The file path carries the server's file code, and the file name carries the name given
        // for the download.
        message.setFilePath(code);
        message.setFileName(name);
        message.setFileSize((long) size);
        return message;
    }
}
