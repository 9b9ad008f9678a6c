/*
 * Describes one live play URL with its URL type, stream protocol, bitrate, CDN type and CDN name.
 * All fields have getters only, so values arrive by reflection.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class PlayUrlInfo {

    int eUrlType;
    int eStreamProtocol;
    int iBitrate;
    int eCdnType;
    String sUrl;

    public String getsUrl() {
        return sUrl;
    }

    public int geteStreamProtocol() {
        return eStreamProtocol;
    }

    public int getiBitrate() {
        return iBitrate;
    }

    public int geteCdnType() {
        return eCdnType;
    }

    public String getsCdnName() {
        return sCdnName;
    }

    public int geteUrlType() {
        return eUrlType;
    }

    String sCdnName;
}
