/*
 * Authenticates a viewer for a live or recorded session and returns the websocket host and live
 * token needed to connect. authenticate validates the token and the live ID or invite code, then
 * posts a JSON LiveAuthReq to "/auth" on the live or video HTTP base through OkHttp. The
 * AuthCallback gets either a host (the wss scheme plus the returned address) with a live token, or
 * a message, an exception and a code. Validation errors are reported synchronously on the caller's
 * thread, before any request is made. Results of the HTTP call are posted to the main thread.
 */
package com.melsanor.melsanor_live_sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.blankj.utilcode.util.StringUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthRes;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class AuthManager {
    /**
     * Local codes passed as the third argument of onError; a server-side rejection passes the
     * response's own rs value instead.
     */
    private static final int ERR_DATA = 10002;
    private static final int ERR_LIVE_ID_EMPTY = 10044;
    private static final int ERR_NETWORK = 10001;
    private static final int ERR_TOKEN_EMPTY = 10033;
    /**
     * Main-looper handler, so every asynchronous result reaches the callback on the UI thread
     * rather than on OkHttp's worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient httpClient = new OkHttpClient();

    public interface AuthCallback {
        void onError(String message, Exception exception, int code);

        void onSuccess(String host, String liveToken);
    }

    /**
     * Cancels every queued and running call on this instance's client, including calls from
     * earlier authenticate invocations.
     */
    public final void cancel() {
        this.httpClient.dispatcher().cancelAll();
    }

    /**
     * isLive picks both the base URL and the "live"/"video" type string; useLiveId decides whether
     * liveIdOrCode is parsed as a numeric live ID or sent as an invitation code. The early-return
     * paths call authCallback without a null check, unlike the posted paths.
     */
    public final void authenticate(boolean isLive, boolean useLiveId, String token, String authInfo, String liveIdOrCode, final AuthCallback authCallback) {
        LiveAuthReq liveAuthReq;
        // isTrimEmpty counts null and whitespace-only strings as empty; for example, a token of "
        // " fails here with ERR_TOKEN_EMPTY.
        if (StringUtils.isTrimEmpty(token)) {
            String message = "Token can not be empty";
            authCallback.onError(message, new Exception(message), ERR_TOKEN_EMPTY);
            return;
        }
        if (StringUtils.isTrimEmpty(liveIdOrCode)) {
            String message = useLiveId ? "LiveId can not be empty" : "InviteCode can not be empty";
            authCallback.onError(message, new Exception(message), ERR_LIVE_ID_EMPTY);
            return;
        } else if ("0".equals(liveIdOrCode)) {
            String message = useLiveId ? "LiveId can not be 0" : "InviteCode can not be 0";
            authCallback.onError(message, new Exception(message), ERR_LIVE_ID_EMPTY);
            return;
        } else {
            String liveHttpBase = isLive ? LiveNetEnv.getLiveHttpBase() : LiveNetEnv.getVideoHttpBase();
            String type = isLive ? "live" : "video";
            if (useLiveId) {
                // The first argument is 2 for live-ID authentication and 3 for invitation
                // authentication; the other fields are shared by both branches.
                liveAuthReq = new LiveAuthReq(2, token, authInfo, type, 1);
                // Long.parseLong throws NumberFormatException for non-numeric input such as "abc".
                // That happens before any request is made, and nothing here catches it.
                liveAuthReq.setLiveId(Long.valueOf(Long.parseLong(liveIdOrCode)));
            } else {
                liveAuthReq = new LiveAuthReq(3, token, authInfo, type, 1);
                liveAuthReq.setInvitation(liveIdOrCode);
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson((Object) liveAuthReq));
            Request request = new Request.Builder().url(liveHttpBase + "/auth").post(body).build();
            this.httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public final void onFailure(Call call, final IOException iOException) {
                    iOException.printStackTrace();
                    // An IOException whose message is exactly "Socket closed" is only printed and
                    // is not reported to the callback.
                    if (!"Socket closed".equals(iOException.getMessage())) {
                        AuthManager.this.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (authCallback != null) {
                                    authCallback.onError("认证失败, 请检查您的网络", iOException, AuthManager.ERR_NETWORK);
                                }
                            }
                        });
                    }
                }

                @Override
                public final void onResponse(Call call, Response response) {
                    try {
                        // The body is read and parsed on the OkHttp thread. A parse failure, a
                        // null body or a null result all fall into the catch below and are
                        // reported as ERR_DATA.
                        final LiveAuthRes liveAuthRes = (LiveAuthRes) JsonUtils.fromJson(response.body().string(), LiveAuthRes.class);
                        // A non-zero rs is a server rejection. The message embeds rs, the
                        // exception carries the server's error text, and the code is rs itself.
                        if (liveAuthRes.getRs() != 0) {
                            AuthManager.this.handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (authCallback != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("认证失败，错误码: ");
                                        sb.append(liveAuthRes.getRs());
                                        authCallback.onError(sb.toString(), new Exception(liveAuthRes.getError()), liveAuthRes.getRs());
                                    }
                                }
                            });
                            return;
                        }
                        // Because the scheme is prepended by string concatenation, host is empty
                        // only when both the scheme and the address are empty strings.
                        final String host = LiveNetEnv.getWssScheme() + liveAuthRes.getAddr();
                        final String liveToken = liveAuthRes.getToken();
                        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(liveToken)) {
                            AuthManager.this.handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (authCallback != null) {
                                        authCallback.onError("服务器返回数据异常", new Exception("websocket host or liveToken can not be empty!"), AuthManager.ERR_DATA);
                                    }
                                }
                            });
                            return;
                        }
                        // Success is delivered only after both the rs check and the emptiness
                        // check pass.
                        AuthManager.this.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (authCallback != null) {
                                    authCallback.onSuccess(host, liveToken);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        AuthManager.this.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (authCallback != null) {
                                    authCallback.onError("服务器返回数据异常", e, AuthManager.ERR_DATA);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
