/*
 * Gathers the parameters sent before the websocket room connection opens. The constructor sets
 * method, token, channel code, login type and device, and liveId and invitation are set afterwards
 * through their setters. The class has no getters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 房间连接参数
 * 用于 websocket 连接前参数封装
 *
 */
public class LiveAuthReq
{
    private int method;
    private String token;
    private String channelCode;
    /**
     * Stays 0, and invitation stays null, unless setLiveId or setInvitation is called.
     */
    private long liveId;
    private int device;
    private String loginType;
    private String invitation;



    public LiveAuthReq(int method, String token, String channelCode, String loginType,int device)
    {
        this.method = method;
        this.token = token;
        this.channelCode = channelCode;
        this.loginType = loginType;
        this.device = device;
    }

    public void setLiveId(long liveId)
    {
        this.liveId = liveId;
    }

    public void setInvitation(String invitation)
    {
        this.invitation = invitation;
    }
}
