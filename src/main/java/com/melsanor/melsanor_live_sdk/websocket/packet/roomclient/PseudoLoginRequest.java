/*
 * Holds a request whose fields Gson writes under the annotated JSON keys, so a field name and its
 * key can differ. The constructor copies identity, sign, partner, room and timestamp values from a
 * PlatformInitParam and the resource and offset from a PseudoInitParam, then sets THIRD_PARTY as
 * the launcher mode. Offset and resource are the only values with setters, so they are the only
 * ones that can change after construction.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.launch.LauncherMode;

public class PseudoLoginRequest extends LauncherBase {
    /**
     * Fixed at 1 by its initializer; no constructor argument or setter changes it.
     */
    @SerializedName("terminalType")
    private int terminalType = 1;
    @SerializedName("sign")
    private String sign;
    @SerializedName("partnerId")
    private int partnerId;
    /**
     * Written under the key "roomId", not "liveId".
     */
    @SerializedName("roomId")
    private long liveId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userRole")
    private int userRole;
    @SerializedName("userAvatar")
    private String userAvatar;
    @SerializedName("ts")
    private int ts;
    @SerializedName("resource")
    private long resource;
    @SerializedName("offset")
    private long offset;

    /**
     * Both arguments are dereferenced, so a null one throws NullPointerException. Values are read
     * once, so later changes to either parameter object do not reach this request.
     */
    public PseudoLoginRequest(PlatformInitParam businessInitParam, PseudoInitParam pseudoInitParam) {
        this.sign = businessInitParam.getSign();
        this.partnerId = businessInitParam.getPartnerId();
        this.liveId = businessInitParam.getLiveId();
        this.userId = businessInitParam.getUserId();
        this.userName = businessInitParam.getUserName();
        this.userRole = businessInitParam.getUserRole();
        this.userAvatar = businessInitParam.getUserAvatar();
        this.ts = businessInitParam.getTs();
        this.resource = pseudoInitParam.getResource();
        this.offset = pseudoInitParam.getOffset();
        setMode(LauncherMode.THIRD_PARTY);
    }

    public int getTerminalType() {
        return terminalType;
    }

    public String getSign() {
        return sign;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public long getLiveId() {
        return liveId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getTs() {
        return ts;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getResource() {
        return resource;
    }

    public void setResource(long resource) {
        this.resource = resource;
    }
}
