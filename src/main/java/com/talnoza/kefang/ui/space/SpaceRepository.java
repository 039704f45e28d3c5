/*
 * Data source for the personal space: it wraps the space HTTP endpoints and the local cache of
 * spaces, decorates and labels. Each network method creates the SpaceApi Retrofit service and
 * posts to a URL from ApiUrls, with headers built from the token. Most of them then compose an
 * RxTransformers transformer. getSpaceBaseInfo, updateDecorateLabel and getSpaceLabInfo return the
 * bare Observable, and insertDecorate returns a Call. On the cache side, saveSpaceBaseInfo splits
 * a GetSpaceBaseInfoResponse into a SpaceTable plus decorate and label rows, and loadLocalSpace
 * rebuilds a response from those rows.
 */
package com.talnoza.kefang.ui.space;

import android.content.Context;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.imkit.bean.SpaceSet;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.SpaceTable;
import com.talnoza.imkit.db.cache.SpaceOperator;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.friend.AddAttentionRequest;
import com.talnoza.kefang.bean.http.friend.DeleteAttentionRequest;
import com.talnoza.kefang.bean.http.friend.GetAttentionResponse;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.ExitEnterSpaceRequest;
import com.talnoza.kefang.bean.http.space.GetAllDecorateTypeInfoResponse;
import com.talnoza.kefang.bean.http.space.GetDecorateAngImgInfoResponse;
import com.talnoza.kefang.bean.http.space.GetDecorateInfoRequest;
import com.talnoza.kefang.bean.http.space.GetDecorateInfoResponse;
import com.talnoza.kefang.bean.http.space.GetSpaceBaseInfoRequest;
import com.talnoza.kefang.bean.http.space.GetSpaceBaseInfoResponse;
import com.talnoza.kefang.bean.http.space.GetSpaceLabInfoResponse;
import com.talnoza.kefang.bean.http.space.InsertDecorateRequest;
import com.talnoza.kefang.bean.http.space.InsertDecorateResponse;
import com.talnoza.kefang.bean.http.space.SpacePraiseRequest;
import com.talnoza.kefang.bean.http.space.UpdateDecorateLabelRequest;
import com.talnoza.kefang.bean.http.space.UpdateSpaceLabelRequest;
import com.talnoza.kefang.db.DecorateInfoDb;
import com.talnoza.kefang.db.SpaceLabInfoDb;
import com.talnoza.kefang.db.bean.DecorateInfoTable;
import com.talnoza.kefang.db.decorate.size.DecorateSize;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 空间基础数据类
 */

public class SpaceRepository {

    /**
     * 获取空间信息
     *
     * @param request 请求参数
     * @param token 身份凭证
     * @return 空间信息
     */
    public Observable<GetSpaceBaseInfoResponse> getSpaceBaseInfo(GetSpaceBaseInfoRequest request, String token) {
        // No scheduler transformer is composed here, so the caller decides which threads it
        // subscribes and observes on.
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .getSpaceBaseInfo(ApiUrls.getSpaceBaseInfoUrl, request,
                        RequestParams.buildParams(token));
    }

    /**
     * 更新装扮标签信息
     *
     * @param context 上下文
     * @param request 请求参数
     * @param token 身份凭证
     * @return 更新结果
     */
    public Observable<ApiResult> updateDecorateLabel(Context context, UpdateDecorateLabelRequest request, String token) {
        // Like getSpaceBaseInfo, this returns the Observable without any scheduler transformer;
        // the context is not passed on.
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .updateDecorateLabel(ApiUrls.updateDecorateSpaceLabelUrl, request,
                        RequestParams.buildParams(token));
    }

    /**
     * 获取装扮样式：背景，宠物，人物，房子绑定 ，标签背景
     *
     * @param context 上下文
     * @param token 身份凭证
     * @return 装扮样式列表
     */
    public Observable<GetAllDecorateTypeInfoResponse> getAllDecorateTypes(Context context, String token) {
        // This call posts no body, only the token headers, and composes networkIoMain with the
        // given context.
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .getAllDecorateTypes(ApiUrls.getAllDecorateTypeInfoUrl,
                        RequestParams.buildParams(token))
                .compose(RxTransformers.<GetAllDecorateTypeInfoResponse>networkIoMain(context));
    }

    /**
     * 获取该空间的所有装扮
     *
     * @param context 上下文
     * @param request 请求参数
     * @param token 身份凭证
     * @return 该空间的装扮列表
     */
    public Observable<GetDecorateInfoResponse> getDecorateInfo(Context context, GetDecorateInfoRequest request, String token) {
        // Asks for every decorate of the space named in the request, using the same networkIoMain
        // composition as the other transformed calls.
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .getDecorateInfo(ApiUrls.getDecorateInfoUrl, request, RequestParams.buildParams(token))
                .compose(RxTransformers.<GetDecorateInfoResponse>networkIoMain(context));
    }

