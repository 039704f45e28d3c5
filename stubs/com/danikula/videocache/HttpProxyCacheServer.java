/*
 * Stand-in for danikula AndroidVideoCache: a local HTTP proxy on 127.0.0.1. A url whose file is
 * fully cached is answered with that file's uri; otherwise with a proxy url. A request to the
 * proxy downloads the origin into the cache directory (once) and serves the cached file.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final FileNameGenerator nameGenerator;
    private final ServerSocket serverSocket;

    private HttpProxyCacheServer(File cacheDir, FileNameGenerator nameGenerator) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("proxy not started", e);
        }
        Thread thread = new Thread(this::acceptLoop, "video-cache-proxy");
        thread.setDaemon(true);
        thread.start();
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "utf-8");
        } catch (IOException e) {
            return url;
        }
    }

    private File cacheFile(String url) {
        return new File(cacheDir, nameGenerator.generate(url));
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket), "video-cache-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads only the request line and always answers 200 with the whole file once it is fully
     * downloaded, whereas AndroidVideoCache honours Range requests with 206 partial responses and
     * streams bytes to the player while the download is still running.
     */
    private void serve(Socket socket) {
        try (Socket s = socket; OutputStream out = s.getOutputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String[] requestLine = reader.readLine().split(" ");
            String url = URLDecoder.decode(requestLine[1].substring(1), "utf-8");
            File file = fetch(url);
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
        } catch (Exception e) {
            try {
                socket.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized File fetch(String url) throws IOException {
        File file = cacheFile(url);
        if (!file.exists()) {
            cacheDir.mkdirs();
            File partial = new File(cacheDir, file.getName() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                copy(in, out);
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(file)) {
                throw new IOException("cache file not written: " + file);
            }
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public static final class Builder {
        private File cacheDir;
        private FileNameGenerator nameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheDir = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            nameGenerator = generator;
            return this;
        }

        /** The stand-in keeps every cached file. */
        public Builder maxCacheSize(long bytes) {
            // The size is ignored here, whereas AndroidVideoCache trims its cache to this size by
            // deleting the least recently used files.
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir, nameGenerator);
        }
    }
}
