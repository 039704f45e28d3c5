/*
 * Reads phone numbers from the device contacts, opens or sends SMS messages, and requests runtime
 * permissions, all through static helpers that share no state beyond two precompiled patterns.
 * loadContacts walks the contacts Phone table and normalizes each number. It drops blanks, the
 * user's own number and duplicates before building contact beans. For direct sending,
 * registerActionReceiver yields a PendingIntent for an action and registers a receiver for it, and
 * sendMultipartSms passes such intents with the split text. unregisterActionReceiver releases that
 * receiver. requestPermissions toasts each refusal and calls back once the request stream
 * completes.
 */
package com.talnoza.kefang.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.IMMobileContactBean;
import com.talnoza.kefang.util.PasswordValidator;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSmsHelper {
    //取出手机联系人
    public static List<IMMobileContactBean> loadContacts(String imMobile, Context context,final ContactLoadCallback callback) {
        // The column order here fixes the indexes read below (0 name, 1 number, 2 photo id, 3
        // contact id), so reordering this array means changing those reads too.
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

        // Holds every normalized number already accepted, so a number stored on several rows or
        // contacts yields one bean. The contains check is a linear scan per row.
        List<String> mobileList = new ArrayList<String>();
        List<IMMobileContactBean> localContacts = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        try {

            //查询联系人数据
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);
            // A null or empty cursor reports onFailed and the method returns the empty list. The
            // callback must be non-null whenever this branch or the catch below can run.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // Null comes back for an empty number, for the user's own number, or when
                    // formatting throws; any of these skips the row.
                    final String mobile = normalizeContactPhone(cursor.getString(1), imMobile);
                    if (TextUtils.isEmpty(mobile) || mobileList.contains(mobile)) {
                        continue;
                    }
                    mobileList.add(mobile);

                    IMMobileContactBean contacts = new IMMobileContactBean();
                    String name = cursor.getString(0);
                    Long id = cursor.getLong(3);
                    long photoid = cursor.getLong(2);
                    String photoUri = "";
                    if (photoid > 0) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                        photoUri = uri.toString();
                    } else {
                        Uri uri = Uri.parse("res:///2131492963");
                        photoUri = uri.toString();
                    }
                    contacts.setName(name);
                    // Spaces and dashes are removed from the stored phone, while the duplicate
                    // check above compared the value before this stripping.
                    contacts.setPhone(mobile.replaceAll(" ", "").replaceAll("-", ""));
                    contacts.setContactPhoto(photoUri);
                    localContacts.add(contacts);
                }
                cursor.close();
            } else {
                callback.onFailed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed();
        }
        return localContacts;
    }
    /**
     * Strips spaces, then compares with imMobile before any formatting, so the user's own number
     * is left out only when it matches in that raw form. Otherwise the value goes to
     * PasswordValidator.formatPhone, and an exception there also yields null.
     */
    private static String normalizeContactPhone(String value, String imMobile){
        if (!TextUtils.isEmpty(value)){
            try {
                String mobile = value.replace(" ", "");
                if (mobile.equals(imMobile)){
                    return null;
                }
                return PasswordValidator.formatPhone(mobile);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Whole-string pattern: an optional "86" or "+86" followed by an 11-digit number starting with
     * 1, e.g. "+8613800138000" or "13800138000".
     */
    static Pattern sPattern = Pattern.compile("^((\\+{0,1}86){0,1})1[0-9]{10}");
    static Pattern sPrefixPattern = Pattern.compile("^((\\+{0,1}86){0,1})");
    /**
     * Throws unless the whole input matches sPattern, then deletes the prefix matched by the
     * anchored sPrefixPattern. "+8613800138000" becomes "13800138000", and a bare "13800138000"
     * matches an empty prefix and comes back unchanged.
     */
    protected static String stripCountryCode(String phoneNum) throws Exception {
        Matcher matcher = sPattern.matcher(phoneNum);
        if (!matcher.matches())
            throw new Exception("The format of phoneNum " + phoneNum + "  is not correct!Please correct it");
        matcher = sPrefixPattern.matcher(phoneNum);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Only opens the SMS app prefilled with recipient and body; nothing is sent until the user
     * acts there. startActivity throws ActivityNotFoundException when no app handles smsto.
     */
    public static void openSmsComposer(Context context, String phone, String body) {
        Uri smsUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }


    /**
     * 注册广播监听器
     * @param receiver 消息接收器
     * @param action  消息Action
     * @return  PendingIntent(用于发送短信，需要传入Broadcast)
     */
    public static PendingIntent registerActionReceiver(Context context, BroadcastReceiver receiver, String action){
        // Request code 0 with the same action string resolves to the same PendingIntent on
        // repeated calls, so one receiver per action observes every result.
        PendingIntent pntIntent = PendingIntent.getBroadcast(context,0, new Intent(action),0);
        // The receiver stays registered until unregisterActionReceiver is called with it.
        context.registerReceiver(receiver, new IntentFilter(action));
        return pntIntent;

    }

    /**
     * 移除广播监听器
     * @param receiver 消息接收器
     */
    public static void unregisterActionReceiver(Context context,BroadcastReceiver receiver){
        // A null receiver is ignored. Unregistering a receiver that is not registered makes
        // Context throw IllegalArgumentException.
        if (receiver != null){
            context.unregisterReceiver(receiver);
        }
    }


    /***
     * 发送长短信息（文本过长会拆成多条短信发送）
     */
    public static void sendMultipartSms(
            String phoneNumber,
            String messageText,
            PendingIntent sentPI,
            PendingIntent deliveredPI){

        SmsManager smsManager = SmsManager.getDefault();

        // divideMessage splits the text into parts that each fit one SMS, so short text gives a
        // single part.
        ArrayList<String> parts =  smsManager.divideMessage(messageText);

        ArrayList<PendingIntent> sentIntents = new ArrayList<>();
        sentIntents.add(sentPI);

        ArrayList<PendingIntent> deliveredIntents = new ArrayList<>();
        deliveredIntents.add(deliveredPI);


        // A null service-center address makes the platform use the default one.
        smsManager.sendMultipartTextMessage(phoneNumber,null,
                parts,sentIntents,deliveredIntents);
    }

    /***
     * 请求权限，被拒绝的权限会提示用户
     */
    public static void requestPermissions(final Activity activity,String[] permissions,final PermissionCallback callback){
        try{
            // RxPermissions emits one Permission per requested name. onComplete runs after all
            // answers whether granted or not, so the callback does not imply a grant. An error
            // only logs and never reaches the callback.
            new RxPermissions(activity)
                    .requestEach(permissions).subscribe(new Observer<Permission>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Permission permission) {
                    if (! permission.granted){
                        ToastUtil.showShort(activity,"用户拒绝了"+permission.name+"权限");
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                    Logger.warn("error", "----error-----" + e.getLocalizedMessage());

                }

                @Override
                public void onComplete() {
                    if (callback != null){
                        callback.onCompleted();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Signals only that the permission requests finished, never which were granted.
     */
    public interface PermissionCallback{
        void onCompleted();
    }

    /**
     * Called when the contact query finds no rows or throws; loadContacts still returns a list in
     * both cases.
     */
    public interface ContactLoadCallback{
        void onFailed();
    }
}
