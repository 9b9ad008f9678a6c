/*
 * Fetches chat message history for one live ID, either over HTTP from the IM server or from the
 * offline download store. Records get absolute portrait URLs and are delivered on the main thread.
 * An ImListener receives the parsed records; a ChatRecordCallback receives the raw JSON body and
 * the live ID. Each constructor sets one receiver and leaves the other null. The liveId field is
 * read when each request is built. HTTP requests are tagged with that ID as a string, which is
 * what cancelByTag matches.
 */
package com.melsanor.melsanor_live_sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.offline.OfflineDownloadCenter;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord.MessageRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoMsgRecordFetcher {
    private static final String TAG = "b";
    private ChatRecordCallback callback;
    private OkHttpClient client;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With the callback constructor this stays 0 until fetchAll sets it, and fetchRecords uses
     * whatever value is current.
     */
    private long liveId;
    private ImListener listener;

    public interface ChatRecordCallback {
        void onError(String message);

        void onSuccess(String json, long liveId);
    }

    public VideoMsgRecordFetcher(ChatRecordCallback chatRecordCallback) {
        this.callback = chatRecordCallback;
        this.client = new OkHttpClient();
    }

    public VideoMsgRecordFetcher(ImListener imListener, long liveId) {
        this.liveId = liveId;
        this.listener = imListener;
        this.client = new OkHttpClient();
    }

    /**
     * Cancels all calls and drops the listener, so results already posted skip it. The callback is
     * kept and can still be invoked by such posts.
     */
    public final void release() {
        OkHttpClient okHttpClient = this.client;
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
        this.listener = null;
    }

    /**
     * Timestamps are in seconds: the upper bound is the millisecond value of the date divided by
     * 1000.
     */
    public final void fetchAll(long liveId) {
        this.liveId = liveId;
        // Upper bound far in the future so that the whole history is fetched
        fetchOnline(0, TimeUtils.date2Millis(new Date("2100/01/01")) / 1000);
    }

    /**
     * The offline path delivers only to the listener; the callback is not called for offline
     * reads.
     */
    public final void fetchRecords(long startTs, long endTs, boolean offline) {
        if (offline) {
            loadOffline(startTs, endTs);
        } else {
            fetchOnline(startTs, endTs);
        }
    }

    public final void cancelByTag(String tag) {
        NetUtils.cancelCallsByTag(this.client, tag);
    }

    private void loadOffline(long startTs, long endTs) {
        // Returns silently, with no failure callback, when there is no listener or no stored
        // records.
        List<MessageRecord> loadChatRecords = OfflineDownloadCenter.getInstance().loadChatRecords(String.valueOf(this.liveId));
        if (this.listener == null || loadChatRecords == null || loadChatRecords.size() == 0) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (MessageRecord messageRecord : loadChatRecords) {
            long message_ts = messageRecord.getMessage_ts();
            // Keeps records in the half-open range [startTs, endTs); for example, with 100 and
            // 200, a record at 200 is excluded.
            if (message_ts >= startTs && message_ts < endTs) {
                // Rewrites the portrait URL in place on the stored record object.
                messageRecord.setUser_portrait(NetUtils.toAbsoluteUrl(messageRecord.getUser_portrait()));
                arrayList.add(messageRecord);
            }
        }
        if (arrayList.size() > 0) {
            this.listener.onVideoMsgRecordFetch(arrayList);
        }
    }

    private void fetchOnline(final long startTs, final long endTs) {
        String url = LiveNetEnv.getImHttpsUrl() + "/h/get_live_message_history?live_id=" + this.liveId + "&ts_lower_bound=" + startTs + "&ts_upper_bound=" + endTs;
        StringBuilder sb = new StringBuilder();
        sb.append("----------fetchChatRecordsOnline-----------start: ");
        sb.append(startTs);
        sb.append(" | end:");
        sb.append(endTs);
        AppLog.logDebug((Object) sb.toString());
        // Captured now so that onSuccess reports the ID this request was made for, even if
        // fetchAll changes the field before the response arrives.
        final long requestLiveId = this.liveId;
        // Tagging with the live ID lets cancelByTag(String.valueOf(liveId)) cancel just this ID's
        // requests.
        Request request = new Request.Builder().url(url).tag(String.valueOf(requestLiveId)).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, final IOException exception) {
                // The listener hears every failure, including "Socket closed"; the callback skips
                // that message.
                VideoMsgRecordFetcher.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (VideoMsgRecordFetcher.this.listener != null) {
                            VideoMsgRecordFetcher.this.listener.onVideoMsgRecordFetchFailed(exception.getMessage());
                        }
                        if (VideoMsgRecordFetcher.this.callback != null && !"Socket closed".equals(exception.getMessage())) {
                            VideoMsgRecordFetcher.this.callback.onError(exception.getMessage());
                        }
                    }
                });
            }

            @Override
            public final void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    final PullVideoMsgRecord pullVideoMsgRecord = (PullVideoMsgRecord) JsonUtils.fromJson(body, PullVideoMsgRecord.class);
                    // A non-zero result means the server refused; its reason goes to both
                    // receivers.
                    if (pullVideoMsgRecord.getResult() != 0) {
                        VideoMsgRecordFetcher.this.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (VideoMsgRecordFetcher.this.listener != null) {
                                    VideoMsgRecordFetcher.this.listener.onVideoMsgRecordFetchFailed(pullVideoMsgRecord.getReason());
                                }
                                if (VideoMsgRecordFetcher.this.callback != null) {
                                    VideoMsgRecordFetcher.this.callback.onError(pullVideoMsgRecord.getReason());
                                }
                            }
                        });
                        return;
                    }
                    final List<MessageRecord> message_list = pullVideoMsgRecord.getMessage_list();
                    // A null or empty message list delivers nothing, not even the callback's
                    // onSuccess. Portraits are rewritten on the worker thread before the post.
                    if ((VideoMsgRecordFetcher.this.listener != null || VideoMsgRecordFetcher.this.callback != null) && message_list != null && message_list.size() != 0) {
                        for (MessageRecord messageRecord : message_list) {
                            messageRecord.setUser_portrait(NetUtils.toAbsoluteUrl(messageRecord.getUser_portrait()));
                        }
                        VideoMsgRecordFetcher.this.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (VideoMsgRecordFetcher.this.listener != null) {
                                    VideoMsgRecordFetcher.this.listener.onVideoMsgRecordFetch(message_list);
                                }
                                if (VideoMsgRecordFetcher.this.callback != null) {
                                    VideoMsgRecordFetcher.this.callback.onSuccess(body, requestLiveId);
                                }
                            }
                        });
                    }
                } catch (final Throwable throwable) {
                    AppLog.logError(throwable);
                    // Errors with a null or empty message are only logged and reach neither
                    // receiver.
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        VideoMsgRecordFetcher.this.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (VideoMsgRecordFetcher.this.listener != null) {
                                    VideoMsgRecordFetcher.this.listener.onVideoMsgRecordFetchFailed(throwable.getMessage());
                                }
                                if (VideoMsgRecordFetcher.this.callback != null && !"Socket closed".equals(throwable.getMessage())) {
                                    VideoMsgRecordFetcher.this.callback.onError(throwable.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
