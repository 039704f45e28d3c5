/*
 * Robolectric tests of the personal-space screens against an in-process test server. Each test
 * creates users and either seeds server state or makes HTTP calls as another user. It then drives
 * MainActivity, UserSpaceActivity, DecorateActivity and the space dialogs through AppDriver, and
 * polls with Sandbox.await until the server state or the views show the expected result. The
 * server's State is also touched by the app's request handling, so the tests take its lock around
 * their reads and writes of it. Helpers find a loaded space fragment, a page of the decoration
 * panel and album ids in rank order.
 */
package com.talnoza.kefang.ui.space;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.my.AppDriver;
import com.talnoza.kefang.ui.my.AppHttp;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.space.attention.AttentionListFragment;
import com.talnoza.kefang.ui.space.decorate.DecorateActivity;
import com.talnoza.kefang.ui.space.personinfo.PersonInfoDialogFragment;
import com.talnoza.kefang.ui.space.room.ChatroomActivity;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.talnoza.share.ui.ShareActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Json;
import standin.SpaceApi;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal-space jobs, from MainActivity's space tab and from another user's space: counts,
 * a visit with praise and attention, decorating, the space chat room, the person card, the
 * attention list and sharing a space picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceJobsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * Holds the state lock only for the lookup itself. Where a test must see a whole record
     * consistently, as in the seeding blocks, it takes the same lock around the whole use.
     */
    private static SpaceApi.Space space(String userId) {
        State state = StandIn.server().state();
        synchronized (state) {
            return state.area(SpaceApi.Store.class).space(userId);
        }
    }

    /**
     * Takes any FragmentActivity, so it serves both the space tab of MainActivity and a
     * UserSpaceActivity. The tests count the space as loaded once its view exists, the praise
     * counter is present and the name label has text.
     */
    private static SpaceFragment spaceTab(android.support.v4.app.FragmentActivity main) {
        SpaceFragment fragment = AppDriver.fragment(main, SpaceFragment.class);
        Sandbox.await("space loaded", () -> fragment.getView() != null
                && fragment.getView().findViewById(R.id.space_tv_praise) != null
                && ((TextView) fragment.getView().findViewById(R.id.tv_user_name)).getText().length() > 0);
        return fragment;
    }

    @Test
    public void mySpaceShowsItsCounts() {
        State.User me = AppDriver.login("空间主人");
        State.User fan = StandIn.newUser("粉丝甲");
        // As the fan, the test makes a visit, a praise and an attention, so each of the owner's
        // three counts should read 1.
        AppHttp.post(fan, "/Space/AccessSpace", "spaceId", me.id, "type", "1");
        AppHttp.post(fan, "/Space/PraiseAction", "spaceId", me.id, "praiseType", "1");
        AppHttp.post(fan, "/Space/PayAttention", "spaceId", me.id);

        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        View root = spaceTab(main).getView();
        // own space: visitors under the name, praises, fans
        Sandbox.await("counts", () -> "1".contentEquals(((TextView) root.findViewById(R.id.space_tv_praise)).getText())
                && ((TextView) root.findViewById(R.id.tv_fans_num)).getText().toString().contains("1")
                && ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString().contains("1"));
        // no "+关注" on one's own space
        assertEquals(View.GONE, root.findViewById(R.id.tvAttention).getVisibility());
    }

    @Test
    public void visitingAnotherSpaceRecordsTheVisitPraiseAndAttention() {
        State.User me = AppDriver.login("访客");
        State.User owner = StandIn.newUser("被访者");

        // This plain MainActivity only serves as the context that starts the other user's space.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserSpaceActivity.startWithUserId(main, owner.id);
        UserSpaceActivity visit = AppDriver.follow(main, UserSpaceActivity.class);
        // The visit is checked on the server's space record before any view is inspected.
        Sandbox.await("visit recorded", () -> space(owner.id).visitors.contains(me.id));
        View root = spaceTab(visit).getView();
        // praise and attention wait until the space's background is shown
        com.talnoza.kefang.widget.space.SpaceBackgroundView background = root.findViewById(R.id.space_iv_background);
        Sandbox.await("background shown", () -> background.getDecorateInfo() != null);
        assertEquals(View.GONE, root.findViewById(R.id.space_iv_decorate).getVisibility());

        // the like button takes a tap on its circle at the bottom
        AppDriver.layout(visit.getWindow().getDecorView());
        View like = root.findViewById(R.id.ivLikeView);
        // The tap lands at the horizontal centre, 2 px above the bottom edge; on a 100x100 view
        // that is (50, 98).
        AppDriver.tap(like, like.getWidth() / 2f, like.getHeight() - 2);
        Sandbox.await("praised", () -> space(owner.id).praises.contains(me.id));
        // The praise must show on the server and also as the count "1" on screen.
        Sandbox.await("praise shown", () -> "1".contentEquals(((TextView) root.findViewById(R.id.space_tv_praise)).getText()));

        AppDriver.click(root.findViewById(R.id.tvAttention));
        // me.attentions is server state, so it is read under the state lock.
        Sandbox.await("attention paid", () -> {
            synchronized (StandIn.server().state()) {
                return me.attentions.containsKey(owner.id);
            }
        });
        // the owner's buttons stay hidden after following, and "+关注" is gone on reopening
        Sandbox.await("fans shown", () -> ((TextView) root.findViewById(R.id.tv_fans_num)).getText().toString().contains("1"));
        assertEquals(View.GONE, root.findViewById(R.id.space_layout_friend).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.space_iv_decorate).getVisibility());
        // A second UserSpaceActivity is started, so the attention button is checked on a freshly
        // loaded screen rather than the one that was clicked.
        UserSpaceActivity.startWithUserId(main, owner.id);
        UserSpaceActivity revisit = AppDriver.follow(main, UserSpaceActivity.class);
        View again = spaceTab(revisit).getView();
        Sandbox.await("no attention button", () -> again.findViewById(R.id.tvAttention).getVisibility() == View.GONE);

        // without "+关注", a finger on 空间 opens the room, not the close button beside it
        Sandbox.await("close shown", () -> again.findViewById(R.id.space_iv_close).getVisibility() == View.VISIBLE);
        View decor = revisit.getWindow().getDecorView();
        AppDriver.layout(decor);
        View room = again.findViewById(R.id.space_tv_space);
        // The centre of 空间 is converted to window coordinates and tapped on the decor view, so
        // ordinary touch dispatch picks the view that receives it. For example, a 120x60 view at
        // (40, 200) is tapped at (100, 230).
        int[] at = new int[2];
        room.getLocationInWindow(at);
        AppDriver.tap(decor, at[0] + room.getWidth() / 2f, at[1] + room.getHeight() / 2f);
        // The screen must still be open, which shows the tap did not reach the close button.
        assertTrue(!revisit.isFinishing());
        AppDriver.follow(revisit, ChatroomActivity.class);
    }

    @Test
    public void aHiddenSpaceOffersNoAttention() {
        State.User me = AppDriver.login("被隐藏者");
        State.User owner = StandIn.newUser("隐藏空间主");
        try (Peer peer = StandIn.peer(owner)) {
            // Over its own connection, the owner sends a relation update naming this user before
            // the space is opened. After that, the space is expected to show its empty layout and
            // no attention button.
            peer.request(1020, "UpdateFriendRelation", null, Json.obj("friendId", me.id, "relationType", 1));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserSpaceActivity.startWithUserId(main, owner.id);
        View root = spaceTab(AppDriver.follow(main, UserSpaceActivity.class)).getView();
        Sandbox.await("space hidden", () -> root.findViewById(R.id.space_loading_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.tvAttention).getVisibility());
    }

    @Test
    public void decorationIsSavedAndSeenOnReopening() {
        State.User me = AppDriver.login("装扮者");
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        View root = spaceTab(main).getView();

        AppDriver.click(root.findViewById(R.id.space_iv_decorate));
        DecorateActivity decorate = AppDriver.follow(main, DecorateActivity.class);
        AppDriver.click(decorate, R.id.decorate_iv_decorate);
        // the panel's pages: the background kinds first, then the pendants (category 2)
        android.support.v4.view.ViewPager pages = AppDriver.await(decorate, android.support.v4.view.ViewPager.class, "decoration panel");
        // At least three pages must exist before index 2 can be selected.
        Sandbox.await("kinds loaded", () -> pages.getAdapter() != null && pages.getAdapter().getCount() > 2);
        pages.setCurrentItem(2);
        // Lets the page change settle before the list on that page is searched for.
        AppDriver.idle();
        RecyclerView items = panelList(decorate, 2);
        Sandbox.await("pendants listed", () -> AppDriver.rows(items) > 0);
        AppDriver.clickItem(items, 0);
        Sandbox.await("decoration placed", () -> decorate.getDecorateCount() > 0);
        AppDriver.click(decorate, R.id.decorate_btn_save);
        // Passes only once the server stores a decoration whose decorateTypeId is above 20. The
        // pendant seeded in later tests has type 21.
        Sandbox.await("saved", () -> space(me.id).decorates.stream().anyMatch(d -> Json.integer(d, 0, "decorateTypeId") > 20));

        // A new space tab is opened, so the decoration shown comes from what was saved.
        MainActivity again = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        ViewGroup group = spaceTab(again).getView().findViewById(R.id.space_layout_decorateGroup);
        Sandbox.await("decoration shown", () -> group.getChildCount() > 0);
    }

    @Test
    public void aTurnedDecorationTurnsOnFromItsSavedAngle() {
        State.User me = AppDriver.login("转角者");
        // a pendant with three angle pictures, saved at the second
        String[] angles = new String[3];
        int id;
        State state = StandIn.server().state();
        synchronized (state) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (int i = 0; i < 3; i++) {
                angles[i] = state.area(standin.FileApi.Store.class).find("decorate_21_" + (i + 1) + ".png").code;
                list.add(Json.obj("angImgId", 2111 + i, "angImgMd5", angles[i], "angImgMd5Highlight", angles[i], "angImgSeqno", i + 1));
            }
            // A fresh serial becomes the pendant's decorateUserId; the final check uses it to find
            // this entry again.
            id = state.serial();
            space(me.id).decorates.add(Json.obj("decorateUserId", id, "decorateId", 2101, "decorateTypeId", 21, "type", 2,
                    "sourceMd5", angles[1], "thumbMd5", angles[1], "curAngImgSeqno", 2, "angImgId", 2112,
                    "left", 100, "top", 300, "width", 200, "height", 200, "screenwidth", 1080, "screenheight", 1920,
                    "decorateAngImgList", list));
        }
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        AppDriver.click(spaceTab(main).getView().findViewById(R.id.space_iv_decorate));
        DecorateActivity decorate = AppDriver.follow(main, DecorateActivity.class);
        com.talnoza.kefang.widget.space.SpaceDecorateLayout pendant = AppDriver.await(decorate,
                com.talnoza.kefang.widget.space.SpaceDecorateLayout.class, "pendant shown");

        // selected and turned left once: the third picture is kept
        AppDriver.tap(pendant, 10, 10);
        assertEquals(View.VISIBLE, pendant.findViewById(R.id.view_iv_rotateLeft).getVisibility());
        // Starting from saved sequence 2, one turn left is expected to store sequence 3 with
        // angles[2] as the source picture.
        AppDriver.click(pendant.findViewById(R.id.view_iv_rotateLeft));
        AppDriver.click(decorate, R.id.decorate_btn_save);
        Sandbox.await("third angle saved", () -> {
            synchronized (state) {
                return space(me.id).decorates.stream().anyMatch(d -> Json.integer(d, 0, "decorateUserId") == id
                        && Json.integer(d, 0, "curAngImgSeqno") == 3 && angles[2].equals(Json.str(d, "sourceMd5")));
            }
        });
    }

    @Test
    public void aBackgroundTheServerRefusesIsNotSavedAndStaysForTheNextSave() {
        State.User me = AppDriver.login("换背景者");
        synchronized (StandIn.server().state()) {
            space(me.id).labels.add(Json.obj("labId", 10, "labName", "开心", "labTypeId", 1));
        }
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        AppDriver.click(spaceTab(main).getView().findViewById(R.id.space_iv_decorate));
        DecorateActivity decorate = AppDriver.follow(main, DecorateActivity.class);
        AppDriver.click(decorate, R.id.decorate_iv_decorate);
        RecyclerView items = panelList(decorate, 1);
        Sandbox.await("backgrounds listed", () -> AppDriver.rows(items) > 1);
        // The id of the second listed background is read from the adapter before the click, so the
        // later checks can match it by id.
        int chosen = ((com.talnoza.kefang.ui.space.decorate.DecorateAdapter) items.getAdapter()).getItem(1).getDecorateId();
        AppDriver.clickItem(items, 1);
        com.talnoza.kefang.widget.space.SpaceBackgroundView background = decorate.findViewById(R.id.decorate_iv_background);
        Sandbox.await("background chosen", () -> background.getDecorateInfo().getDecorateId() == chosen);

        // The save route is replaced by one that answers 500 "busy". The finally block registers
        // SpaceApi's routes again, so the next save and later tests reach the normal handler even
        // if an assertion throws.
        StandIn.server().http().route("/Space/InsertDecorate", c -> c.fail(500, "busy"));
        try {
            AppDriver.click(decorate, R.id.decorate_btn_save);
            // A failed save must show the toast 保存失败 and leave the decorate screen open.
            Sandbox.await("save failed", () -> "保存失败".equals(AppDriver.lastToast()));
            assertTrue(!decorate.isFinishing());
        } finally {
            new SpaceApi().register(StandIn.server());
        }
        // The save is repeated without choosing again, so it only succeeds if the chosen
        // background was kept after the failure.
        AppDriver.click(decorate, R.id.decorate_btn_save);
        Sandbox.await("background saved", () -> {
            synchronized (StandIn.server().state()) {
                return Json.integer(space(me.id).decorates.get(0), 0, "decorateId") == chosen;
            }
        });
    }

    /** The list page of the decoration panel that shows the kinds of a father type (1 backgrounds, 2 pendants). */
    private static RecyclerView panelList(DecorateActivity decorate, int fatherTypeId) {
        // A one-slot array lets the polling lambda hand back the view it found, since a lambda
        // cannot assign a local variable.
        final RecyclerView[] found = new RecyclerView[1];
        Sandbox.await("pendant page", () -> {
            for (Fragment panel : decorate.getSupportFragmentManager().getFragments()) {
                // Panels not attached to the activity are skipped, and the pages are searched as
                // child fragments of each attached panel.
                if (!panel.isAdded()) {
                    continue;
                }
                for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                    // Pages with no fatherTypeId argument read 0 from getInt, so they never match
                    // 1 or 2. If several pages match, the last one found is kept.
                    if (page != null && page.getArguments() != null && page.getArguments().getInt("fatherTypeId") == fatherTypeId
                            && page.getView() != null) {
                        found[0] = page.getView().findViewById(R.id.decorate_recycle);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void chatRoomPullsAndSendsMessages() {
        State.User me = StandIn.newUser("聊天室主");
        State.User guest = StandIn.newUser("聊天室客");
        try (Peer peer = StandIn.peer(guest)) {
            // Over its own connection, the guest sends a space text message addressed to the group
            // whose id is the owner's id. This happens before the owner logs in, so the message is
            // already on the server when the room opens.
            peer.request(1003, "Message", null, Json.obj("type", "space", "subType", "txt", "chatType", 0,
                    "groupInfo", Json.obj("groupId", me.id, "groupName", ""),
                    "senderInfo", Json.obj("userName", guest.name(), "photo", ""),
                    "body", Json.obj("text", "来串门")));
        }
        AppDriver.login(me);
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        View root = spaceTab(main).getView();

        AppDriver.click(root.findViewById(R.id.space_tv_space));
        ChatroomActivity room = AppDriver.follow(main, ChatroomActivity.class);
        // Waits until a message sent by the guest appears in the room's list.
        Sandbox.await("pulled", () -> room.getMessages().stream().anyMatch(m -> guest.id.equals(m.getSendId())));

        // onSend is called directly with the text instead of typing into the input box.
        room.onSend(new android.text.SpannableStringBuilder("大家好"));
        // The server's history must contain a message whose data.type is space and whose content
        // includes the sent text.
        Sandbox.await("sent to the room", () -> StandIn.server().history().stream()
                .anyMatch(m -> Json.str(Json.obj(m, "data"), "type").equals("space") && m.toString().contains("大家好")));
        // The room's own copy of the message must reach send status 2.
        Sandbox.await("shown as sent", () -> room.getMessages().stream()
                .anyMatch(m -> me.id.equals(m.getSendId()) && m.getSendStatus() == 2));
    }

    @Test
    public void personCardOpensChatSettingsAndMoreInfo() {
        State.User me = AppDriver.login("看名片者");
        State.User friend = StandIn.newUser("名片主");
        StandIn.friends(me, friend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserSpaceActivity.startWithUserId(main, friend.id);
        UserSpaceActivity visit = AppDriver.follow(main, UserSpaceActivity.class);
        SpaceFragment fragment = AppDriver.fragment(visit, SpaceFragment.class);
        AppDriver.click(fragment.getView().findViewById(R.id.rlLayoutUserInfo));

        // The card is found by this tag in the space fragment's child fragment manager.
        Sandbox.await("card shown", () -> fragment.getChildFragmentManager().findFragmentByTag("SpacePhotoDialogFragment") != null);
        PersonInfoDialogFragment card = (PersonInfoDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("SpacePhotoDialogFragment");
        android.app.Dialog sheet = card.getDialog();
        Sandbox.await("card filled", () -> friend.name().contentEquals(((TextView) sheet.findViewById(R.id.tvName)).getText()));

        AppDriver.click(sheet.findViewById(R.id.businessCard_txt_send));
        // getNextStartedActivity removes each started intent from Robolectric's queue, so the
        // three checks below read the three starts in the order they were clicked.
        Intent chat = shadowOf(visit).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());

        AppDriver.click(sheet.findViewById(R.id.ivSetting));
        assertTrue(shadowOf(visit).getNextStartedActivity().getComponent().getClassName().contains("PersonSetting"));

        AppDriver.click(sheet.findViewById(R.id.tvName));
        assertTrue(shadowOf(visit).getNextStartedActivity().getComponent().getClassName().contains("PersonMoreInfo"));

        // closed and opened again, the card still works
        AppDriver.click(sheet.findViewById(R.id.ivDismiss));
        // The dismiss may still be pending. The poll clicks the user-info row again only while the
        // card is detached, and it ends once the same card object has a showing dialog.
        Sandbox.await("card shown again", () -> {
            if (!card.isAdded()) {
                AppDriver.click(fragment.getView().findViewById(R.id.rlLayoutUserInfo));
            }
            return card.isAdded() && card.getDialog() != null && card.getDialog().isShowing();
        });
        AppDriver.click(card.getDialog().findViewById(R.id.businessCard_txt_send));
        assertEquals(IMChatActivity.class.getName(), shadowOf(visit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spaceAlbumPhotosAreAddedAndDeleted() throws java.io.IOException {
        State.User me = AppDriver.login("空间相册主");
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        SpaceFragment fragment = spaceTab(main);
        fragment.showPhotoDialog();
        // Runs the queued main-thread work, so the dialog fragment is added before the child
        // fragments are searched for it.
        AppDriver.idle();
        com.talnoza.kefang.ui.space.photo.SpacePhotoDialogFragment album = null;
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof com.talnoza.kefang.ui.space.photo.SpacePhotoDialogFragment) {
                album = (com.talnoza.kefang.ui.space.photo.SpacePhotoDialogFragment) f;
            }
        }
        assertTrue(album != null);

        // Two real 32x32 PNG files are written to the cache directory, so the upload has picture
        // data to read.
        java.util.ArrayList<com.rennemex.PhotoBean> picked = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "space" + i + ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new com.rennemex.PhotoBean(0, file.getAbsolutePath()));
        }
        // a picked photo whose file is gone before the upload is left out, not kept without a picture
        picked.add(new com.rennemex.PhotoBean(0, new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getAbsolutePath()));
        // openPhotoSelector starts a picker activity. The test answers that exact intent with
        // RESULT_OK and the picked list under the extra photoSelect, as a picker would.
        album.openPhotoSelector();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("photoSelect", picked));
        // Three photos were picked but only two of the files exist, so the server must end up with
        // exactly two.
        Sandbox.await("two photos kept", () -> {
            synchronized (StandIn.server().state()) {
                return me.photos.size() == 2;
            }
        });
        // Both ids are read in rank order, giving the baseline the reorder below is checked
        // against.
        String first = albumIdAt(me, 0), second = albumIdAt(me, 1);

        // reorder: the edit switch, a long press, the drag, the switch again sends the order
        android.app.Dialog sheet = album.getDialog();
        RecyclerView grid = sheet.findViewById(R.id.recyclerView);
        Sandbox.await("photos listed", () -> AppDriver.rows(grid) >= 2);
        AppDriver.click(sheet.findViewById(R.id.flOperate));
        AppDriver.layout(grid);
        // The long press starts dragging, and moveItem(0, 1) performs the drag's move directly on
        // the adapter.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_iv_image).performLongClick();
        ((com.talnoza.kefang.ui.space.photo.SpacePhotoAdapter) grid.getAdapter()).moveItem(0, 1);
        // Leaving edit mode is what sends the new order to the server.
        AppDriver.click(sheet.findViewById(R.id.flOperate));
        // After the swap, the first photo must rank second and the second photo must rank first.
        Sandbox.await("new order kept", () -> first.equals(albumIdAt(me, 1)) && second.equals(albumIdAt(me, 0)));

        // delete: the delete mark in edit mode, then the confirmation
        AppDriver.click(sheet.findViewById(R.id.flOperate));
        AppDriver.clickItemChild(grid, 0, R.id.dynamic_layout_delete);
        // The confirmation is the latest dialog shown, and its right button confirms it.
        AppDriver.click(android.app.Dialog.class.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .findViewById(R.id.tv_right_button));
        Sandbox.await("one photo left", () -> {
            synchronized (StandIn.server().state()) {
                // Position 0 now holds the second photo, so deleting it must leave only the first
                // photo, at index 0.
                return me.photos.size() == 1 && first.equals(albumIdAt(me, 0));
            }
        });
    }

    /**
     * Copies the user's photos under the state lock, sorts them by rank ascending and returns the
     * albumId at index. Past the end it returns an empty string, so a comparison against an
     * existing id fails instead of throwing.
     */
    private static String albumIdAt(State.User user, int index) {
        synchronized (StandIn.server().state()) {
            java.util.List<com.google.gson.JsonObject> sorted = new java.util.ArrayList<>(user.photos);
            sorted.sort((x, y) -> Integer.compare(Json.integer(x, 0, "rank"), Json.integer(y, 0, "rank")));
            return index < sorted.size() ? Json.str(sorted.get(index), "albumId") : "";
        }
    }

    @Test
    public void attentionListShowsTheUsersFollowed() {
        State.User me = StandIn.newUser("关注者");
        State.User star = StandIn.newUser("明星");
        // Both follows are made over HTTP before login. pal is also made a friend, so one user is
        // both a friend and followed.
        AppHttp.post(me, "/Space/PayAttention", "spaceId", star.id);
        // a friend who is followed too, both on the phone before the list loads
        State.User pal = StandIn.friends(me, StandIn.newUser("关注的好友"))[1];
        AppHttp.post(me, "/Space/PayAttention", "spaceId", pal.id);
        AppDriver.login(me);
        // Waits until the phone's friend store and attention cache both hold pal before the list
        // is opened.
        Sandbox.await("friend and attention synced", () -> com.talnoza.imkit.db.chatrecord.sync.FriendHelper.getFriend(me.id, pal.id) != null
                && com.talnoza.imkit.db.cache.AttentionCache.getInstance().findByStranger(me.id, pal.id) != null);
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        SpaceFragment fragment = spaceTab(main);

        AppDriver.click(fragment.getView().findViewById(R.id.space_iv_friend));
        Sandbox.await("attention list shown", () -> fragment.getChildFragmentManager().findFragmentByTag("AttentionListFragment") != null);
        android.app.Dialog sheet = ((android.support.v4.app.DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("AttentionListFragment")).getDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        Sandbox.await("followed user listed", () -> {
            // The list is laid out on each poll, so rows bound since the last poll count toward
            // its text.
            AppDriver.layout(rows);
            return AppDriver.textOf(rows).contains(star.name());
        });
        // the followed friend is listed once, and a row opens the spaces of the two, no more
        assertEquals(2, AppDriver.rows(rows));
        assertTrue(rows.isShown());
        AppDriver.clickItem(rows, 0);
        // The started intent's userIds must hold exactly the two followed users.
        List<String> ids = shadowOf(main).getNextStartedActivity().getStringArrayListExtra("userIds");
        assertTrue(ids.size() == 2 && ids.contains(star.id) && ids.contains(pal.id));
    }

    @Test
    public void aSpacePictureIsShared() {
        AppDriver.login("分享者");
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        View root = spaceTab(main).getView();
        // The root is measured and laid out at 1080x1920 by hand, so the views have a size when
        // the share button is clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        AppDriver.click(root.findViewById(R.id.space_iv_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void aCachedDecorationKeepsItsPlace() {
        State.User me = AppDriver.login("缓存装扮者");
        State state = StandIn.server().state();
        synchronized (state) {
            // A 200x250 pendant at (100, 300) is seeded for a 1080x1920 screen. The assertions
            // then require the phone's copy to keep each of these numbers.
            String md5 = state.area(standin.FileApi.Store.class).find("decorate_21_1.png").code;
            space(me.id).decorates.add(Json.obj("decorateUserId", state.serial(), "decorateId", 2101, "decorateTypeId", 21, "type", 2,
                    "sourceMd5", md5, "thumbMd5", md5, "left", 100, "top", 300, "width", 200, "height", 250,
                    "screenwidth", 1080, "screenheight", 1920));
        }
        // Opening the space tab loads the seeded decoration on the phone.
        spaceTab(AppDriver.mainOnTab(AppDriver.TAB_SPACE));
        // the phone's copy, which the space shows first on its next opening
        final com.talnoza.kefang.bean.http.space.DecorateInfo[] cached = new com.talnoza.kefang.bean.http.space.DecorateInfo[1];
        Sandbox.await("decoration cached", () -> {
            // loadLocalSpace can return null before anything is stored, so it is null-checked
            // first. It is called twice, reading the local store on each call.
            List<com.talnoza.kefang.bean.http.space.DecorateInfo> list = new SpaceRepository().loadLocalSpace(me.id) == null ? null
                    : new SpaceRepository().loadLocalSpace(me.id).getDecorateList();
            // The cached entry is picked by decorateId 2101, the id seeded above.
            cached[0] = list == null ? null : list.stream().filter(d -> d.getDecorateId() == 2101).findFirst().orElse(null);
            return cached[0] != null;
        });
        assertEquals(100f, cached[0].getLeft(), 0);
        assertEquals(300f, cached[0].getTop(), 0);
        assertEquals(200f, cached[0].getWidth(), 0);
        assertEquals(250f, cached[0].getHeight(), 0);
        assertEquals(1080, cached[0].getScreenwidth());
        assertEquals(1920, cached[0].getScreenheight());
    }

    @Test
    public void attentionListTakesInAUserFollowedWhileItIsOpen() {
        State.User me = StandIn.newUser("边看边关注者");
        State.User star = StandIn.newUser("旧明星");
        AppHttp.post(me, "/Space/PayAttention", "spaceId", star.id);
        State.User fresh = StandIn.newUser("新明星");
        AppDriver.login(me);
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_SPACE);
        SpaceFragment fragment = spaceTab(main);
        AppDriver.click(fragment.getView().findViewById(R.id.space_iv_friend));
        Sandbox.await("attention list shown", () -> fragment.getChildFragmentManager().findFragmentByTag("AttentionListFragment") != null);
        RecyclerView rows = ((android.support.v4.app.DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("AttentionListFragment")).getDialog().findViewById(R.id.recyclerView);
        // Before the new follow, only star is listed.
        Sandbox.await("followed user listed", () -> AppDriver.rows(rows) == 1);

        // another space followed from its own screen
        UserSpaceActivity.startWithUserId(main, fresh.id);
        UserSpaceActivity visit = AppDriver.follow(main, UserSpaceActivity.class);
        View root = spaceTab(visit).getView();
        com.talnoza.kefang.widget.space.SpaceBackgroundView background = root.findViewById(R.id.space_iv_background);
        Sandbox.await("background shown", () -> background.getDecorateInfo() != null);
        AppDriver.click(root.findViewById(R.id.tvAttention));
        // The open list must grow to two rows, one naming fresh, without being reopened.
        Sandbox.await("new user listed", () -> {
            AppDriver.layout(rows);
            return AppDriver.rows(rows) == 2 && AppDriver.textOf(rows).contains(fresh.name());
        });
    }

    @Test
    public void aPhotoDeletedFromAFullAlbumLeavesRoomToAdd() {
        State.User me = AppDriver.login("满相册主");
        // Nine photos fill the album; with a full album, the grid below shows exactly nine rows
        // and no add entry.
        AppDriver.givePhotos(me, 9);
        SpaceFragment fragment = spaceTab(AppDriver.mainOnTab(AppDriver.TAB_SPACE));
        fragment.showPhotoDialog();
        AppDriver.idle();
        android.app.Dialog sheet = ((android.support.v4.app.DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("SpacePhotoDialogFragment")).getDialog();
        RecyclerView grid = sheet.findViewById(R.id.recyclerView);
        Sandbox.await("nine photos listed", () -> AppDriver.rows(grid) == 9);
        AppDriver.layout(grid);
        // the rows the list is told of, as the list itself counts them
        final int[] told = {AppDriver.rows(grid)};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = AppDriver.rows(grid);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });

        AppDriver.click(sheet.findViewById(R.id.flOperate));
        AppDriver.clickItemChild(grid, 0, R.id.dynamic_layout_delete);
        AppDriver.click(android.app.Dialog.class.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .findViewById(R.id.tv_right_button));
        Sandbox.await("eight photos left", () -> {
            synchronized (StandIn.server().state()) {
                return me.photos.size() == 8;
            }
        });
        // eight photos and the add entry, and the list was told of each change
        assertEquals(9, AppDriver.rows(grid));
        assertEquals(9, told[0]);
    }
}
