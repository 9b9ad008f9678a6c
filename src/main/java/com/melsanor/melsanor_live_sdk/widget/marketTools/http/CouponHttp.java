/*
 * Both public methods put their arguments into a three-key map and hand it to post. post
 * serializes the map with JsonUtils, builds the request, runs it on a static single-thread
 * executor and blocks on the future. Any failure, including the timeout, is logged and gives null.
 */
package com.melsanor.melsanor_live_sdk.widget.marketTools.http;

import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity.BaseCouponResponse;
import com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity.CouponStatusRes;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The coupon requests of the promotion list: POST {liveHttp}/coupon/status and /coupon/obtain with
 * {token, commodityId, liveUid}. The callers wait for the answer, so each request runs on a worker
 * thread and the caller waits for it (at most 10 s); null when it fails.
 */
public class CouponHttp {
    /**
     * Shared by every instance, so requests run one at a time; a request that outlives the 10 s
     * wait keeps running, and later requests queue behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();

    public CouponStatusRes getCouponStatus(String token, String commodityId, String liveUid) {
        return post("/coupon/status", token, commodityId, liveUid, CouponStatusRes.class);
    }

    public BaseCouponResponse obtainCoupon(String token, long commodityId, String liveUid) {
        // The long id becomes its decimal text, so both requests send the same string-valued body.
        return post("/coupon/obtain", token, String.valueOf(commodityId), liveUid, BaseCouponResponse.class);
    }

    private <T> T post(String path, String token, String commodityId, String liveUid, final Class<T> type) {
        Map<String, String> body = new HashMap<>();
        body.put("token", token);
        body.put("commodityId", commodityId);
        body.put("liveUid", liveUid);
        final Request request = new Request.Builder().url(LiveNetEnv.getLiveHttpBase() + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(body))).build();
        try {
            return EXECUTOR.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    // The response is closed when the block ends. OkHttp does not throw on an HTTP
                    // error status, so that body is still parsed into type.
                    try (Response response = client.newCall(request).execute()) {
                        return JsonUtils.fromJson(response.body().string(), type);
                    }
                }
            }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Timeouts, interruption, network errors and parse errors all end here, so callers
            // must check for null.
            AppLog.logError(e);
            return null;
        }
    }
}
