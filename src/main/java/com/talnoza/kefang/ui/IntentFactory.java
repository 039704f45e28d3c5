/*
 * Builds explicit Intents for the app's screens. Each static method names one target activity
 * class and copies its arguments into extras under string keys, and the receiving activity must
 * read those keys with the same value type. The methods keep no state and return the Intent
 * without launching it, so the caller chooses startActivity or startActivityForResult. cropImage
 * and startDynamicInfo instead pass their arguments to a static helper on the target screen, and
 * createImagesDetailIntent also reads the current user id from the IM client singleton.
 */
package com.talnoza.kefang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.activity.ImagesDetailActivity;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.bean.http.SetBaseInfoRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListResponse;
import com.talnoza.kefang.ui.find.dynamic.info.AttentionDynamicInfoActivity;
import com.talnoza.kefang.ui.find.dynamic.info.BaseDynamicInfoActivity;
import com.talnoza.kefang.ui.find.dynamic.notify.DynamicNotifyActivity;
import com.talnoza.kefang.ui.find.dynamic.preview.DynamicPreviewActivity;
import com.talnoza.kefang.ui.find.dynamic.publish.PublishDynamicActivity;
import com.talnoza.kefang.ui.find.dynamic.user.MyDynamicActivity;
import com.talnoza.kefang.ui.login.LoginActivity;
import com.talnoza.kefang.ui.login.LoginCodeActivity;
import com.talnoza.kefang.ui.login.LoginPsdActivity;
import com.talnoza.kefang.ui.login.forgetpsd.FoundPassword2Activity;
import com.talnoza.kefang.ui.login.forgetpsd.FoundPassword3Activity;
import com.talnoza.kefang.ui.login.forgetpsd.FoundPasswordActivity;
import com.talnoza.kefang.ui.login.setting.RegisterSettingMustActivity;
import com.talnoza.kefang.ui.login.setting.RegisterSettingOptionalActivity;
import com.talnoza.kefang.ui.my.card.BusinessCardActivity;
import com.talnoza.kefang.ui.my.crop.CropActivity;
import com.talnoza.kefang.ui.my.head.UpdateHeadActivity;
import com.talnoza.kefang.ui.my.head.select.SelectUserHeadActivity;
import com.talnoza.kefang.ui.my.photo.MyPhotoActivity;
import com.talnoza.kefang.ui.my.photo.PhotoDeleteActivity;
import com.talnoza.kefang.ui.my.setting.UpdateNameActivity;
import com.talnoza.kefang.ui.my.setting.UpdateUserOptionalActivity;
import com.talnoza.kefang.ui.my.setting.UserSettingActivity;
import com.talnoza.kefang.ui.my.wallet.MyWalletActivity;
import com.talnoza.kefang.ui.my.wallet.pocketmony.PocketMoneyInfoActivity;
import com.talnoza.kefang.ui.my.wallet.pocketmony.PocketMoneyListActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.redpacket.record.RedPacketRecordActivity;
import com.talnoza.kefang.ui.setting.SystemSettingActivity;
import com.talnoza.kefang.ui.setting.about.FeedBackActivity;
import com.talnoza.kefang.ui.setting.auth.RealNameAuthActivity;
import com.talnoza.kefang.ui.setting.help.HelperActivity;
import com.talnoza.kefang.ui.setting.notify.NotifySettingActivity;
import com.talnoza.kefang.ui.setting.pricacy.AllowStrangerSeeDynamicActivity;
import com.talnoza.kefang.ui.setting.pricacy.FindMeTypeActivity;
import com.talnoza.kefang.ui.setting.pricacy.NotSeeDynamicActivity;
import com.talnoza.kefang.ui.setting.pricacy.PrivacyActivity;
import com.talnoza.kefang.ui.setting.safe.AccountAndSafeActivity;
import com.talnoza.kefang.ui.setting.safe.UpdateLoginPasswordActivity;
import com.talnoza.kefang.ui.setting.safe.paypsd.PayPasswordTypeActivity;
import com.talnoza.kefang.ui.setting.safe.paypsd.SetPayPasswordActivity;
import com.talnoza.kefang.ui.setting.safe.paypsd.UpdatePayPasswordActivity;
import com.talnoza.kefang.ui.user.blacklist.BlackListActivity;
import com.talnoza.kefang.ui.user.sex.modify.SexChangeActivity;
import com.talnoza.kefang.ui.web.WebViewActivity;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoSelect;
import com.rennemex.PhotoSelectActivity2;
import com.talnoza.photoselect.preview.PreviewPhotoActivity;

