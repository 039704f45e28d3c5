/*
 * Robolectric tests of the square's hot and attention lists, built on SquareSupport: friends and
 * dynamics are made on the server first, then the viewer logs in, and the tests drive tabs,
 * pull-down refresh, the expandable text, the reply input and a new login from the saved session,
 * waiting with await and Sandbox.awaitSettled. The helpers rows and tabIndex read a list adapter's
 * data and find a tab's position by its title, including tabs drawn with a custom view.
 */
package com.talnoza.kefang.ui.find;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talnoza.comm.widget.ExpandableTextView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.SplashActivity;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;
import com.talnoza.kefang.ui.find.square.SquareFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job: the hot list of a tag and the attention list show a friend's dynamic; a pull-down brings a new one; a new login shows the hot list again. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListsTest extends SquareSupport {
    @Test
    public void hotListByTagAndAttentionList() {
        State.User[] users = SquareSupport.twoFriends("Cat", "Dan");
        State.User author = users[0], viewer = users[1];
        SquareSupport.setUserLabels(viewer, 3);                     // 摄影
        SquareSupport.postDynamic(author, "晨光里的湖面", 3);
        SquareSupport.postDynamic(author, "今天的早餐", 1);          // 美食: not under 摄影

        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        SquareSupport.awaitFragment(main.get(), SquareFragment.class);
        HotFragment hot = SquareSupport.awaitFragment(main.get(), HotFragment.class);

        // the hot tabs: 关注, 热门 and the viewer's own label
        TabLayout tabs = SquareSupport.views(hot.getView().findViewById(R.id.tl_tab), TabLayout.class).get(0);
        // The tabs appear only after they have loaded, so the 摄影 tab's position is polled before
        // it is selected.
        await("the 摄影 tab", () -> tabIndex(tabs, "摄影") >= 0);
        tabs.getTabAt(tabIndex(tabs, "摄影")).select();
        idle();
        RecyclerView list = SquareSupport.hotList(main.get(), 3);
        assertNotNull(SquareSupport.awaitRow(list, "晨光里的湖面"));
        assertNull("a dynamic of another label", SquareSupport.row(list, "今天的早餐"));
        // The loading view is checked only after the list has settled.
        Sandbox.awaitSettled("the 摄影 list");
        // the list loaded: its loading view gone, no spinner over the rows
        View loading = ((View) list.getParent().getParent()).findViewById(R.id.squareList_loading);
        assertEquals(View.GONE, loading.getVisibility());

        // a pull-down after the friend's new post: the new one on top, no dynamic twice
        int shown = rows(list).size();
        int fresh = SquareSupport.postDynamic(author, "湖边的日落", 3);
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        await("the new dynamic on top", () -> !rows(list).isEmpty() && ((BaseDynamic) rows(list).get(0)).getDynamicId() == fresh);
        List<?> rows = rows(list);
        Set<Integer> ids = new HashSet<>();
        for (Object row : rows) ids.add(((BaseDynamic) row).getDynamicId());
        assertEquals("rows " + ids, shown + 1, rows.size());
        assertEquals(rows.size(), ids.size());

        // the square's 关注 tab: the friend's dynamics, both of them
        RecyclerView attentionList = SquareSupport.openAttention(main.get());
        assertNotNull(SquareSupport.awaitRow(attentionList, "晨光里的湖面"));
        assertNotNull(SquareSupport.awaitRow(attentionList, "今天的早餐"));

        // a new login (the next start with the saved session): the 热门 list shows every dynamic again
        SquareSupport.logout();
        // The credentials are saved before SplashActivity is built, so its start logs in with the
        // saved session.
        ImClient.getInstance().getUserManager().saveCredentials(viewer.id, viewer.token);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await("the login of the saved session", () -> ImClient.getInstance().isLoggedIn());
        Sandbox.awaitSettled("the token login");
        RecyclerView again = SquareSupport.hotList(SquareSupport.openSquare().get(), HotFragment.HOT_TAB_ID);
        Sandbox.awaitSettled("the hot list");   // its cached rows replaced by the answer
        assertNotNull(SquareSupport.row(again, "晨光里的湖面"));
        assertNotNull(SquareSupport.row(again, "今天的早餐"));
    }

    @Test
    public void aLongTextShortenedInTheListExpandsToTheWholeText() {
        State.User[] users = SquareSupport.twoFriends("Eve", "Fay");
        // Eight lines, enough for the list to shorten the text and show the expand toggle; after a
        // click on the toggle the whole text must show.
        String text = "第一行\n第二行\n第三行\n第四行\n第五行\n第六行\n第七行\n第八行";
        SquareSupport.postDynamic(users[0], text, 3);

        SquareSupport.login(users[1]);
        RecyclerView list = SquareSupport.openAttention(SquareSupport.openSquare().get());
        ExpandableTextView tvText = SquareSupport.awaitRow(list, "第一行").findViewById(R.id.dynamic_txt_text);
        View toggle = tvText.findViewById(R.id.expand_collapse);
        await("the text shortened", () -> toggle.getVisibility() == View.VISIBLE);
        assertNotEquals(text, tvText.getText().toString());

        toggle.performClick();
        idle();
        assertEquals(text, tvText.getText().toString());
    }

    @Test
    public void aTouchOnTheHotOrAttentionListClosesTheReplyInput() {
        State.User[] users = SquareSupport.twoFriends("Gil", "Hal");
        SquareSupport.setUserLabels(users[1], 3);
        int id = SquareSupport.postDynamic(users[0], "山顶的云海", 3);
        SquareSupport.httpJson(users[0], "/Dynamic/AddDynamicReply", SquareSupport.replyBody(users[0], id, 0, "云很厚"));
        SquareSupport.login(users[1]);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        // a reply opens the input; a touch on the list closes it again, on the main thread
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            replyThenTouch(SquareSupport.hotList(main.get(), 3));
            replyThenTouch(SquareSupport.openAttention(main.get()));
            assertEquals("[]", errors.toString());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * Clicks every TextView in the row whose text contains the comment, which must show the reply
     * input; a drag up the list must then hide it again.
     */
    private static void replyThenTouch(RecyclerView list) {
        View row = SquareSupport.awaitRow(list, "云很厚");
        View input = ((View) list.getParent().getParent()).findViewById(R.id.squareList_layout_input);
        for (TextView tv : SquareSupport.views(row, TextView.class)) {
            if (tv.getText().toString().contains("云很厚")) tv.performClick();
        }
        idle();
        assertEquals(View.VISIBLE, input.getVisibility());
        // a finger drawn up the list
        SquareSupport.dragUp(list);
        await("the input closed", () -> input.getVisibility() == View.GONE);
        Sandbox.awaitSettled("the touch");
    }

    /**
     * The list's adapter is taken to be a BaseQuickAdapter; its data holds the rows in shown
     * order.
     */
    static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Returns the position of the first tab whose text equals the title; a tab with no text but a
     * custom view matches when that view holds a TextView showing the title; -1 when no tab
     * matches.
     */
    static int tabIndex(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            CharSequence text = tab.getText();
            if (text == null && tab.getCustomView() != null) {
                TextView tv = SquareSupport.textView(tab.getCustomView(), title);
                if (tv != null) return i;
            }
            if (text != null && title.contentEquals(text)) return i;
        }
        return -1;
    }

    @Test
    public void aHotListWithNothingToShowStopsRefreshing() {
        State.User viewer = SquareSupport.twoFriends("Ian", "Joy")[1];
        SquareSupport.setUserLabels(viewer, 8);                     // 宠物: no dynamic under it
        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        HotFragment hot = SquareSupport.awaitFragment(main.get(), HotFragment.class);
        TabLayout tabs = SquareSupport.views(hot.getView().findViewById(R.id.tl_tab), TabLayout.class).get(0);
        await("the 宠物 tab", () -> tabIndex(tabs, "宠物") >= 0);
        tabs.getTabAt(tabIndex(tabs, "宠物")).select();
        idle();
        // the refresh finds nothing, so the next page is asked for from the start; its answer ends the refresh
        SmartRefreshLayout refresh = (SmartRefreshLayout) SquareSupport.hotList(main.get(), 8).getParent();
        Sandbox.awaitSettled("the 宠物 list");
        assertFalse(refresh.isRefreshing());
    }
}
