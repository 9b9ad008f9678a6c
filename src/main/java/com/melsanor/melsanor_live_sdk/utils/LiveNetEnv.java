/*
 * Central table of server base URLs, chosen by a static environment and a secure flag. DEBUG and
 * QA return built-in dev or test hosts over plain http. RELEASE uses the overridable liveHost,
 * videoHost, reportHost and imHost, with https or wss when secure is true. The report base is
 * plain http in every environment, and the IM addresses use the same test host for both DEBUG and
 * QA. The setters change global state, so they affect only URLs built after the call.
 */
package com.melsanor.melsanor_live_sdk.utils;

import com.blankj.utilcode.util.StringUtils;

/**
 * 环境配置器
 */
public final class LiveNetEnv {

    public enum Env {
        DEBUG,
        QA,
        RELEASE
    }

    private static Env env = Env.RELEASE;

    private static String liveHost = "live.acme-edu.example";
    private static String videoHost = "video.acme-edu.example";
    private static String reportHost = "caton-report-live.acme-edu.example";
    private static String imHost = "liveim.acme-edu.example";

    /**
     * false: the channels use plain ws/http instead of wss/https (a local test server).
     */
    private static boolean secure = true;

    public static void setEnv(Env env) {
        LiveNetEnv.env = env;
    }

    public static void setSecure(boolean secure) {
        LiveNetEnv.secure = secure;
    }

    /**
     * 修改host
     *
     * @param lHost  直播服务器域名
     * @param vHost  录播服务器域名
     * @param imHost 即时通讯服务器域名
     */
    public static void setHosts(String lHost, String vHost, String imHost) {
        if (!StringUtils.isTrimEmpty(lHost)) {
            liveHost = lHost;
            reportHost = lHost;
        }
        if (!StringUtils.isTrimEmpty(vHost)) {
            videoHost = vHost;
        }
        if (!StringUtils.isTrimEmpty(imHost)) {
            LiveNetEnv.imHost = imHost;
        }
    }

    /**
     * 获得直播站点的url前缀
     */
    public static String getLiveHttpBase() {
        if (env == Env.DEBUG) {
            return "http://" + DEV_LIVE_HOST;
        } else if (env == Env.QA) {
            return "http://" + TEST_LIVE_HOST;
        } else {
            return (secure ? "https://" : "http://") + liveHost;
        }
    }

    /**
     * 获得直播长链接的url
     */
    public static String getLiveWsUrl() {
        return getWssScheme() + '/' + '/' + (env == Env.DEBUG ? DEV_LIVE_HOST : env == Env.QA ? TEST_LIVE_HOST : liveHost) + "/gate";
    }

    /**
     * 获得录播站点的url前缀
     */
    public static String getVideoHttpBase() {
        if (env == Env.DEBUG) {
            return "http://" + DEV_VIDEO_HOST;
        } else if (env == Env.QA) {
            return "http://" + TEST_VIDEO_HOST;
        } else {
            return (secure ? "https://" : "http://") + videoHost;
        }
    }

    /**
     * 获得卡顿上报服务器的url
     */
    public static String getReportHttpBase() {
        // DEBUG and QA send reports to the dev and test live hosts, not to a separate report host.
        if (env == Env.DEBUG) {
            return "http://" + DEV_LIVE_HOST;
        } else if (env == Env.QA) {
            return "http://" + TEST_LIVE_HOST;
        } else {
            return "http://" + reportHost;
        }
    }

    /**
     * 获得即时通讯长链接地址
     */
    public static String getImWsUrl() {
        return getWssScheme() + "//" + (env == Env.DEBUG || env == Env.QA ? TEST_IM_HOST : imHost);
    }

    /**
     * 获得即时通讯短连接地址
     */
    public static String getImHttpsUrl() {
        // Unlike getLiveHttpBase, this honours secure in DEBUG and QA as well.
        return (secure ? "https://" : "http://") + (env == Env.DEBUG || env == Env.QA ? TEST_IM_HOST : imHost);
    }

    public static String getWssScheme() {
        return secure ? WSS_SCHEME : WS_SCHEME;
    }

    /**
     * Package-private, and fixed to plain http whatever env or secure are set to.
     */
    static String getStaticHost() {
        return STATIC_HOST_URL;
    }


    private static final String STATIC_HOST_URL = "http://static.acme-edu.example";
    private static final String WSS_SCHEME = "wss:";
    private static final String WS_SCHEME = "ws:";

    // 以下host用于本地调试
    private static final String TEST_LIVE_HOST = "test-live.acme-edu.example";
    private static final String TEST_VIDEO_HOST = "test-video.acme-edu.example";
    private static final String TEST_IM_HOST = "test-liveim.acme-edu.example";
    private static final String DEV_LIVE_HOST = "dev-live.devbox.example";
    private static final String DEV_VIDEO_HOST = "dev-video.devbox.example";
}
