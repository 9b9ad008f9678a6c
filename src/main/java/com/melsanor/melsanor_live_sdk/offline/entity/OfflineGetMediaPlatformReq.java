package com.melsanor.melsanor_live_sdk.offline.entity;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

/**
 * Request of /video/thirdGetMedia: the platform's signed parameters.
 */
public class OfflineGetMediaPlatformReq {
    private int terminalType;
    private String sign;
    private int partnerId;
    private long roomId;
    private String userId;
    private String userName;
    private int userRole;
    private String userAvatar;
    private int ts;

    public OfflineGetMediaPlatformReq(PlatformInitParam param) {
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