import java.util.ArrayList;
import java.util.Date;

public class IntentFactory {

    /**
     * Log lines from this class carry this tag, not the class name.
     */
    private static final String TAG = "IntentUtils";

    /**
     * The PhotoSelect goes under the photoSelect key. String concatenation in the log line calls
     * its toString, and a null value logs as null.
     */
    public static Intent createPhotoSelectIntent(Context context, String key, PhotoSelect photoSelect) {
        Intent intent = new Intent(context, PhotoSelectActivity2.class);
        Logger.verbose(TAG, "set extra :" + photoSelect);
        intent.putExtra("photoSelect", photoSelect);
        return intent;
    }

    /**
     * Same as createPhotoSelectIntent, with the extra int type added for the picker.
     */
    public static Intent createPhotoSelectIntentWithType(Context context, String key, PhotoSelect photoSelect,int type) {
        Intent intent = new Intent(context, PhotoSelectActivity2.class);
        Logger.verbose(TAG, "set extra :" + photoSelect);
        intent.putExtra("type",type);
        intent.putExtra("photoSelect", photoSelect);
        return intent;
    }

    /**
     * The two preview builders target the same activity but use different list keys: previewPhoto
     * here, and selectPhoto with maxSelectSize in the next method. In both, the int argument goes
     * under currentIndex.
     */
    public static Intent createPreviewPhotoIntent(Context context, ArrayList<PhotoBean> photoBeanArrayList, int color) {
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putParcelableArrayListExtra("previewPhoto", photoBeanArrayList);
        intent.putExtra("currentIndex", color);
        return intent;
    }

    public static Intent createPreviewSelectedPhotoIntent(Context context, ArrayList<PhotoBean> selectPhotoList,
                                                          int selectPhotoListIndex, int maxSelectSize) {
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putParcelableArrayListExtra("selectPhoto", selectPhotoList);
        intent.putExtra("currentIndex", selectPhotoListIndex);
        intent.putExtra("maxSelectSize", maxSelectSize);
        return intent;
    }

    /**
     * Opens the crop screen directly through CropActivity.start; no Intent is returned.
     */
    public static void cropImage(Activity activity, String sourcePath, String outputPath, int actionType) {
        CropActivity.start(activity, sourcePath, outputPath, actionType);
    }


