/*
 * Stand-in for the file server (part of the stand-in server, see StandInServer): stores uploaded
 * files in memory and answers the calls of imkit/http (FileApi, uploader/UploadTask,
 * download/BreakpointDownloadRunnable) and of the app's photo uploads: IsExist, FileBreakPoint,
 * FileOperator/Upload and File/Upload (whole files), ResumeUpload (100 KiB blocks, put together when
 * the last arrives) and Download (with Range). A file's code is the MD5 of its bytes with the
 * extension of its name; it is found by that code or by the name it was uploaded under.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FileApi implements StandInServer.Area {

    /** The stored files (State.area(FileApi.Store.class)). */
    public static class Store {
        public final Map<String, StoredFile> byCode = new LinkedHashMap<>();
        final Map<String, String> codeByName = new HashMap<>();
        final Map<String, Partial> partials = new HashMap<>();

        public StoredFile find(String codeOrName) {
            if (codeOrName == null) {
                return null;
            }
            StoredFile f = byCode.get(codeOrName);
            return f != null ? f : byCode.get(codeByName.get(codeOrName));
        }

        /** Stores bytes under the name they came with; gives back the stored file. */
        public StoredFile put(String name, byte[] data) {
            String code = Wire.md5(data) + extension(name);
            StoredFile f = byCode.get(code);
            if (f == null) {
                f = new StoredFile(code, name, data);
                byCode.put(code, f);
            }
            if (name != null && !name.isEmpty()) {
                codeByName.put(name, code);
            }
            return f;
        }
    }

    public static class StoredFile {
        public final String code;
        public final String name;
        public final byte[] data;
        public final int id;

        StoredFile(String code, String name, byte[] data) {
            this.code = code;
            this.name = name;
            this.data = data;
            this.id = nextId++;
        }
    }

    private static int nextId = 1;

    /** A file whose blocks are still coming in, by its upload name. */
    static class Partial {
        final String name;
        int blockCount;
        long totalSize;
        final TreeMap<Integer, byte[]> blocks = new TreeMap<>();

        Partial(String name) {
            this.name = name;
        }
    }

    @Override
    public void register(StandInServer server) {
        HttpApi http = server.http();
        http.route("/api/FileOperator/IsExist", this::isExist);
        http.route("/api/FileOperator/FileBreakPoint", this::isExist);
        http.route("/api/FileOperator/Upload", this::upload);
        http.route("/api/File/Upload", this::upload);
        http.route("/api/FileOperator/ResumeUpload", this::resumeUpload);
        http.route("/api/File/Download", this::download);
    }

    private Object isExist(HttpApi.Call c) {
        Store store = c.state.area(Store.class);
        String code = c.param("fileCode", "fileName");
        StoredFile f = store.find(code);
        JsonObject o = Json.obj("fileId", f == null ? 0 : f.id, "fileCode", f == null ? code : f.code,
                "fileSize", f == null ? 0 : f.data.length, "isExist", f != null, "error", "",
                "isBreakPoint", false, "blocks", new JsonArray());
        Partial p = f == null ? store.partials.get(code) : null;
        if (p != null) {
            o.addProperty("isBreakPoint", true);
            o.addProperty("fileSize", p.totalSize);
            JsonArray blocks = new JsonArray();
            for (Map.Entry<Integer, byte[]> b : p.blocks.entrySet()) {
                blocks.add(Json.obj("isCompleted", true, "fileName", p.name, "fileCode", p.name,
                        "blockSize", b.getValue().length, "blockNum", b.getKey(), "actualSize", b.getValue().length,
                        "message", ""));
            }
            o.add("blocks", blocks);
        }
        return o;
    }

    private Object upload(HttpApi.Call c) {
        Store store = c.state.area(Store.class);
        JsonArray results = new JsonArray();
        for (HttpApi.Part p : c.parts) {
            if (p.fileName() == null) {
                continue;
            }
            StoredFile f = store.put(p.fileName(), p.data);
            results.add(Json.obj("fileCode", f.code, "fileName", p.fileName(), "fileSize", f.data.length,
                    "partName", p.name()));
        }
        if (results.size() == 0) {
            return c.fail(1, "没有文件");
        }
        JsonObject o = c.ok("uploadResult", results, "fileName", results.deepCopy());
        o.addProperty("Success", true);
        return o;
    }

    private Object resumeUpload(HttpApi.Call c) {
        Store store = c.state.area(Store.class);
        HttpApi.Part block = null;
        for (HttpApi.Part p : c.parts) {
            if (p.disposition.containsKey("blocknum")) {
                block = p;
            }
        }
        String name = c.param("fileName");
        if (block == null || name.isEmpty()) {
            return bean2(name, 1, "没有数据块", false, null);
        }
        int num = Integer.parseInt(block.disposition.get("blocknum"));
        Partial p = store.partials.computeIfAbsent(name, Partial::new);
        p.blockCount = c.intParam(p.blockCount, "blockCount");
        p.totalSize = Long.parseLong(c.param("totalSize").isEmpty() ? "0" : c.param("totalSize"));
        p.blocks.put(num, block.data);
        if (p.blocks.size() < p.blockCount) {
            JsonObject o = bean2(name, 0, "", false, null);
            o.addProperty("totalSize", p.totalSize);
            o.addProperty("blockCount", p.blockCount);
            return o;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] b : p.blocks.values()) {
            all.write(b, 0, b.length);
        }
        store.partials.remove(name);
        StoredFile f = store.put(name, all.toByteArray());
        JsonObject o = bean2(name, 0, "", true, f.code);
        o.addProperty("totalSize", f.data.length);
        o.addProperty("blockCount", p.blockCount);
        return o;
    }

    private static JsonObject bean2(String name, int code, String error, boolean finished, String fileCode) {
        return Json.obj("fileCode", fileCode == null ? name : fileCode, "code", code, "fileName", name,
                "appName", "standin", "totalSize", 0, "blockCount", 0, "error", error,
                "isFinished", finished, "Success", code == 0, "success", code == 0);
    }

    private Object download(HttpApi.Call c) {
        StoredFile f = c.state.area(Store.class).find(c.param("fileCode"));
        if (f == null) {
            return new HttpApi.Raw(404, "text/plain", "no such file".getBytes());
        }
        String type = contentType(f.code);
        String range = c.header("Range");
        if (range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            long start = se[0].isEmpty() ? 0 : Long.parseLong(se[0].trim());
            long end = se.length < 2 || se[1].trim().isEmpty() ? f.data.length - 1 : Long.parseLong(se[1].trim());
            end = Math.min(end, f.data.length - 1);
            if (start >= f.data.length || start > end) {
                HttpApi.Raw r = new HttpApi.Raw(416, type, new byte[0]);
                r.headers.put("Content-Range", "bytes */" + f.data.length);
                return r;
            }
            byte[] part = java.util.Arrays.copyOfRange(f.data, (int) start, (int) end + 1);
            HttpApi.Raw r = new HttpApi.Raw(206, type, part);
            r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + f.data.length);
            r.headers.put("Accept-Ranges", "bytes");
            return r;
        }
        HttpApi.Raw r = new HttpApi.Raw(200, type, f.data);
        r.headers.put("Accept-Ranges", "bytes");
        return r;
    }

    static String contentType(String name) {
        String ext = extension(name).toLowerCase();
        switch (ext) {
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".png":
                return "image/png";
            case ".gif":
                return "image/gif";
            case ".mp4":
                return "video/mp4";
            case ".amr":
                return "audio/amr";
            case ".mp3":
                return "audio/mpeg";
            case ".apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    static String extension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > slash && dot >= 0 ? name.substring(dot) : "";
    }
}
