/*
 * Sends the pocket-money list and detail requests as POSTs to URLs taken from ApiUrls, with
 * headers supplied by the caller. Each fetch method creates the Retrofit service through
 * RetrofitManager and applies RxTransformers.networkIoMain with the caller's context. The returned
 * Observable sends nothing until the caller subscribes.
 */
package com.talnoza.kefang.ui.my.wallet.pocket;

import android.content.Context;

import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyInfoRequest;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyInfoResponse;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListRequest;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PocketMoneyApi {

	interface PocketMoneyService {
		@POST
		Observable<PocketMoneyListResponse> getPocketMoneyList(
				@Url String url, @Body PocketMoneyListRequest request, @HeaderMap HashMap<String, String>  headers);

		@POST
		Observable<PocketMoneyInfoResponse> getPocketMoneyInfo(@Url String url
				, @Body PocketMoneyInfoRequest request, @HeaderMap HashMap<String, String>  headers);
	}

	public Observable<PocketMoneyListResponse> fetchPocketMoneyList(Context context, PocketMoneyListRequest request
			, HashMap<String, String> headers) {
		// createService is called on every fetch; the service isn't kept in a field.
		return RetrofitManager.getInstance().createService(PocketMoneyService.class)
				.getPocketMoneyList(ApiUrls.getWalletPayListUrl, request, headers)
				.compose(RxTransformers.networkIoMain(context));
	}

	public Observable<PocketMoneyInfoResponse> fetchPocketMoneyInfo(Context context, PocketMoneyInfoRequest request
			, HashMap<String, String> headers) {
		return RetrofitManager.getInstance().createService(PocketMoneyService.class)
				.getPocketMoneyInfo(ApiUrls.getWalletPayDetailUrl, request, headers)
				.compose(RxTransformers.networkIoMain(context));
	}
}
