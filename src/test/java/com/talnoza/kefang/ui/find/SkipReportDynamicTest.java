package com.talnoza.kefang.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.robolectric.Shadows.shadowOf;

/** Job: skip one dynamic of the hot list and report another, from the row's "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class SkipReportDynamicTest extends SquareSupport {
    @Test
    public void skipAndReport() {
        State.User author = StandIn.newUser("Sid");
        State.User viewer = StandIn.newUser("Tia");
        int skipped = SquareSupport.postDynamic(author, "不想再看到这条");
        int reported = SquareSupport.postDynamic(author, "这条要举报");

        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView hot = SquareSupport.hotList(main.get(), HotFragment.HOT_TAB_ID);

        // skip: "不感兴趣"
        more(hot, "不想再看到这条").findViewById(R.id.skip_expend_root).performClick();
        idle();
        SquareSupport.tapItem(more().findViewById(R.id.rcv_skip), "不感兴趣");
        await("the skip kept by the server", () -> dynamic(skipped).get("skippedBy").toString().contains(viewer.id));
        await("the row gone", () -> SquareSupport.row(hot, "不想再看到这条") == null);

        // report: "诈骗"
        more(hot, "这条要举报").findViewById(R.id.report_expend_root).performClick();
        idle();
        SquareSupport.tapItem(more().findViewById(R.id.rcv_report), "诈骗");
        await("the report kept by the server", () -> {
            for (JsonElement r : SquareSupport.serverDynamics().getAsJsonArray("reports")) {
                JsonObject o = r.getAsJsonObject();
                if (o.get("dynamicId").getAsInt() == reported && o.get("userId").getAsString().equals(viewer.id)
                        && o.get("reason").getAsInt() == 303) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Opens the "more" menu of a row and returns its content. */
    private static View more(RecyclerView list, String text) {
        SquareSupport.awaitRow(list, text).findViewById(R.id.dynamic_iv_more).performClick();
        idle();
        return more();
    }

    private static View more() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SquareSupport.layout(popup.getContentView());
        return popup.getContentView();
    }

    private static JsonObject dynamic(int id) {
        for (JsonElement d : SquareSupport.serverDynamics().getAsJsonArray("dynamics")) {
            if (d.getAsJsonObject().get("dynamicId").getAsInt() == id) return d.getAsJsonObject();
        }
        throw new AssertionError("no dynamic " + id);
    }
}
