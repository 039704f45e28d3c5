package com.talnoza.kefang.ui.tag;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.SquareSupport;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: pick two tags in the square's tag manager and drag them into another order. */
@RunWith(RobolectricTestRunner.class)
public class TagManagerTest extends SquareSupport {
    @Test
    public void pickAndReorderTags() {
        State.User user = StandIn.newUser("Uma");
        SquareSupport.login(user);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        HotFragment hot = SquareSupport.awaitFragment(main.get(), HotFragment.class);
        // The popup is opened only once TagCache reports a non-empty catalog; the null test comes
        // first so isEmpty is never called on null.
        await("the label catalog", () -> TagCache.getInstance().observeInterestLabels(null) != null
                && !TagCache.getInstance().observeInterestLabels(null).isEmpty());
        hot.getView().findViewById(R.id.iv_add).performClick();
        idle();
        // The popup is not reachable through the fragment, so it is taken as the latest popup
        // window recorded by the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.rl_view);

        // pick 旅行 then 摄影 from the recommended tags
        SquareSupport.awaitRow(grid, "旅行").performClick();
        idle();
        SquareSupport.row(grid, "摄影").performClick();
        idle();
        // Picks are appended in click order, so the first pick comes first.
        assertEquals("[旅行, 摄影]", mine(grid));

        // edit mode, then drag 摄影 onto 旅行's place
        SquareSupport.textView(popup.getContentView(), "编辑").performClick();
        idle();
        // Only done after 编辑 was clicked; dragging 摄影 onto 旅行's slot swaps the two.
        drag(grid, SquareSupport.row(grid, "摄影"), SquareSupport.row(grid, "旅行"));
        assertEquals("[摄影, 旅行]", mine(grid));
        SquareSupport.textView(popup.getContentView(), "完成").performClick();
        idle();
        // The saved labels are checked after the popup closes, and through await, because they
        // reach the server asynchronously.
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        idle();

        // kept by the server in that order, and the hot tabs follow it
        await("the labels saved", () -> {
            // The server keys userLabels by user id; the JSON array's toString must equal [3,2]
            // exactly, so order matters as well as membership.
            JsonObject labels = SquareSupport.serverDynamics().getAsJsonObject("userLabels");
            return labels.has(user.id) && "[3,2]".equals(labels.get(user.id).toString());
        });
        // The first TabLayout found under tl_tab is used.
        TabLayout tabs = SquareSupport.views(hot.getView().findViewById(R.id.tl_tab), TabLayout.class).get(0);
        // 关注 and 热门 stay first, and the user's tags follow them in the dragged order.
        await("the tabs 关注 热门 摄影 旅行", () -> "[关注, 热门, 摄影, 旅行]".equals(titles(tabs)));
    }

    /** The names of the user's own tags in the grid, in their order (between the two titles). */
    private static String mine(RecyclerView grid) {
        // Lays the grid out so its children exist before they are read.
        SquareSupport.layout(grid);
        List<String> names = new ArrayList<>();
        // Collects every tv_content text and stops at the first row holding tv_name once names are
        // collected, which is the second title, so recommended tags below it are left out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_content);
            if (name != null) names.add(name.getText().toString());
            else if (grid.getChildAt(i).findViewById(R.id.tv_name) != null && !names.isEmpty()) break;
        }
        // remove(Object) drops only the first occurrence; the two fixed tags are not counted as
        // the user's own.
        names.remove("关注");
        names.remove("热门");
        return names.toString();
    }

    private static String titles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            View custom = tab.getCustomView();
            // A tab with a custom view is read from its tv_title; otherwise the tab text is used,
            // and a null text becomes "null" through String.valueOf.
            out.add(custom != null ? ((TextView) custom.findViewById(R.id.tv_title)).getText().toString()
                    : String.valueOf(tab.getText()));
        }
        return out.toString();
    }

    /** A finger held on an item until the drag starts, moved onto another item, and lifted. */
    private static void drag(RecyclerView grid, View from, View to) {
        // Every event uses t as its down time, so all of them belong to one gesture.
        long t = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // a little past the other item's middle, as ItemTouchHelper swaps once the drag crosses it
        float tx = to.getLeft() + to.getWidth() / 2f + Math.signum(to.getLeft() - from.getLeft()) * to.getWidth() / 4f;
        float ty = to.getTop() + to.getHeight() / 2f + Math.signum(to.getTop() - from.getTop()) * to.getHeight() / 4f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger past the long-press timeout, plus a 100 ms margin, so the long press
        // that starts the drag fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ten equal steps from the start to the target; each step idles 20 ms and re-lays out the
        // grid so the drag sees every move and the swapped positions.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SquareSupport.layout(grid);
        }
        // Lifts at the target, then lets 500 ms pass so the drop can settle before the grid is
        // read.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
    }

    @Test
    public void atMostTheServersCountOfTags() {
        State.User user = StandIn.newUser("Ada");
        SquareSupport.login(user);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        HotFragment hot = SquareSupport.awaitFragment(main.get(), HotFragment.class);
        await("the label catalog", () -> TagCache.getInstance().observeInterestLabels(null) != null
                && !TagCache.getInstance().observeInterestLabels(null).isEmpty());
        hot.getView().findViewById(R.id.iv_add).performClick();
        idle();
        RecyclerView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rl_view);
        // 8 a user (the stand-in's maxCount), 关注 and 热门 included: six picks, the seventh refused
        String[] catalog = {"美食", "旅行", "摄影", "音乐", "运动", "电影", "读书"};
        // Each click is one pick; the seventh, 读书, goes over the limit.
        for (String name : catalog) {
            SquareSupport.awaitRow(grid, name).performClick();
            idle();
        }
        // 读书 is not in the list, since the seventh pick was refused.
        assertEquals("[美食, 旅行, 摄影, 音乐, 运动, 电影]", mine(grid));
        // The refusal is shown as a toast naming the limit of 8.
        assertEquals("最多只能选择8个标签~", SquareSupport.toastText());
    }
}
