/*
 * Asks the live HTTP service for SDK configuration and stores the returned pull timeouts in shared
 * preferences. fetchConfig turns a ConfigRequest holding the platform and SDK version into JSON,
 * posts it to the getConfig path under LiveNetEnv's base URL, and returns before any reply
 * arrives. The reply is handled on an OkHttp worker thread. Network failures and parse errors are
 * logged, and replies outside the 2xx range are closed and dropped. Each positive timeout is
 * written under the preferences file name and key that ConfigPrefs reads.
 */
package com.melsanor.melsanor_live_sdk.config;

import com.melsanor.melsanor_live_sdk.config.entity.ConfigRequest;
import com.melsanor.melsanor_live_sdk.config.entity.ConfigResponse;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ConfigFetcher {

    private static final String TAG = "a";

    /**
     * Built once when the class loads, so getInstance needs no locking and every caller shares
     * this object.
     */
    private static ConfigFetcher instance = new ConfigFetcher();

    public static ConfigFetcher getInstance() {
        return instance;
    }

    public final void fetchConfig() {
        ConfigRequest request = new ConfigRequest("android", "1.2.0");
        String json = JsonUtils.toJson(request);
        // The body's JSON content type, from MediaType.parse.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Request httpRequest = new Request.Builder()
                .url(LiveNetEnv.getLiveHttpBase() + "/liveapi/cfg/getConfig")
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(httpRequest);
        // enqueue returns at once, and fetchConfig reports nothing to its caller; all results are
        // handled only inside this callback.
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                AppLog.logError(TAG, e);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                try {
                    // An unsuccessful reply is closed here. On the success path, string() reads
                    // the whole body and closes it.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    String jsonRet = response.body().string();

                    // A reply that cannot be turned into a ConfigResponse ends in the catch below,
                    // so the stored timeouts stay as they were.
                    ConfigResponse retConfig = JsonUtils.fromJson(jsonRet, ConfigResponse.class);
                    // A field missing from the JSON parses as 0, which is not stored, so the
                    // ConfigPrefs defaults or earlier values stay in place.
                    long streamTimeout = retConfig.getPullStreamTimeout();
                    if (streamTimeout > 0) {
                        SPUtils.getInstance("sunland_sdk_sp").put("pullStreamTimeout", streamTimeout);
                    }
                    long pictureTimeout = retConfig.getPullPictureTimeout();
                    if (pictureTimeout > 0) {
                        SPUtils.getInstance("sunland_sdk_sp").put("pullPictureTimeout", pictureTimeout);
                    }
                    AppLog.logJson(TAG + ":" + jsonRet);
                } catch (Exception e) {
                    AppLog.logError(TAG, e);
                }
            }
        });
    }
}