    /**
     * 点赞
     *
     * @param context 上下文
     * @param request 请求参数
     * @param token 身份凭证
     * @return 点赞结果
     */
    public Observable<ApiResult> praiseSpace(Context context, SpacePraiseRequest request, String token) {
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .praiseSpace(ApiUrls.praiseActionUrl, request,
                        RequestParams.buildParams(token))
                .compose(RxTransformers.<ApiResult>networkIoMain(context));
    }

    /**
     * 关注
     *
     * @param context 上下文
     * @param request 请求参数
     * @param token 身份凭证
     * @return 关注结果
     */
    public Observable<GetAttentionResponse> addAttention(Context context, AddAttentionRequest request, String token) {
        // Posts to payAttentionUrl, the same URL that deleteAttention uses.
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .addAttention(ApiUrls.payAttentionUrl, request,
                        RequestParams.buildParams(token))
                .compose(RxTransformers.<GetAttentionResponse>networkIoMain(context));
    }

    /**
     * 取消关注
     *
     * @param context 上下文
     * @param request 请求参数
     * @param token 身份凭证
     * @return 取消关注结果
     */
    public Observable<GetAttentionResponse> deleteAttention(Context context, DeleteAttentionRequest request, String token) {
        // Follow and unfollow share payAttentionUrl; only the request type, DeleteAttentionRequest
        // here versus AddAttentionRequest, tells them apart.
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .deleteAttention(ApiUrls.payAttentionUrl, request,
                        RequestParams.buildParams(token))
                .compose(RxTransformers.<GetAttentionResponse>networkIoMain(context));
    }

    /**
     * The type id is wrapped into a RequestBody by DynamicRequestFactory instead of a typed
     * request bean.
     */
    public Observable<GetDecorateAngImgInfoResponse> getDecorateImages(Context context, int typeId, String token) {
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .getDecorateImages(ApiUrls.getDecorateAngImgUrl,
                        DynamicRequestFactory.createRequestBody(typeId),
                        RequestParams.buildParams(token))
                .compose(RxTransformers.<GetDecorateAngImgInfoResponse>networkIoMain(context));
    }

    /**
     * Returns an unexecuted Retrofit Call built from insertDecorateAsync; nothing is sent until
     * the caller runs execute, which blocks the calling thread, or enqueue.
     */
    public Call<InsertDecorateResponse> insertDecorate(InsertDecorateRequest request, String token) {
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .insertDecorateAsync(ApiUrls.insertDecorateUrl, request,
                        RequestParams.buildParams(token));
    }

    /**
     * Uses the same RequestBody wrapping as getDecorateImages, but composes no transformer and
     * does not use the context.
     */
    public Observable<GetSpaceLabInfoResponse> getSpaceLabInfo(Context context, int typeId, String token) {
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .getSpaceLabInfo(ApiUrls.getLabInfoUrl,
                        DynamicRequestFactory.createRequestBody(typeId),
                        RequestParams.buildParams(token));
    }

    /**
     * Sends the new label set from the request and composes networkIoMain.
     */
    public Observable<ApiResult> updateSpaceLabel(Context context, UpdateSpaceLabelRequest request, String token) {
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .updateSpaceLabel(ApiUrls.updateSpaceLabelUrl, request,
                        RequestParams.buildParams(token))
                .compose(RxTransformers.<ApiResult>networkIoMain(context));
    }

    /**
     * Returns null when no space row is cached for spaceId. Otherwise it builds a response marked
     * success with code 0 from the cache. Integer.parseInt throws NumberFormatException if the
     * stored space id is not numeric.
     */
    public GetSpaceBaseInfoResponse loadLocalSpace(String spaceId) {
        SpaceTable spaceTable = SpaceOperator.getInstance().findBySpaceId(spaceId);
        if (spaceTable == null) {
            return null;
        } else {
            GetSpaceBaseInfoResponse response = new GetSpaceBaseInfoResponse();
            response.setCode(0);
            response.setSuccess(true);
            response.setUserId(Integer.parseInt(spaceTable.getSpaceId()));
            response.setPhoto(spaceTable.getPhoto());
            response.setUserName(spaceTable.getUserName());
            response.setAttentionNum(spaceTable.getAttentionNum());
            response.setFans_num(spaceTable.getFansNum());
            response.setSex(spaceTable.getSex());
            response.setPraiseNum(spaceTable.getPraiseNum());

            // The praised and attentioned flags are copied only when a SpaceSet was stored;
            // without one, they keep the response object's defaults.
            SpaceSet set = spaceTable.getSpaceSet();
            if (set != null) {
                response.setAttentioned(set.attentioned);
                response.setPraised(set.praised);
            }

            // Decorates and labels come from their own tables, keyed by the same spaceId string;
            // the decorate list is null when that lookup returns null.
            response.setDecorateList(loadLocalDecorateList(spaceId));
            response.setLabList(SpaceLabInfoDb.getInstance().listInfos(spaceId));
            return response;
        }
    }

