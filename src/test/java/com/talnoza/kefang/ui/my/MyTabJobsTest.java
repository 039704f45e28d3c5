package com.talnoza.kefang.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rennemex.PhotoBean;
import com.talnoza.comm.widget.CusProgressDialog;
import com.talnoza.imkit.ImConstants;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.code.QrCodeDialogFragment;
import com.talnoza.kefang.ui.my.crop.CropActivity;
import com.talnoza.kefang.ui.my.head.UpdateHeadActivity;
import com.talnoza.kefang.ui.my.head.select.SelectUserHeadActivity;
import com.talnoza.kefang.ui.my.interest.SettingInterestActivity;
import com.talnoza.kefang.ui.my.photo.MyPhotoActivity;
import com.talnoza.kefang.ui.my.setting.UpdateNameActivity;
import com.talnoza.kefang.ui.my.setting.UserSettingActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile jobs of the my tab: the user shown, profile edits (nickname, signature, birthday,
 * address, interests), the avatar (taken, cropped, uploaded), the photo album and the QR codes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * Reads under the server state's lock, the same one every other server read in this class
     * takes, so it never sees a record halfway through an update.
     */
    private static String info(State.User user, String key) {
        synchronized (StandIn.server().state()) {
            return Json.str(user.info, key);
        }
    }

    @Test
    public void myTabShowsTheUser() {
        State.User me = AppDriver.login("我的名字");
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_MY);
        TextView name = main.findViewById(R.id.my_txt_name);
        // The name arrives after the user record loads, so it is polled; contentEquals compares
        // the String with the view's CharSequence.
        Sandbox.await("name shown", () -> me.name().contentEquals(name.getText()));
    }

    @Test
    public void nicknameAndSignatureAreEdited() {
        State.User me = AppDriver.login("旧昵称");
        // A plain main screen used only as the starting point for the IntentFactory intents.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.startActivity(IntentFactory.createUserSettingIntent(host, me.id));
        UserSettingActivity settings = AppDriver.follow(host, UserSettingActivity.class);

        AppDriver.click(settings, R.id.userSetting_view_name);
        // Peeked, not taken, so follow below still finds it, and kept so the name screen's result
        // can be sent back on it.
        Intent nameIntent = shadowOf(settings).peekNextStartedActivity();
        UpdateNameActivity name = AppDriver.follow(settings, UpdateNameActivity.class);
        ((EditText) name.findViewById(R.id.updateName_edt_name)).setText("新昵称");
        // with no network the request fails: the loading ends and the screen stays open
        ConnectivityManager cm = (ConnectivityManager) name.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the failing attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver.clickText(name, "完成");
        // With no network the attempt must fail quietly: the name screen stays open and no
        // CusProgressDialog is left showing.
        assertTrue(!name.isFinishing() && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CusProgressDialog && d.isShowing()));
        shadowOf(cm).setActiveNetworkInfo(online);
        AppDriver.clickText(name, "完成");
        // The retry with the network back must reach the server before the screen closes.
        Sandbox.await("nickname kept", () -> "新昵称".equals(info(me, "userName")));
        Sandbox.await("name screen closed", name::isFinishing);
        // Passes the name screen's result to settings, which is what refreshes the name row
        // checked next.
        shadowOf(settings).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(AppDriver.textOf(settings.findViewById(R.id.userSetting_view_name)).contains("新昵称"));

        AppDriver.click(settings, R.id.userSetting_view_sex);
        Intent sexIntent = shadowOf(settings).peekNextStartedActivity();
        com.talnoza.kefang.ui.user.sex.modify.SexChangeActivity sex =
                AppDriver.follow(settings, com.talnoza.kefang.ui.user.sex.modify.SexChangeActivity.class);
        // Choosing the woman item both returns a result to settings and stores the sex on the
        // server as "2".
        AppDriver.click(sex, R.id.item_sex_woman);
        shadowOf(settings).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        Sandbox.await("sex shown", () -> AppDriver.textOf(settings.findViewById(R.id.userSetting_view_sex)).contains("女"));
        Sandbox.await("sex kept", () -> "2".equals(info(me, "sex")));

        // The signature is edited on the same UpdateNameActivity, opened through a different
        // intent with an empty current signature, and uses its sign field.
        host.startActivity(IntentFactory.createUpdateSignIntent(host, ""));
        UpdateNameActivity sign = AppDriver.follow(host, UpdateNameActivity.class);
        ((EditText) sign.findViewById(R.id.updateName_edt_sign)).setText("今天也要开心");
        AppDriver.clickText(sign, "完成");
        Sandbox.await("signature kept", () -> "今天也要开心".equals(info(me, "userSign")));
        Sandbox.await("sign screen closed", sign::isFinishing);
        // The new signature also returns in the result intent under "userSigned".
        assertEquals("今天也要开心", shadowOf(sign).getResultIntent().getStringExtra("userSigned"));
    }

    @Test
    public void birthdayAndAddressAreChosenInPickers() {
        State.User me = AppDriver.login("选生日者");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.startActivity(IntentFactory.createUserSettingIntent(host, me.id));
        UserSettingActivity settings = AppDriver.follow(host, UserSettingActivity.class);

        AppDriver.click(settings, R.id.userSetting_view_birthday);
        // The date dialog that the birthday row opens.
        Dialog date = ShadowDialog.getLatestDialog();
        // 1995-03-08 on the year (from 1910), month and day wheels
        ViewGroup wheels = (ViewGroup) ((ViewGroup) date.findViewById(R.id.txt_right).getParent().getParent()).getChildAt(1);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(1995 - 1910);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(2);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(7);
        // The wheels count from 0: year item 85 is 1995 counted from 1910, month item 2 is March
        // and day item 7 is the 8th. The wheels are found by climbing two parents from the confirm
        // button and taking that group's second child, so they depend on that layout.
        AppDriver.click(date.findViewById(R.id.txt_right));
        // The stored birthday starts with the picked date; startsWith leaves room for anything
        // stored after it.
        Sandbox.await("birthday kept", () -> info(me, "birthday").startsWith("1995-03-08"));

        AppDriver.click(settings, R.id.userSetting_view_address);
        // Polls until a dialog other than the date picker is the latest one, which means the
        // address picker is up.
        Sandbox.await("address picker", () -> ShadowDialog.getLatestDialog() != date);
        // The address picker's default choice is confirmed as it stands.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));
        Sandbox.await("address kept", () -> !info(me, "locationAreaId").isEmpty());
        // The row shows the two area names the server stored, separated by two spaces.
        Sandbox.await("address shown", () -> AppDriver.textOf(settings.findViewById(R.id.userSetting_view_address))
                .contains(info(me, "areaAName") + "  " + info(me, "areaBName")));
        assertTrue("loading ended", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CusProgressDialog && d.isShowing()));

        // a fresh settings screen shows the birthday read back, with its own sign
        host.startActivity(IntentFactory.createUserSettingIntent(host, me.id));
        UserSettingActivity again = AppDriver.follow(host, UserSettingActivity.class);
        // A settings screen opened afterwards reads the birthday back from the server and shows it
        // with the sign derived from it.
        assertTrue(AppDriver.textOf(again.findViewById(R.id.userSetting_view_birthday)).contains("1995-03-08, 双鱼座"));
    }

    @Test
    public void interestsAreChosen() {
        State.User me = AppDriver.login("有兴趣者");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingInterestActivity.startWithText(host, "", 34);
        SettingInterestActivity interests = AppDriver.follow(host, SettingInterestActivity.class);
        ViewGroup tags = interests.findViewById(R.id.interest_layout_tags);
        // The labels load asynchronously; at least two are needed because two get clicked.
        Sandbox.await("interest labels", () -> tags.getChildCount() > 1);

        // Each click toggles a label's CheckBox, which the assertion on the first one confirms.
        AppDriver.click(tags.getChildAt(0));
        AppDriver.click(tags.getChildAt(1));
        assertTrue(((CheckBox) tags.getChildAt(0)).isChecked());
        AppDriver.click(interests, R.id.interest_txt_save);
        // The server must hold exactly the two chosen interests.
        Sandbox.await("interests kept", () -> {
            synchronized (StandIn.server().state()) {
                return me.favorites.size() == 2;
            }
        });
        Sandbox.await("closed", interests::isFinishing);

        // the my tab's chips and the interest screen opened again from the settings show the names
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_MY);
        // The names are read from the closed screen's labels, which are still in memory, and
        // compared in order with the chips.
        String first = ((CheckBox) tags.getChildAt(0)).getText().toString();
        String second = ((CheckBox) tags.getChildAt(1)).getText().toString();
        // textOf ends every text with a newline, so the match requires exactly these two chips in
        // this order.
        Sandbox.await("chips named", () -> AppDriver.textOf(main.findViewById(R.id.my_layout_label)).equals(first + "\n" + second + "\n"));
        main.startActivity(IntentFactory.createUserSettingIntent(main, me.id));
        UserSettingActivity settings = AppDriver.follow(main, UserSettingActivity.class);
        AppDriver.click(settings, R.id.rlInterest);
        ViewGroup again = AppDriver.follow(settings, SettingInterestActivity.class).findViewById(R.id.interest_layout_tags);
        Sandbox.await("interest labels again", () -> again.getChildCount() > 1);
        // The interest screen opened again from settings starts with both chosen labels checked.
        assertTrue(((CheckBox) again.getChildAt(0)).isChecked() && ((CheckBox) again.getChildAt(1)).isChecked());
    }

    @Test
    public void avatarIsTakenCroppedAndUploaded() throws IOException {
        State.User me = AppDriver.login("换头像者");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.startActivityForResult(IntentFactory.createUpdateHeadIntent(host, me.id, "", 1), 10);
        UpdateHeadActivity head = AppDriver.follow(host, UpdateHeadActivity.class);

        // The selector is opened directly on the head screen, not through its menu.
        head.openPhotoSelector();
        Intent selectIntent = shadowOf(head).peekNextStartedActivity();
        SelectUserHeadActivity select = AppDriver.follow(head, SelectUserHeadActivity.class);
        RecyclerView photos = select.findViewById(R.id.selectUserHead_recycle_photo);
        // The album's first row carries the camera entry, so one row is enough.
        Sandbox.await("album with the camera entry", () -> AppDriver.rows(photos) > 0);
        // The grid is laid out so that findViewHolderForAdapterPosition returns a holder for row
        // 0.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1920);
        AppDriver.click(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_select_item_camera));

        // the camera writes its picture where the capture intent asked
        Intent capture = shadowOf(select).getNextStartedActivity();
        // The camera is not run; the picture is written to the file named by the last path segment
        // of EXTRA_OUTPUT inside ImConstants.PHOTO_DIR.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        String name = ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        writePicture(new File(ImConstants.PHOTO_DIR, name));
        // RESULT_OK with no data intent, because the picture is already in the file the capture
        // named.
        shadowOf(select).receiveResult(capture, Activity.RESULT_OK, null);
        AppDriver.idle();

        // Peeked so the crop screen's result can be sent back to the selector on this intent.
        Intent cropIntent = shadowOf(select).peekNextStartedActivity();
        CropActivity crop = AppDriver.follow(select, CropActivity.class);
        AppDriver.click(crop, R.id.crop_txt_sure);
        Sandbox.await("cropped", crop::isFinishing);
        shadowOf(select).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The selector finishes after it uploads the cropped picture, and its result then goes
        // back to the head screen.
        Sandbox.await("uploaded", select::isFinishing);
        shadowOf(head).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Sandbox.await("avatar kept", () -> !info(me, "photo").isEmpty());
        // the photo is the 100 x 100 thumbnail, the large photo the cropped picture at its own size
        assertEquals(100, storedWidth(info(me, "photo")));
        assertTrue(storedWidth(info(me, "largePhoto")) > 100);
    }

    @Test
    public void albumPhotosAreAddedReorderedAndDeleted() throws IOException {
        State.User me = AppDriver.login("相册主");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.startActivity(IntentFactory.createMyPhotoIntent(host));
        MyPhotoActivity album = AppDriver.follow(host, MyPhotoActivity.class);

        // add: the picker returns two pictures
        ArrayList<PhotoBean> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two 64 x 64 PNGs written to the cache folder stand for the pictures the picker
            // returns.
            File file = new File(RuntimeEnvironmentFiles.dir(), "album" + i + ".png");
            writePicture(file);
            picked.add(new PhotoBean(0, file.getAbsolutePath()));
        }
        RecyclerView grid = album.findViewById(R.id.myPhoto_recycler);
        // The grid's add entry has to exist before the picker is opened.
        Sandbox.await("add entry", () -> AppDriver.rows(grid) > 0);
        // selectPhoto(null) starts the picker, and its answer is handed back under the
        // "photoSelect" extra.
        album.selectPhoto(null);
        Intent pick = shadowOf(album).getNextStartedActivity();
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photoSelect", picked));
        Sandbox.await("two photos kept", () -> {
            synchronized (StandIn.server().state()) {
                return me.photos.size() == 2;
            }
        });
        // Album ids in rank order, captured before the reorder for the checks that follow.
        String first = albumIdAt(me, 0), second = albumIdAt(me, 1);

        // reorder: a long press starts the edit mode, the drag moves the first photo behind the
        // second, a touch on the title ends it and sends the order
        host.startActivity(IntentFactory.createMyPhotoIntent(host));
        // A fresh screen lists the server's two photos plus the add entry, hence 3 rows.
        MyPhotoActivity again = AppDriver.follow(host, MyPhotoActivity.class);
        RecyclerView grid2 = again.findViewById(R.id.myPhoto_recycler);
        Sandbox.await("photos listed", () -> AppDriver.rows(grid2) == 3);
        // Laid out so the holder for row 0 exists.
        AppDriver.layout(grid2);
        grid2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_iv_image).performLongClick();
        ((com.talnoza.kefang.ui.my.photo.PhotoAdapter) grid2.getAdapter()).moveItem(0, 1);
        // A tap at (1, 1) on the title view ends edit mode, and that is what sends the new order.
        AppDriver.tap(again.findViewById(R.id.myPhoto_view), 1, 1);
        // After the move the ranks are swapped: the first photo now sits at rank 1 and the second
        // at rank 0.
        Sandbox.await("new order kept", () -> first.equals(albumIdAt(me, 1)) && second.equals(albumIdAt(me, 0)));

        // delete: the photo's delete mark, then the confirmation
        AppDriver.clickItemChild(grid2, 0, R.id.dynamic_layout_delete);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button));
        Sandbox.await("one photo left", () -> {
            synchronized (StandIn.server().state()) {
                return me.photos.size() == 1 && first.equals(albumIdAt(me, 0));
            }
        });
    }

    /** The width of the picture the server keeps under a file code. */
    private static int storedWidth(String code) {
        // Looks the code up in the server's file store and decodes its bytes to read the width.
        synchronized (StandIn.server().state()) {
            byte[] data = StandIn.server().state().area(standin.FileApi.Store.class).find(code).data;
            return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length).getWidth();
        }
    }

    /** The album id of the user's photo at a rank position (0-based) on the server. */
    private static String albumIdAt(State.User user, int index) {
        synchronized (StandIn.server().state()) {
            // Sorts a copy so the user's own list keeps its order; a photo with no rank sorts as
            // 0, and an index past the end yields "".
            java.util.List<com.google.gson.JsonObject> sorted = new ArrayList<>(user.photos);
            sorted.sort((a, b) -> Integer.compare(Json.integer(a, 0, "rank"), Json.integer(b, 0, "rank")));
            return index < sorted.size() ? Json.str(sorted.get(index), "albumId") : "";
        }
    }

    @Test
    public void myQrCodeIsShown() {
        State.User me = AppDriver.login("二维码主");
        MainActivity main = AppDriver.mainOnTab(AppDriver.TAB_MY);
        // The code icon opens the QR dialog fragment under the tag "qrCode".
        AppDriver.click(main, R.id.my_iv_code);
        QrCodeDialogFragment dialog = (QrCodeDialogFragment) main.getSupportFragmentManager().findFragmentByTag("qrCode");
        assertNotNull(dialog);
        Sandbox.await("code drawn", () -> dialog.getView() != null
                && standin.QrCodes.userCode(me.id).equals(qrText(dialog.getView().findViewById(R.id.qrcode_iv_code))));
    }

    @Test
    public void groupQrCodeIsShown() {
        State.User me = StandIn.newUser("群二维码主");
        State.User member = StandIn.newUser("群二维码成员");
        String groupId;
        // The group is created by a peer acting as the user, before the app logs in;
        // try-with-resources closes the peer before the login.
        try (com.talnoza.testing.Peer peer = StandIn.peer(me)) {
            com.google.gson.JsonArray items = new com.google.gson.JsonArray();
            items.add(member.id);
            groupId = Json.str(Json.obj(peer.request(1012, "CreateGroup", null, Json.obj("groupPhoto", "", "items", items)), "data"), "groupId");
        }
        // The app logs in only after the group exists.
        AppDriver.login(me);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as the group's settings screen shows it
        QrCodeDialogFragment dialog = new QrCodeDialogFragment();
        dialog.setGroupInfo(groupId, "二维码群", "");
        dialog.show(host.getSupportFragmentManager(), "groupQrCode");
        AppDriver.idle();
        Sandbox.await("group code drawn", () -> dialog.getView() != null
                && standin.QrCodes.groupCode(groupId).equals(qrText(dialog.getView().findViewById(R.id.qrcode_iv_code))));
    }

    /** The text of the QR code an image view shows (null for none: the layout's placeholder). */
    public static String qrText(ImageView view) {
        // A placeholder that is not a bitmap gives null, so a polling caller just tries again.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed an RGBLuminanceSource, and HybridBinarizer turns them into
        // the black-and-white matrix zxing reads.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)));
        try {
            // The first attempt lets zxing search the picture for the code's finder patterns.
            return new QRCodeReader().decode(code).getText();
        } catch (Exception e) {
            // zxing's search misses a few clean generated codes in a hundred: read the picture as the code alone
            try {
                // If both attempts fail, the method returns null and any polling caller tries
                // again on its next round.
                return new QRCodeReader().decode(code, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    private static void writePicture(File file) throws IOException {
        // Creates the target folder first, because the camera folder may not exist yet in a fresh
        // test run.
        file.getParentFile().mkdirs();
        // A 64 x 64 picture in a single colour; the PNG quality value does not matter, because PNG
        // is lossless.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x44, 0x88, 0xCC));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A folder for pictures the picker "found". */
    private static final class RuntimeEnvironmentFiles {
        /**
         * The application's cache folder, which exists in every Robolectric run without extra
         * permissions.
         */
        static File dir() {
            return org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        }
    }

    @Test
    public void aPhotoLeftAfterADeleteStillClosesOnATap() {
        State.User me = AppDriver.login("删后点图者");
        // Seeds two photos with ranks 1 and 2 straight into the server, with no upload.
        AppDriver.givePhotos(me, 2);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.startActivity(IntentFactory.createMyPhotoIntent(host));
        MyPhotoActivity album = AppDriver.follow(host, MyPhotoActivity.class);
        RecyclerView grid = album.findViewById(R.id.myPhoto_recycler);
        // Two photos plus the add entry make 3 rows.
        Sandbox.await("photos listed", () -> AppDriver.rows(grid) == 3);
        // Opens the preview on the first photo directly rather than through a grid click.
        album.previewPhoto(0);
        com.talnoza.kefang.ui.my.photo.PhotoDeleteActivity preview = AppDriver.follow(album, com.talnoza.kefang.ui.my.photo.PhotoDeleteActivity.class);

        // The delete mark and then the dialog's right button remove the previewed photo on the
        // server.
        AppDriver.click(preview, R.id.photoDelete_iv_delete);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button));
        Sandbox.await("one photo left", () -> {
            synchronized (StandIn.server().state()) {
                return me.photos.size() == 1;
            }
        });
        ViewGroup pager = preview.findViewById(R.id.photoDelete_pager);
        // The pager must shrink to the one remaining photo while the preview stays open.
        Sandbox.await("remaining photo shown", () -> pager.getChildCount() == 1 && !preview.isFinishing());
        // a tap on the photo left closes the preview
        AppDriver.click(pager.getChildAt(0));
        assertTrue(preview.isFinishing());
    }
}
