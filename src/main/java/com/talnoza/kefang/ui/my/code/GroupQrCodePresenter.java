/*
 * Shows a group's QR card. It first fills the view with the group photo and name it was given,
 * then posts the group id to the QR info endpoint. On success it passes the returned QR text and
 * photo to the inherited encoder and overwrites the head image and name with the server's values.
 * It reuses the base presenter's view wiring and QR rendering but overrides createModel and
 * loadUserInfo, so no user repository is built or read.
 */
package com.talnoza.kefang.ui.my.code;

import android.support.annotation.NonNull;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.QcCodeBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GroupQrCodePresenter extends QrCodePresenter {
    private static final String TAG = "MyGroupQrCodePresenter";
    private String groupId ;
    private String groupName;
    private String groupPhoto;

    /**
     * Runs from the base constructor before groupId, groupName and groupPhoto are assigned, so it
     * may use only the view.
     */
    @Override
    protected void createModel() {
        view.setTitle("群二维码");
    }
    public GroupQrCodePresenter(QrCodeContract.QrCodeView view,String group,String groupName,String groupPhoto ) {
        super(view);
        this.groupId = group;
        this.groupName = groupName;
        this.groupPhoto = groupPhoto;
    }

    @Override
    public void loadUserInfo() {
        view.showHeadImage(groupPhoto,true);
        view.setGroupName(groupName);
        Map<String,String> map = buildParams();
        RetrofitManager.getInstance().createService(QrCodeApi.class)
                .fetchGroupQrCode(ApiUrls.qrCodeInfoUrl,map, RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.networkIoMain(view.getContext()))
                .subscribe(new BaseApiSubscriber() {
                    @Override
                    protected void onHandlerSuccess(ApiResult data) {
                        // The success payload is cast to QcCodeBean, the type that QrCodeApi
                        // declares for this call.
                        QcCodeBean bean = (QcCodeBean) data;
                        handleQrCode(bean);

                    }
                });
    }
    @NonNull
    private Map<String,String> buildParams(){
        Map<String,String> map = new HashMap<>();
        map.put("keyId",groupId);
        // qrType is sent as the fixed string "2" alongside the group id, and the headers come from
        // the current IM user name.
        map.put("qrType","2");
        return map;
    }
    protected void handleQrCode(QcCodeBean bean){
        Logger.verbose(TAG,"----"+bean);
        loadQrCode(bean.qrCode,bean.photo);
        view.showHeadImage(bean.photo,true);
        view.setGroupName(bean.name);
    }
    interface QrCodeApi{
        @FormUrlEncoded
        @POST
        Observable<QcCodeBean> fetchGroupQrCode(@Url String url,
                                       @FieldMap Map<String,String> map,
                                       @HeaderMap HashMap<String, String> headers);

    }
}
