/*
 * Describes one playback file with its format, duration in seconds, concat flag, media type,
 * bitrate, sequence, size, name and CDN. It also holds nested sequence and shared-URL arrays and
 * up to three source URLs. getPlayUrl picks one of those URLs the first time it is needed and
 * caches it in playUrl.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.blankj.utilcode.util.StringUtils;

public class PlaybackUrlInfo {

    /**
     * 文件格式
     */

    private String sFormat;

    /**
     * 文件时长（单位：s）
     */
    private double iDuration;

    /**
     * 是否支持拼接 true 支持 false不支持
     */

    private Boolean bIsConcat;

    /**
     * 媒体类型: 1 - video; 2 - audio
     */

    private int eMediaType;

    /**
     * A plain int. The meaning of each code is listed on geteCdnType.
     */
    private int eCdnType;

    /**
     * This setter and seteMediaType are the only setters for the file fields. Everything else
     * arrives by reflection.
     */
    public void setlFileSize(long lFileSize) {
        this.lFileSize = lFileSize;
    }

    public int geteMediaType() {
        return eMediaType;
    }

    public void seteMediaType(int eMediaType) {
        this.eMediaType = eMediaType;
    }


    /**
     * 码率 （暂时没有统一标准，比如高中低，这个以web+FLV为例）
     */

    private int iBitrate;

    /**
     * 视频流唯一标识符
     */

    private long lSequence;

    private long lFileSize;
    /**
     * Both arrays are returned as stored, with no copy, and are null when absent.
     */
    private SequenceInfo[] sequenceInfos;
    private SharedPlaybackUrlInfo[] sharedPlaybackUrlInfos;

    private String sUrl;

    private String sHttpsUrl;
    private String sHttpsH265Url;

    /**
     * A cache filled by getPlayUrl, or set directly with setPlayUrl.
     */
    private String playUrl;

    public String getsUrl() {
        return sUrl;
    }

    /**
     * When playUrl is null or empty, it checks sUrl, then sHttpsUrl, then sHttpsH265Url, and each
     * non-empty one overwrites the last, so the last non-empty URL wins. For example, sUrl "a",
     * sHttpsUrl "b" and an empty H265 URL give "b". If all three are empty, it returns playUrl
     * unchanged.
     */
    public String getPlayUrl() {
        if (StringUtils.isEmpty(playUrl)) {
            if (!StringUtils.isEmpty(sUrl)) {
                playUrl = sUrl;
            }
            if (!StringUtils.isEmpty(sHttpsUrl)) {
                playUrl = sHttpsUrl;
            }
            if (!StringUtils.isEmpty(sHttpsH265Url)) {
                playUrl = sHttpsH265Url;
            }
        }
        return playUrl;
    }


    /**
     * Setting null or an empty string clears the cache, so the next getPlayUrl chooses again from
     * the source URLs.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * cdn类型 { (0, "腾讯CDN) (1, "网宿CDN) (2,"本地CDN) (3,"FMS_CDN) (4, "lecdn) (5,"七牛CDN)
     * (6,"网宿感金一号CDN") (7,"网宿感金二号CDN") (8,"腾讯直播CDN) (9,"阿里CDN") (10,"华为CDN")
     * (11,"ksyun") (12,"stv") (13,"LiveHttp") (14,"ksyun2")
     */
    public int geteCdnType() {
        return eCdnType;
    }

    /**
     * 字符串形式
     */
    public String getiCdnName() {
        return iCdnName;
    }

    private String iCdnName;

    /**
     * 码率 （暂时没有统一标准，比如高中低，这个以web+FLV为例）
     */
    public int getiBitrate() {
        return iBitrate;
    }

    /**
     * 视频流唯一标识符
     */
    public long getlSequence() {
        return lSequence;
    }

    public String getsFormat() {
        return sFormat;
    }

    public double getiDuration() {
        return iDuration;
    }

    public Boolean getbIsConcat() {
        return bIsConcat;
    }

    public String getsFileName() {
        return sFileName;
    }

    public long getlFileSize() {
        return lFileSize;
    }

    public SequenceInfo[] getSequenceInfos() {
        return sequenceInfos;
    }

    public SharedPlaybackUrlInfo[] getSharedPlaybackUrlInfos() {
        return sharedPlaybackUrlInfos;
    }

    private String sFileName;

    /**
     * These values match the 1 for video and 2 for audio noted on eMediaType.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;

}
