/*
 * Fetches transaction records, and the details of one record, for a single user. Unlike
 * PocketMoneyApi, it holds the user id and context given to its constructor and builds the headers
 * itself from that user id. It subscribes the caller's BaseApiSubscriber directly, so each fetch
 * starts its request at once and returns nothing. release clears the context, so later fetches
 * pass null to networkIoMain.
 */
package com.talnoza.kefang.ui.my.wallet.pocket;

import android.content.Context;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.wallet.TransRecordDetailsRequest;
import com.talnoza.kefang.bean.http.wallet.TransRecordDetailsResponse;
import com.talnoza.kefang.bean.http.wallet.TransRecordRequest;
import com.talnoza.kefang.bean.http.wallet.TransRecordResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class TransRecordApi {
	interface TransRecordService {
		@POST
		Observable<TransRecordResponse> getTransRecords(
				@Url String url, @Body TransRecordRequest request, @HeaderMap HashMap<String, String>  headers);

		@POST
		Observable<TransRecordDetailsResponse> getTransRecordDetails(@Url String url
				, @Body TransRecordDetailsRequest request, @HeaderMap HashMap<String, String>  headers);
	}

	/**
	 * The only input to RequestParams.buildParams here, shared by both requests.
	 */
	private String userId;
	private Context context;

	public TransRecordApi(String userId, Context context) {
		this.userId = userId;
		this.context = context;
	}

	/**
	 * Results and errors reach the caller only through the given subscriber.
	 */
	public void fetchTransRecords(TransRecordRequest request, BaseApiSubscriber<TransRecordResponse> subscriber) {
		RetrofitManager.getInstance().createService(TransRecordService.class)
				.getTransRecords(ApiUrls.getTransRecordUrl, request, RequestParams.buildParams(userId))
				.compose(RxTransformers.networkIoMain(context))
				.subscribe(subscriber);
	}

	public void fetchTransRecordDetails(TransRecordDetailsRequest request, BaseApiSubscriber<TransRecordDetailsResponse> subscriber) {
		RetrofitManager.getInstance().createService(TransRecordService.class)
				.getTransRecordDetails(ApiUrls.getTransDetailUrl, request, RequestParams.buildParams(userId))
				.compose(RxTransformers.networkIoMain(context))
				.subscribe(subscriber);
	}

	/**
	 * Drops the context reference so this object no longer holds it; userId stays set.
	 */
	public void release() {
		context = null;
	}
}
