/*
 * Builds playback and resource-load reports as RecordEntity objects and posts them as JSON through
 * OkHttp, asynchronously, to the report base URL plus /stream/report. Session data lives in static
 * fields set by setSession and setCoursePage. Each RecordEntity constructor copies those statics,
 * so they should be set before any report call. reset clears the room, course and page but leaves
 * userId and appName. The report methods reject bad load times, build the entity and pass it to
 * send, which can still drop it depending on foreground state and the flags.
 */
package com.melsanor.melsanor_live_sdk.report;

import com.melsanor.melsanor_live_sdk.report.entity.RecordEntity;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发送上报
 */
public class ReportSender {

    private static final String TAG = "c";

    public static long roomId;
    public static String userId;

    public static int courseId;
    public static int pageId;

    private static boolean debugMode;
    public static boolean reportEnabled;

    public static String appName;

    public static final String SDK_VERSION = "1.2.0";

    /**
     * Upper bound for a load time: 2 × 60 × 1000 = 120000 ms. Longer values are treated as invalid
     * and are not reported.
     */
    private static final long MAX_LOAD_TIME_MS = 2 * 60 * 1000;

    /**
     * The numeric user id is stored as a string, and isSuper becomes the debug flag that later
     * chooses 0 or 1 in created entities.
     */
    public static void setSession(long roomId, int userId, boolean isSuper) {
        ReportSender.roomId = roomId;
        ReportSender.userId = String.valueOf(userId);
        debugMode = isSuper;
    }

    public static void setCoursePage(int courseId, int pageId) {
        ReportSender.courseId = courseId;
        ReportSender.pageId = pageId;
    }

    private OkHttpClient httpClient;


    public ReportSender() {
        if (null == httpClient) httpClient = new OkHttpClient();
    }

    public static void reset() {
        reportEnabled = false;
        roomId = 0;
        courseId = 0;
        pageId = 0;
    }

    public final void reportMessage(String content) {
        // Message reports use type 16, an empty uri and zero load time.
        send(createSimpleEntity(16, content));
    }

    public final void reportResource(int msgType, String url, long loadTime, String errMessage, int biz) {
        if (isInvalidLoadTime(loadTime)) return;
        send(createEntity(msgType, url, loadTime, errMessage, biz));
    }

    public final void reportLoadSpeed(String url, long loadTime, String errMessage, int biz, int speed) {
        if (isInvalidLoadTime(loadTime)) return;
        // Load-speed reports always use message type 1. The speed is set after construction
        // because the constructor has no net_speed parameter.
        RecordEntity en = createEntity(1, url, loadTime, errMessage, biz);
        en.setNet_speed(speed);
        send(en);
    }

    private void send(RecordEntity en) {
        // Reports go out only while the app is in the foreground; otherwise the record is dropped
        // without logging.
        if (!AppUtils.isAppForeground()) return;

        // The record is also dropped when the debug flag and reportEnabled are both true.
        if (debugMode && reportEnabled) return;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(en));
        Request request = new Request.Builder().url(LiveNetEnv.getReportHttpBase() + "/stream/report").post(body).build();
        if (null != httpClient) {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are only logged under the tag; nothing retries the request.
                    AppLog.logErrorTag(TAG, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read; closing the response releases its connection back to
                    // OkHttp.
                    response.close();
                }
            });
        }
    }

    private static RecordEntity createSimpleEntity(int msg_type, String msg) {
        // The fifth constructor argument receives 0 in debug mode and 1 otherwise.
        return new RecordEntity(msg_type, "", 0, msg, debugMode ? 0 : 1, 0);
    }

    private static RecordEntity createEntity(int msg_type, String id, long load_time, String msg, int biz) {
        return new RecordEntity(msg_type, id, load_time, msg, debugMode ? 0 : 1, biz);
    }

    private static boolean isInvalidLoadTime(long time) {
        // The valid range is 1 to 120000 ms inclusive; for example, both 0 and 150000 return true
        // and block the report.
        return time <= 0 || time > MAX_LOAD_TIME_MS;
    }
}