    public static Intent createLoginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    public static Intent createLoginPsdIntent(Context context, String phone) {
        Intent intent = new Intent(context, LoginPsdActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    /**
     * timer is added only when timerValue is zero or more. For example, -1 leaves the key absent
     * so the receiver falls back to its own default, while 0 is sent as 0.
     */
    public static Intent createLoginCodeIntent(Context context, String phone, long timerValue, boolean hasPassword) {
        Intent intent = new Intent(context, LoginCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("hasLoginPassword", hasPassword);
        if(timerValue>=0) intent.putExtra("timer", timerValue);
        return intent;
    }

    /**
     * Only the token and accountType are placed. accountType is an int stored under userId, so the
     * receiver must read userId with getIntExtra; phone is not put into the Intent.
     */
    public static Intent createRegisterSettingMustIntent(Context context, String phone, int accountType, String token) {
        Intent intent = new Intent(context, RegisterSettingMustActivity.class);
        intent.putExtra("tokenVal", token);
        intent.putExtra("userId", accountType);
        return intent;
    }

    /**
     * The phone argument is stored under tokenVal, the key the previous builder uses for the
     * token. data must be Parcelable or Serializable for this putExtra call to compile.
     */
    public static Intent createRegisterSettingOptionalIntent(Context context, String phone, SetBaseInfoRequest data) {
        Intent intent = new Intent(context, RegisterSettingOptionalActivity.class);
        intent.putExtra("tokenVal", phone);
        intent.putExtra("data", data);
        return intent;
    }

    public static Intent createWebViewIntent(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        return intent;
    }

    public static Intent createMainIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }

    public static Intent createFoundPasswordIntent(Context context) {
        Intent intent = new Intent(context, FoundPasswordActivity.class);
        return intent;
    }

    /**
     * token travels under userId and hintPassword under isLogin. isPayPassword is the only extra
     * that tells this Intent apart from createFoundPassword2LoginIntent.
     */
    public static Intent createFoundPassword2Intent(Context context, String phone, String token, boolean hintPassword, boolean isSetPayPassword) {
        Intent intent = new Intent(context, FoundPassword2Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", token);
        intent.putExtra("isLogin", hintPassword);
        intent.putExtra("isPayPassword", isSetPayPassword);
        return intent;
    }

    /**
     * Leaves out isPayPassword, so FoundPassword2Activity reads that boolean's default value.
     */
    public static Intent createFoundPassword2LoginIntent(Context context, String phone, String token, boolean hintPassword) {
        Intent intent = new Intent(context, FoundPassword2Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", token);
        intent.putExtra("isLogin", hintPassword);
        return intent;
    }

    public static Intent createFoundPassword3Intent(Context context, String phone, String token) {
        Intent intent = new Intent(context, FoundPassword3Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", token);
        return intent;
    }

    public static Intent createPublishDynamicIntent(Context context) {
        Intent intent = new Intent(context, PublishDynamicActivity.class);
        return intent;
    }

    /**
     * source_type is fixed at 1 here. createPublishDynamicIntent sets no source_type, so the
     * receiver sees its default for that key.
     */
    public static Intent createPublishDynamicWithImagesIntent(Context context, String content, ArrayList<String> images) {
        Intent intent = new Intent(context, PublishDynamicActivity.class);
        intent.putExtra("source_type", 1);
        intent.putExtra("content", content);
        intent.putStringArrayListExtra("imgPath", images);
        return intent;
    }

    /**
     * isInfoContent is sent as given; the reply builder below always sends false.
     */
    public static Intent createAttentionDynamicInfoIntent(Context context, int dynamicListPosition, UserDynamic userDynamic, boolean isInfoContent) {
        Intent intent = new Intent(context, AttentionDynamicInfoActivity.class);
        intent.putExtra("dynamicListPosition", dynamicListPosition);
        intent.putExtra("dynamicInfo", userDynamic);
        intent.putExtra("dynamicInfoContent", isInfoContent);
        return intent;
    }

    /**
     * Adds the user id and name being replied to, and fixes dynamicInfoContent to false.
     */
    public static Intent createAttentionDynamicReplyIntent(Context context, int dynamicListPosition, UserDynamic userDynamic,
                                                           String replyUserId, String replyUserName) {
        Intent intent = new Intent(context, AttentionDynamicInfoActivity.class);
        intent.putExtra("dynamicListPosition", dynamicListPosition);
        intent.putExtra("dynamicInfo", userDynamic);
        intent.putExtra("dynamicReplyAtUserId", replyUserId);
        intent.putExtra("dynamicReplyAtUserName", replyUserName);
        intent.putExtra("dynamicInfoContent", false);
        return intent;
    }

    /**
     * Hands all arguments to BaseDynamicInfoActivity.startAttentionDynamicById instead of
     * returning an Intent.
     */
    public static void startDynamicInfo(Activity activity, String dynamicId, String userId, String replyUserName, int cmtId){
        BaseDynamicInfoActivity.startAttentionDynamicById(activity, dynamicId, userId, replyUserName, cmtId);
    }

    /**
     * The ArrayList is sent through putExtra's Serializable overload, so each image element must
     * also be serializable when the extras are written. The key dynamicInfo holds a UserDynamic in
     * the attention builders but a list here.
     */
    public static Intent createDynamicPreviewIntent(Context context, int position,ArrayList<UserDynamic.ImageListBean> mDynamicImg, int index, boolean isFromDynamic) {
        Intent intent = new Intent(context, DynamicPreviewActivity.class);
        intent.putExtra("dynamicInfo", mDynamicImg);
        intent.putExtra("dynamicImageIndex", index);
        intent.putExtra("fromDynamicList", isFromDynamic);
        intent.putExtra("dynamicListPosition", position);
        return intent;
    }

    public static Intent createDynamicNotifyIntent(Context context, boolean onlyNotReadTag) {
        Intent intent = new Intent(context, DynamicNotifyActivity.class);
        intent.putExtra("dynamicNotifyOnlyNotRead", onlyNotReadTag);
        return intent;
    }

    /**
     * searchByCID is stored under search_by_phone.
     */
    public static Intent createBusinessCardIntent(Context context, int type, String userId, boolean searchByCID) {
        Intent intent = new Intent(context, BusinessCardActivity.class);
        intent.putExtra("businessType", type);
        intent.putExtra("userId", userId);
        intent.putExtra("search_by_phone", searchByCID);
        return intent;
    }

    /**
     * businessType is fixed at 1 and groupId is added; search_by_phone is not set.
     */
    public static Intent createGroupBusinessCardIntent(Context context, String groupId, String userId) {
        Intent intent = new Intent(context, BusinessCardActivity.class);
        intent.putExtra("businessType", 1);
        intent.putExtra("userId", userId);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    public static Intent createUserSettingIntent(Context context, String userInfo) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        intent.putExtra("data",userInfo);
        return intent;
    }

    /**
     * isBoy is sent as a boolean under sex, while createSexChangeIntent sends an int under the
     * same key to another activity.
     */
    public static Intent createMyDynamicIntent(Context context, String userId, String userName, String userHead, boolean isBoy, String dynamicUrl, boolean myDynamic, boolean fromBusinessCard) {
        Intent intent = new Intent(context, MyDynamicActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("name",userName);
        intent.putExtra("userHead",userHead);
        intent.putExtra("sex",isBoy);
        intent.putExtra("dynamicBackground",dynamicUrl);
        intent.putExtra("isMyDynamic",myDynamic);
        intent.putExtra("isFromBusinessCard",fromBusinessCard);
        return intent;
    }

    /**
     * This Intent, createMyPhotoListIntent and createMyPhotoPickIntent are identical: same target
     * and no extras, so the receiver cannot tell which one was used.
     */
    public static Intent createMyPhotoIntent(Context context) {
        Intent intent = new Intent(context, MyPhotoActivity.class);
        return intent;
    }

    public static Intent createPhotoDeleteIntent(Context context, int currentIndex , ArrayList<PhotoBean> photoBeans, String userId) {
        Intent intent = new Intent(context, PhotoDeleteActivity.class);
        intent.putExtra("currentIndex", currentIndex);
        intent.putExtra("userId", userId);
        intent.putParcelableArrayListExtra("photoDeleteList", photoBeans);
        return intent;
    }

    public static Intent createMyPhotoListIntent(Context context) {
        Intent intent = new Intent(context, MyPhotoActivity.class);
        return intent;
    }

    public static Intent createMyPhotoPickIntent(Context context) {
        Intent intent = new Intent(context, MyPhotoActivity.class);
        return intent;
    }

    public static Intent createSystemSettingIntent(Context context){
        Intent intent = new Intent(context, SystemSettingActivity.class);
        return intent;
    }

    public static Intent createMyWalletIntent(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        return intent;
    }

    public static Intent createUpdateHeadIntent(Context context, String userId, String userHead, int checkType) {
        Intent intent = new Intent(context, UpdateHeadActivity.class);
        intent.putExtra("userHead", userHead);
        intent.putExtra("userId", userId);
        intent.putExtra("type", checkType);
        return intent;
    }

    /**
     * sex is an int here.
     */
    public static Intent createSexChangeIntent(Context context, int sex) {
        Intent intent = new Intent(context, SexChangeActivity.class);
        intent.putExtra("sex", sex);
        return intent;
    }

    /**
     * maxSelectPhotoNum is fixed at 1, so the picker allows a single head image.
     */
    public static Intent createSelectUserHeadIntent(Context context, String title) {
        Intent intent = new Intent(context, SelectUserHeadActivity.class);
        intent.putExtra("maxSelectPhotoNum", 1);
        intent.putExtra("title", title);
        return intent;
    }

    public static Intent createUpdateNameIntent(Context context, String userName) {
        Intent intent = new Intent(context, UpdateNameActivity.class);
        intent.putExtra("name", userName);
        return intent;
    }

    /**
     * Targets the same activity as createUpdateNameIntent. It differs only by type set to 1 and by
     * the userSigned key in place of name.
     */
    public static Intent createUpdateSignIntent(Context context, String userSigned) {
        Intent intent = new Intent(context, UpdateNameActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("userSigned", userSigned);
        return intent;
    }

    /**
     * Date is Serializable, so it travels through putExtra's Serializable overload. isBirthday set
     * to true sets this Intent apart from createUpdateUserOptionalIntent, which sends no
     * isBirthday.
     */
    public static Intent createBirthdayIntent(Context context, Date birthday) {
        Intent intent = new Intent(context, UpdateUserOptionalActivity.class);
        intent.putExtra("isBirthday", true);
        intent.putExtra("birthday", birthday);
        return intent;
    }

    /**
     * type and title travel under the generic keys data1 and data2.
     */
    public static Intent createUpdateUserOptionalIntent(Context context, String type, String title) {
        Intent intent = new Intent(context, UpdateUserOptionalActivity.class);
        intent.putExtra("data1", type);
        intent.putExtra("data2", title);
        return intent;
    }

    public static Intent createAccountAndSafeIntent(Context context) {
        Intent intent = new Intent(context, AccountAndSafeActivity.class);
        return intent;
    }

    /**
     * isHin is stored under hasNotLoginPassword.
     */
    public static Intent createUpdateLoginPasswordIntent(Context context, boolean isHin, String phone) {
        Intent intent = new Intent(context, UpdateLoginPasswordActivity.class);
        intent.putExtra("hasNotLoginPassword", isHin);
        intent.putExtra("phone", phone);
        return intent;
    }

    public static Intent createPayPasswordTypeIntent(Context context, String phone) {
        Intent intent = new Intent(context, PayPasswordTypeActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    /**
     * forgetPsd is stored under forgetPayPassword.
     */
    public static Intent createUpdatePayPasswordIntent(Context context, boolean forgetPsd, String phone) {
        Intent intent = new Intent(context, UpdatePayPasswordActivity.class);
        intent.putExtra("forgetPayPassword", forgetPsd);
        intent.putExtra("phone", phone);
        return intent;
    }

    /**
     * isForgetPwd is stored under isResetPayPassword.
     */
    public static Intent createSetPayPasswordIntent(Context context, String phone, boolean isForgetPwd) {
        Intent intent = new Intent(context, SetPayPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("isResetPayPassword", isForgetPwd);
        return intent;
    }

    public static Intent createRealNameAuthIntent(Context context) {
        Intent intent = new Intent(context, RealNameAuthActivity.class);
        return intent;
    }

    public static Intent createNotifySettingIntent(Context context) {
        Intent intent = new Intent(context, NotifySettingActivity.class);
        return intent;
    }

    public static Intent createPrivacyIntent(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        return intent;
    }

    public static Intent createAllowStrangerSeeDynamicIntent(Context context, String type) {
        Intent intent = new Intent(context, AllowStrangerSeeDynamicActivity.class);
        intent.putExtra("allowStrangerSeeDynamic", type);
        return intent;
    }

    public static Intent createFindMeTypeIntent(Context context, String type) {
        Intent intent = new Intent(context, FindMeTypeActivity.class);
        intent.putExtra("findMeType", type);
        return intent;
    }

    public static Intent createNotSeeDynamicIntent(Context context, int intValue) {
        Intent intent = new Intent(context, NotSeeDynamicActivity.class);
        intent.putExtra("notSeeDynamic", intValue);
        return intent;
    }

    public static Intent createBlackListIntent(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        return intent;
    }

    public static Intent createHelperIntent(Context context) {
        Intent intent = new Intent(context, HelperActivity.class);
        return intent;
    }

    public static Intent createFeedBackIntent(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        return intent;
    }

    public static Intent createPocketMoneyListIntent(Context context) {
        Intent intent = new Intent(context, PocketMoneyListActivity.class);
        return intent;
    }

    /**
     * pocketMoney must be Parcelable or Serializable for this putExtra overload to resolve.
     */
    public static Intent createPocketMoneyInfoIntent(Context context, PocketMoneyListResponse.PocketMoney pocketMoney) {
        Intent intent = new Intent(context, PocketMoneyInfoActivity.class);
        intent.putExtra("pocketMoney", pocketMoney);
        return intent;
    }

    /**
     * Gathers every value into a Bundle first and then copies it in with putExtras. mLoginId is
     * read from ImClient at call time, so it reflects the user logged in when the Intent is built.
     * The image list must hold Parcelable messages, and x, y, w and h go in as four separate ints.
     */
    public static Intent createImagesDetailIntent(Context context, int position, ArrayList<IMChatMessage> mImageList, int mImageX, int mImageY, int mImageW, int mImageH) {
        Bundle bundle = new Bundle();
        bundle.putString("mLoginId", ImClient.getInstance().getUserId());
        bundle.putParcelableArrayList("INTENT_IMAGE_URL_TAG", mImageList);
        bundle.putInt("INTENT_IMAGE_POSITION", position);
        bundle.putInt("INTENT_IMAGE_X_TAG", mImageX);
        bundle.putInt("INTENT_IMAGE_Y_TAG", mImageY);
        bundle.putInt("INTENT_IMAGE_W_TAG", mImageW);
        bundle.putInt("INTENT_IMAGE_H_TAG", mImageH);

        Intent intent = new Intent(context, ImagesDetailActivity.class);
        intent.putExtras(bundle);
        // setFlags replaces any flags already set, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // Context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * b is stored under isFromRedPacketInfo.
     */
    public static Intent createRedPacketRecordIntent(Context context, boolean b) {
        Intent intent = new Intent(context, RedPacketRecordActivity.class);
        intent.putExtra("isFromRedPacketInfo",b);
        return intent;
    }
}