    public List<DecorateInfo> loadLocalDecorateList(String spaceId) {
        // A null lookup result is returned as null, while an empty result gives an empty list, so
        // callers can tell the two cases apart.
        List<DecorateInfoTable> tables = DecorateInfoDb.getInstance().findListBySpaceId(spaceId);
        if (tables == null) {
            return null;
        } else {
            List<DecorateInfo> list = new ArrayList<>();
            for (DecorateInfoTable decorateInfoTable : tables) {
                DecorateInfo decorateInfo = new DecorateInfo();
                decorateInfo.setDecorateId(decorateInfoTable.getDecorateId());
                decorateInfo.setDecorateName(decorateInfoTable.getDecorateName());
                decorateInfo.setDecorateTypeId(decorateInfoTable.getDecorateTypeId());
                decorateInfo.setSourceMd5(decorateInfoTable.getSourceMd5());
                decorateInfo.setThumbMd5(decorateInfoTable.getThumbMd5());
                decorateInfo.setThumbMd5Entrance(decorateInfoTable.getThumbMd5Entrance());
                decorateInfo.setThumbMd5Share(decorateInfoTable.getThumbMd5Share());
                decorateInfo.setThumbMd5Highlight(decorateInfoTable.getThumbMd5Highlight());

                // Position and size come from the row's embedded DecorateSize; if
                // getDecorateInfoSize returns null, the field reads below throw a
                // NullPointerException.
                DecorateSize decorateSize = decorateInfoTable.getDecorateInfoSize();
                decorateInfo.setWidth(decorateSize.width);
                decorateInfo.setHeight(decorateSize.height);
                decorateInfo.setTop(decorateSize.top);
                decorateInfo.setLeft(decorateSize.left);
                decorateInfo.setScreenheight(decorateSize.screenHeight);
                decorateInfo.setScreenwidth(decorateSize.screenWidth);
                list.add(decorateInfo);
            }
            return list;
        }
    }

    /**
     * Posts an ExitEnterSpaceRequest and composes ioMain, rather than the networkIoMain that the
     * other transformed calls use.
     */
    public Observable<ApiResult> accessSpace(Context context, ExitEnterSpaceRequest request, String token) {
        return RetrofitManager.getInstance().createService(SpaceApi.class)
                .accessSpace(ApiUrls.accessSpaceUrl, request,
                        RequestParams.buildParams(token))
                .compose(RxTransformers.<ApiResult>ioMain(context));
    }

    /**
     * Changes only a space that is already cached and never calls the server. It sets the praised
     * flag, creating a SpaceSet when none is stored, shifts the praise count by one, and writes
     * the row back with insertOrReplace.
     */
    public void updateLocalPraise(String spaceId, boolean praised) {
        SpaceTable spaceTable = SpaceOperator.getInstance().findBySpaceId(spaceId);
        if (spaceTable != null) {
            int count = spaceTable.getPraiseNum();
            SpaceSet set = spaceTable.getSpaceSet();
            if (set == null) {
                set = new SpaceSet();
                spaceTable.setSpaceSet(set);
            }
            set.praised = praised;
            count = praised ? count + 1 : count - 1;
            // The count never drops below zero: 5 becomes 6 on praise and 4 on unpraise, while 0
            // stays 0 on unpraise.
            spaceTable.setPraiseNum(count < 0 ? 0 : count);
            SpaceOperator.getInstance().insertOrReplace(spaceTable);
        }
    }

    @Deprecated
    public void updateLocalAttention(String spaceId, boolean attentioned) {
        SpaceTable spaceTable = SpaceOperator.getInstance().findBySpaceId(spaceId);
        if (spaceTable != null) {
            int count = spaceTable.getFansNum();
            SpaceSet set = spaceTable.getSpaceSet();
            if (set == null) {
                set = new SpaceSet();
                spaceTable.setSpaceSet(set);
            }
            set.attentioned = attentioned;
            count = attentioned ? count + 1 : count - 1;
            spaceTable.setFansNum(count < 0 ? 0 : count);
            SpaceOperator.getInstance().insertOrReplace(spaceTable);
        }
    }

