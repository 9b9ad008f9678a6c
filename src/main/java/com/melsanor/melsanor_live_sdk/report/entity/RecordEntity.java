/*
 * A report record that Gson serializes under the SerializedName keys. The constructor takes the
 * session part from ReportSender's static fields at the moment of construction, the request part
 * from its arguments, and the device and network part from AndroidUtilCode queries. Later changes
 * to the session therefore do not alter an existing record, and only net_speed can be changed
 * afterwards.
 */
package com.melsanor.melsanor_live_sdk.report.entity;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;

/**
 * 上报实体
 */
public class RecordEntity {

    /**
     * Fixed at 1 for every record.
     */
    @SerializedName("appType")
    private int appType = 1;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("rid")
    private long rid;

    @SerializedName("uid")
    private String uid;

    @SerializedName("courseId")
    private int courseId;

    @SerializedName("pageId")
    private int pageId;

    @SerializedName("msgType")
    private int msgType;

    @SerializedName("uri")
    private String uri;

    @SerializedName("uri_ip")
    private String uri_ip;

    @SerializedName("loadTime")
    private long loadTime;//耗时单位为毫秒

    @SerializedName("failMsg")
    private String failMsg;//失败时的描述

    @SerializedName("biz")
    private int biz;

    //网络相关
    @SerializedName("net_speed")
    private int net_speed;//网络速度

    @SerializedName("load_speed")
    private int load_speed;//加载速度

    @SerializedName("net_env")
    private int net_env;//1：4G 2：wifi 3：3G 0：其他

    @SerializedName("devc_type")
    private String devc_type;//设备厂商 设备型号

    @SerializedName("os_env")
    private String os_env;//系统版本 Android 6.0.1

    @SerializedName("ISP")
    private String ISP;//网络运营商


    public RecordEntity(int msgType, String uri, long loadTime, String failMsg, int biz, int loadSpeed) {
        // For appName "Demo" this gives "Demo | 1.2.0"; an unset appName is concatenated as the
        // text null.
        this.appVersion = ReportSender.appName + " | " + ReportSender.SDK_VERSION;
        this.rid = ReportSender.roomId;
        this.uid = ReportSender.userId;
        this.courseId = ReportSender.courseId;
        this.pageId = ReportSender.pageId;

        this.msgType = msgType;

        this.uri = uri;
        // The host of the uri as resolved by NetUtils.resolveHostOfUrl. Message reports pass an
        // empty uri here.
        this.uri_ip = NetUtils.resolveHostOfUrl(this.uri);

        this.loadTime = loadTime;
        this.failMsg = failMsg;
        this.biz = biz;
        this.load_speed = loadSpeed;
        // Stores the numeric code from getNetworkType, not the library enum, so the JSON holds a
        // value from 0 to 3.
        this.net_env = getNetworkType();

        this.devc_type = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel();
        this.os_env = "Android " + DeviceUtils.getSDKVersionName();
        this.ISP = NetworkUtils.getNetworkOperatorName();
    }

    public void setNet_speed(int net_speed) {
        this.net_speed = net_speed;
    }

    /**
     * 获取当前网络状态
     *
     * @return 1：4G 2：wifi 3：3G 0：其他
     */
    private int getNetworkType() {

        // Only 4G, WiFi and 3G get their own codes. Every other type the library reports,
        // including no network, maps to 0.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();

        if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            return 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            return 3;
        } else {
            return 0;
        }
    }
}
