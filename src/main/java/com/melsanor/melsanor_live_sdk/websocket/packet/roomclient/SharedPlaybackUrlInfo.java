/*
 * Describes one playback source (CDN, bitrate, format, file details and three URL variants) and
 * resolves a single play URL from it. The URL variants have no getters and are read only by
 * getPlayUrl.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.blankj.utilcode.util.StringUtils;

public class SharedPlaybackUrlInfo {
    private String playUrl;
    // CDN类型
    private int eCdnType;
    //录播CDN名称
    private String sCdnName;
    //码率
    private int iBitrate;

    //播放地址类型
    private int eUrlType;
    //切片的开始课堂时间
    private double iStartTime;
    //时长
    private double iDuration;
    //序列
    private long lSequence;
    //url
    private String sUrl;
    // 码流格式
    private String sFormat;
    // 文件大小
    private long lFileSize;
    // 文件名
    private String sFileName;
    // https地址
    private String sHttpsUrl;
    // https H265地址
    private String sHttpsH265Url;

    /**
     * When playUrl is empty, each later non-empty candidate overwrites the earlier one, so H265
     * HTTPS wins over HTTPS, which wins over sUrl. For example, sUrl "a", sHttpsUrl "b" and an
     * empty H265 URL give "b". The result is stored, so later calls return it even if the sources
     * change. If all three are empty, the stored value is returned unchanged.
     */
    public String getPlayUrl() {
        if (StringUtils.isEmpty(playUrl)){
            if (!StringUtils.isEmpty(sUrl)){
                playUrl = sUrl;
            }
            if (!StringUtils.isEmpty(sHttpsUrl)){
                playUrl = sHttpsUrl;
            }
            if (!StringUtils.isEmpty(sHttpsH265Url)){
                playUrl = sHttpsH265Url;
            }
        }
        return playUrl;
    }

    /**
     * Overrides the derived URL; setting it empty lets the next getPlayUrl derive it again.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int geteCdnType() {
        return eCdnType;
    }

    public String getsCdnName() {
        return sCdnName;
    }

    public int getiBitrate() {
        return iBitrate;
    }

    public long getlSequence() {
        return lSequence;
    }

    public String getsFormat() {
        return sFormat;
    }

    public double getiDuration() {
        return iDuration;
    }

    public String getsFileName() {
        return sFileName;
    }


    public int geteUrlType() {
        return eUrlType;
    }

    public double getiStartTime() {
        return iStartTime;
    }

    public long getlFileSize() {
        return lFileSize;
    }
}