    /**
     * Returns null for a null response. Otherwise the row is tagged with the current ImClient user
     * id, and the space id is the response's user id as a string, the form loadLocalSpace parses
     * back with Integer.parseInt.
     */
    public SpaceTable toSpaceTable(GetSpaceBaseInfoResponse response) {
        SpaceTable table = null;
        if (response != null) {
            table = new SpaceTable();
            table.setUserId(ImClient.getInstance().getUserId());
            table.setSpaceId(String.valueOf(response.getUserId()));
            table.setUserName(response.getUserName());
            table.setPhoto(response.getPhoto());
            table.setSex(response.getSex());
            table.setFansNum(response.getFans_num());
            table.setAttentionNum(response.getAttentionNum());
            table.setPraiseNum(response.getPraiseNum());

            // A fresh SpaceSet is built each time, so the attentioned, praised and blacked flags
            // all come from the response and replace whatever was stored.
            SpaceSet set = new SpaceSet();
            set.attentioned = response.isAttentioned();
            set.praised = response.isPraised();
            set.blacked = response.isBlacked();
            table.setSpaceSet(set);
        }
        return table;
    }

    /**
     * Persists a fetched space in three parts. isEqualUser picks insertOrReplaceAndNotify over
     * insertOrReplace for the space row and is also passed to DecorateInfoDb.replaceAll. Decorates
     * are replaced only when the response carries a non-null list, while labels are always passed
     * to replaceAll, null or not. Both are keyed by the response's user id as a string.
     */
    public void saveSpaceBaseInfo(GetSpaceBaseInfoResponse response, boolean isEqualUser) {
        if (response != null) {
            SpaceTable spaceTable = toSpaceTable(response);
            if (spaceTable != null) {
                if (isEqualUser) {
                    SpaceOperator.getInstance().insertOrReplaceAndNotify(spaceTable);
                } else {
                    SpaceOperator.getInstance().insertOrReplace(spaceTable);
                }
            }
            if (response.getDecorateList() != null) {
                DecorateInfoDb.getInstance().replaceAll(response.getDecorateList(),
                        String.valueOf(response.getUserId()),
                        isEqualUser);
            }
            SpaceLabInfoDb.getInstance().replaceAll(response.getLabList(), String.valueOf(response.getUserId()));
        }
    }

    /**
     * 空间信息API
     */
    interface SpaceApi {

        @POST
        Observable<GetSpaceBaseInfoResponse> getSpaceBaseInfo(@Url String url,
                                                     @Body GetSpaceBaseInfoRequest request,
                                                     @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ApiResult> updateDecorateLabel(@Url String url,
                                         @Body UpdateDecorateLabelRequest request,
                                         @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<GetAllDecorateTypeInfoResponse> getAllDecorateTypes(@Url String url,
                                                              @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<GetDecorateInfoResponse> getDecorateInfo(@Url String url,
                                                   @Body GetDecorateInfoRequest request,
                                                   @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ApiResult> praiseSpace(@Url String url,
                                 @Body SpacePraiseRequest request,
                                 @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<GetAttentionResponse> addAttention(@Url String url,
                                             @Body AddAttentionRequest request,
                                             @HeaderMap HashMap<String, String> headers);

        /**
         * 取消关注
         *
         * @param url 请求接口
         * @param request 请求参数
         * @param headers 请求头
         * @return 关注结果
         */
        @POST
        Observable<GetAttentionResponse> deleteAttention(@Url String url,
                                                @Body DeleteAttentionRequest request,
                                                @HeaderMap HashMap<String, String> headers);

        /**
         * Takes a raw RequestBody instead of a request bean, matching
         * DynamicRequestFactory.createRequestBody in the repository.
         */
        @POST
        Observable<GetSpaceLabInfoResponse> getSpaceLabInfo(@Url String url,
                                                   @Body RequestBody body,
                                                   @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<GetDecorateAngImgInfoResponse> getDecorateImages(@Url String url,
                                                           @Body RequestBody body,
                                                           @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ApiResult> updateSpaceLabel(@Url String url,
                                      @Body UpdateSpaceLabelRequest request,
                                      @HeaderMap HashMap<String, String> headers);

        /**
         * This Call-returning form is the one insertDecorate uses, so the request runs only when
         * the Call is executed or enqueued.
         */
        @POST
        Call<InsertDecorateResponse> insertDecorateAsync(@Url String url,
                                                         @Body InsertDecorateRequest request,
                                                         @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<InsertDecorateResponse> insertDecorate(@Url String url,
                                                 @Body InsertDecorateRequest request,
                                                 @HeaderMap HashMap<String, String> headers);


        @POST
        Observable<ApiResult> accessSpace(@Url String url, @Body ExitEnterSpaceRequest request,
                               @HeaderMap HashMap<String, String> headers);

    }
}
