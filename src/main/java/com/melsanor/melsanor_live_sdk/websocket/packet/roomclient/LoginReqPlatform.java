/*
 * Copies nine fields out of a PlatformInitParam at construction, renaming liveId to roomId, so
 * later changes to the param do not reach this request. A null param throws NullPointerException
 * in the constructor. ShortVideoPlatformLoginReq builds on it by adding the clip parameters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Playback login of a platform user (/video/thirdLogin): the platform's signed parameters.
 */
public class LoginReqPlatform {
    private int terminalType;
    private String sign;
    private int partnerId;
    private long roomId;
    private String userId;
    private String userName;
    private int userRole;
    private String userAvatar;
    private int ts;

    public LoginReqPlatform(PlatformInitParam param) {
        this.terminalType = param.getTerminalType();
        this.sign = param.getSign();
        this.partnerId = param.getPartnerId();
        this.roomId = param.getLiveId();
        this.userId = param.getUserId();
        this.userName = param.getUserName();
        this.userRole = param.getUserRole();
        this.userAvatar = param.getUserAvatar();
        this.ts = param.getTs();
    }
}
