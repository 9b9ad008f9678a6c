package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;

/**
 * Short-video login of a platform user: the platform's signed parameters and the clip's.
 */
public class ShortVideoPlatformLoginReq {
    private int terminalType;
    private String sign;
    private int partnerId;
    private long roomId;
    private String userId;
    private String userName;
    private int userRole;
    private String userAvatar;
    private int ts;
    private ShortVideoLoginParam shortVideo;

    public ShortVideoPlatformLoginReq(PlatformInitParam param, ShortVideoLoginParam shortVideo) {
        this.terminalType = param.getTerminalType();
        this.sign = param.getSign();
        this.partnerId = param.getPartnerId();
        this.roomId = param.getLiveId();
        this.userId = param.getUserId();
        this.userName = param.getUserName();
        this.userRole = param.getUserRole();
        this.userAvatar = param.getUserAvatar();
        this.ts = param.getTs();
        this.shortVideo = shortVideo;
    }
}
