/*
 * Robolectric tests of HttpManager, RetrofitManager, BaseApiSubscriber, BaseObserver and the
 * download and upload helpers against a com.sun HttpServer on a random loopback port. Each request
 * records its method, path, raw query and body, and is answered with the current reply JSON, or
 * with FILE_BYTES for paths under /file. Tests set reply before a call, use waitFor to block until
 * the asynchronous callback has delivered, then check what the server saw and what the subscriber
 * or view recorded. tearDown stops the server and clears the static 403 listener so one test's
 * setup cannot reach the next.
 */
package com.talnoza.comm.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.testing.Sandbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.talnoza.comm.download.DownloadListener;
import com.talnoza.comm.download.DownloadSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * HttpManager and RetrofitManager calls answered by a local HTTP server; the ApiResult rules of
 * BaseApiSubscriber (403 goes to the shared listener, other failures to onHandlerError, transport
 * and no-network errors to the view states).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    interface TestApi {
        @GET
        Observable<ApiResult> get(@Url String url);
    }

    /**
     * A 50,000-byte body for download and upload checks.
     */
    private static final byte[] FILE_BYTES = new byte[50000];

    static {
        // Each byte is its index truncated to a byte, so the content cycles every 256 bytes and a
        // lost or reordered chunk changes the comparison.
        for (int i = 0; i < FILE_BYTES.length; i++) {
            FILE_BYTES[i] = (byte) i;
        }
    }

    private HttpServer server;
    private String baseUrl;
    /**
     * AtomicReferences, because the server's handler thread writes these and the test thread reads
     * them.
     */
    private final AtomicReference<String> lastMethod = new AtomicReference<>();
    private final AtomicReference<String> lastPath = new AtomicReference<>();
    private final AtomicReference<String> lastQuery = new AtomicReference<>();
    private final AtomicReference<String> lastBody = new AtomicReference<>();
    /**
     * Default reply is a success envelope with code 0; tests replace it before calls that need
     * another answer.
     */
    private final AtomicReference<String> reply = new AtomicReference<>("{\"success\":true,\"code\":0}");
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back after start to build baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastMethod.set(exchange.getRequestMethod());
            lastPath.set(exchange.getRequestURI().getPath());
            lastQuery.set(exchange.getRequestURI().getRawQuery());
            // The request body is read for every request before answering.
            lastBody.set(read(exchange.getRequestBody()));
            // Paths starting with /file get the binary bytes; every other path gets the JSON
            // reply.
            boolean file = exchange.getRequestURI().getPath().startsWith("/file");
            byte[] out = file ? FILE_BYTES : reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", file ? "application/octet-stream" : "application/json");
            // Sending the exact length makes a fixed-length response, so clients see the full size
            // up front.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The listener is static, so it is reset here; BaseObserver's listener is reset in its own
        // test.
        BaseApiSubscriber.setOnCommCodeListener(null);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Blocks until the condition holds, passing a description for Sandbox.await to use.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        Sandbox.await("an answer", done::getAsBoolean);
    }

    /**
     * Records every ApiResult delivered through onNext and the last error.
     */
    static class ResultObserver extends DefaultObserver<ApiResult> {
        final List<ApiResult> results = new ArrayList<>();
        Throwable error;

        @Override
        public void onNext(ApiResult result) {
            results.add(result);
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }
    }

    /**
     * View that only records state codes and how often content was shown; the other view callbacks
     * do nothing.
     */
    static class RecordingView implements BaseView<BasePresenter> {
        final List<Integer> states = new ArrayList<>();
        int contentShown;

        @Override
        public void setPresenter(BasePresenter presenter) {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void showLoading(String message) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showState(int state) {
            states.add(state);
        }

        @Override
        public void showContent() {
            contentShown++;
        }
    }

    /**
     * Subscriber that keeps the success result and each error as "code:msg".
     */
    static class RecordingSubscriber extends BaseApiSubscriber<ApiResult> {
        ApiResult success;
        final List<String> errors = new ArrayList<>();

        RecordingSubscriber(BaseView view) {
            super(view);
        }

        @Override
        protected void onHandlerSuccess(ApiResult result) {
            success = result;
        }

        @Override
        public void onHandlerError(int code, String msg) {
            errors.add(code + ":" + msg);
        }
    }

    @Test
    public void helpersSendTheirRequestsAndParseTheEnvelope() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "7");

        // postMap sends the map as a GET query
        ResultObserver query = new ResultObserver();
        HttpManager.postMap(context, baseUrl + "/query", map, query);
        // The helper delivers on its own thread, so the assertions wait for the observer first.
        waitFor(() -> !query.results.isEmpty());
        assertTrue(query.results.get(0).isSuccess());
        assertEquals("GET", lastMethod.get());
        assertEquals("uid=7", lastQuery.get());

        // getMap sends it as a form POST
        ResultObserver form = new ResultObserver();
        HttpManager.getMap(context, baseUrl + "/form", map, form);
        waitFor(() -> !form.results.isEmpty());
        assertEquals("POST", lastMethod.get());
        assertEquals("uid=7", lastBody.get());

        // postBody sends the object as JSON
        reply.set("{\"success\":false,\"code\":500,\"error\":\"denied\"}");
        ResultObserver body = new ResultObserver();
        HttpManager.postBody(context, baseUrl + "/body", map, body);
        waitFor(() -> !body.results.isEmpty());
        assertEquals("{\"uid\":\"7\"}", lastBody.get());
        // A failure envelope still arrives through onNext as an ApiResult, with its success, code
        // and error fields parsed.
        assertFalse(body.results.get(0).isSuccess());
        assertEquals(500, body.results.get(0).getCode());
        assertEquals("denied", body.results.get(0).getError());

        // postText puts the text into the query of the given path
        ResultObserver text = new ResultObserver();
        HttpManager.postText(context, "abc", baseUrl + "/text", text);
        waitFor(() -> !text.results.isEmpty());
        assertEquals("/text", lastPath.get());
        // The raw query is exactly "=abc": the text follows an empty key.
        assertEquals("=abc", lastQuery.get());
    }

    @Test
    public void code403GoesToTheSharedListenerOnly() throws Exception {
        List<Integer> codes = new ArrayList<>();
        // The shared listener records each code it receives.
        BaseApiSubscriber.setOnCommCodeListener((code, t) -> codes.add(code));
        reply.set("{\"success\":false,\"code\":403,\"error\":\"logged out\"}");
        RecordingView view = new RecordingView();
        RecordingSubscriber subscriber = new RecordingSubscriber(view);

        RetrofitManager.getInstance().createService(TestApi.class).get(baseUrl + "/me")
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(subscriber);
        // Waits for the listener only; the subscriber's own callbacks must stay untouched
        // afterward.
        waitFor(() -> !codes.isEmpty());

        assertEquals(403, (int) codes.get(0));
        assertTrue(subscriber.errors.isEmpty());
        assertNull(subscriber.success);
        // A 403 also leaves state 2 as the view's first state.
        assertEquals(2, (int) view.states.get(0));
    }

    @Test
    public void baseObserverReportsTextAndCodeAnd403ToItsOwnListener() throws Exception {
        List<String> failures = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        // BaseObserver has its own static listener, reset in the finally block even if an
        // assertion fails.
        BaseObserver.setOnCommCodeListener((code, t) -> codes.add(code));
        TestApi api = RetrofitManager.getInstance().createService(TestApi.class);
        try {
            reply.set("{\"success\":false,\"code\":500,\"error\":\"denied\"}");
            api.get(baseUrl + "/x").compose(RxTransformers.<ApiResult>networkIoMain(context))
                    .subscribe(new BaseObserver<ApiResult>() {
                        @Override
                        protected void onSuccess(ApiResult result) {
                        }

                        @Override
                        protected void onFailure(String msg) {
                            failures.add(msg);
                        }
                    });
            waitFor(() -> !failures.isEmpty());
            // onFailure receives the error text, a colon, then the code.
            assertEquals("denied:500", failures.get(0));

            reply.set("{\"success\":false,\"code\":403}");
            api.get(baseUrl + "/x").compose(RxTransformers.<ApiResult>networkIoMain(context))
                    .subscribe(new BaseObserver<ApiResult>() {
                        @Override
                        protected void onSuccess(ApiResult result) {
                        }
                    });
            waitFor(() -> !codes.isEmpty());
            assertEquals(403, (int) codes.get(0));
            // The 403 reached the listener, and onFailure was not called again, so failures stays
            // at one.
            assertEquals(1, failures.size());
        } finally {
            BaseObserver.setOnCommCodeListener(null);
        }
    }

    @Test
    public void failuresReachOnHandlerErrorWithTheirCode() throws Exception {
        reply.set("{\"success\":false,\"code\":500,\"error\":\"denied\"}");
        RecordingView view = new RecordingView();
        RecordingSubscriber failed = new RecordingSubscriber(view);
        RetrofitManager.getInstance().createService(TestApi.class).get(baseUrl + "/x")
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(failed);
        waitFor(() -> !failed.errors.isEmpty());
        // onHandlerError gets the envelope's code and error text.
        assertEquals("500:denied", failed.errors.get(0));

        reply.set("{\"success\":true,\"code\":0}");
        RecordingSubscriber ok = new RecordingSubscriber(view);
        RetrofitManager.getInstance().createService(TestApi.class).get(baseUrl + "/x")
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(ok);
        waitFor(() -> ok.success != null);
        // A success calls showContent on the view once.
        assertEquals(1, view.contentShown);

        // nothing listens on a stopped server: a socket error counts as no network (state 0)
        server.stop(0);
        RecordingView offline = new RecordingView();
        RecordingSubscriber refused = new RecordingSubscriber(offline);
        RetrofitManager.getInstance().createService(TestApi.class).get(baseUrl + "/x")
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(refused);
        waitFor(() -> !refused.errors.isEmpty());
        // The refused connection is reported as code -9999 with the 网络异常 text.
        assertEquals("-9999:网络异常", refused.errors.get(0));
        assertEquals(0, (int) offline.states.get(0));
    }

    @Test
    public void noNetworkStopsTheRequestBeforeItIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes networkIoMain see no network before any request goes
        // out.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecordingView view = new RecordingView();
        RecordingSubscriber subscriber = new RecordingSubscriber(view);

        RetrofitManager.getInstance().createService(TestApi.class).get(baseUrl + "/x")
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(subscriber);
        waitFor(() -> !subscriber.errors.isEmpty());

        assertEquals("-9999:当前无网络", subscriber.errors.get(0));
        // No request reached the server, so the recorded method is still null.
        assertNull(lastMethod.get());
        assertEquals(0, (int) view.states.get(0));
        assertNotNull(ShadowToast.getLatestToast());
    }

    /**
     * Download listener that records each progress byte count, the finished path and the error
     * text; it never cancels.
     */
    static class Download extends DownloadListener<String> {
        final List<Long> progress = new ArrayList<>();
        String path;
        String data;

        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            progress.add(bytesRead);
        }

        @Override
        public void onFinished(String path) {
            this.path = path;
        }

        @Override
        public void onError(String data) {
            this.data = data;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    @Test
    public void downloadWritesTheFileAndReportsItsPath() throws Exception {
        File dir = new File(context.getCacheDir(), "dl");
        Download listener = new Download();
        // The /file path makes the server send FILE_BYTES, which DownloadSubscriber writes to
        // dir/a.bin.
        HttpManager.postAsync(baseUrl + "/file/a.bin", new HashMap<>(),
                new DownloadSubscriber(context, dir.getPath(), "a.bin", listener));
        waitFor(() -> listener.path != null);

        assertEquals(new File(dir, "a.bin").getPath(), listener.path);
        assertArrayEquals(FILE_BYTES, Files.readAllBytes(new File(listener.path).toPath()));
        // The last progress report equals the full length of 50,000 bytes.
        assertEquals(FILE_BYTES.length, (long) listener.progress.get(listener.progress.size() - 1));
    }

    @Test
    public void downloadAnsweredWithJsonHandsTheTextToOnData() throws Exception {
        reply.set("{\"success\":false,\"code\":404,\"error\":\"no file\"}");
        File dir = new File(context.getCacheDir(), "dl2");
        Download listener = new Download();
        // /missing is not under /file, so the server answers with the JSON reply instead of bytes.
        HttpManager.getAsync(baseUrl + "/missing", "bytes=0-", new DownloadSubscriber(context, dir.getPath(), "b.bin", listener));
        waitFor(() -> listener.data != null);

        // The listener gets the exact reply text, no path is reported and no file is created.
        assertEquals(reply.get(), listener.data);
        assertNull(listener.path);
        assertFalse(new File(dir, "b.bin").exists());
    }

    @Test
    public void uploadReportsProgressUpToTheFileSize() throws Exception {
        File file = new File(context.getCacheDir(), "head.jpg");
        Files.write(file.toPath(), FILE_BYTES);
        List<long[]> progress = new ArrayList<>();
        List<ResponseBody> bodies = new ArrayList<>();
        // The progress callback records value, total and a done flag as 1 or 0 for each report.
        HttpManager.uploadFile(context, baseUrl + "/upload", file.getPath(), new HashMap<>(),
                (value, total, done) -> progress.add(new long[]{value, total, done ? 1 : 0}),
                new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody body) {
                        bodies.add(body);
                    }
                });
        // Both waits are needed: the success body and the final done report come through separate
        // callbacks.
        waitFor(() -> !bodies.isEmpty());
        waitFor(() -> progress.get(progress.size() - 1)[2] == 1);

        long[] last = progress.get(progress.size() - 1);
        // The last report has value equal to total, and total equals the file size of 50,000
        // bytes.
        assertEquals(last[1], last[0]);
        assertEquals(FILE_BYTES.length, last[1]);
        // The multipart body carries the file in a part named image with the file's own name.
        assertTrue(lastBody.get().contains("name=\"image\"; filename=\"head.jpg\""));
    }
}
