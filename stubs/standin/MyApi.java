/*
 * Stand-in for the my-tab endpoints of the HTTP API (see StandInServer): feedback (kept) and the
 * Android release the app checks for updates against (its version and the package file).
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MyApi implements StandInServer.Area {

    public static class Store {
        public final List<JsonObject> feedback = new ArrayList<>();
        /** The published release: newer than the app's versionCode 1. */
        public int versionCode = 2;
        public String versionName = "1.1";
        public String versionInfo = "修复问题，提升体验";
        public boolean forcedUpdate;
        public byte[] apk = "PK\u0003\u0004 stand-in release package".getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public void register(StandInServer server) {
        HttpApi http = server.http();
        http.route("/Public/AddFeedBack", this::feedback);
        http.route("/api/Version/GetAndroidVersion", this::version);
        http.route("/api/Version/GetAndroidVersionNum", this::version);
        http.route("/api/Version/GetAndroidVersionFile", this::apk);
    }

    private Object feedback(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        String content = c.param("content");
        if (content.trim().isEmpty()) {
            return c.fail(1, "反馈内容不能为空");
        }
        c.state.area(Store.class).feedback.add(Json.obj("userId", u.id, "content", content, "sourceType",
                c.intParam(0, "sourceType"), "time", Json.now()));
        return c.ok();
    }

    private Object version(HttpApi.Call c) {
        Store s = c.state.area(Store.class);
        return c.ok("versionCode", s.versionCode, "versionName", s.versionName, "versionInfo", s.versionInfo,
                "forcedUpdate", s.forcedUpdate, "isForcedUpdate", s.forcedUpdate);
    }

    private Object apk(HttpApi.Call c) {
        return new HttpApi.Raw(200, "application/vnd.android.package-archive", c.state.area(Store.class).apk);
    }
}
