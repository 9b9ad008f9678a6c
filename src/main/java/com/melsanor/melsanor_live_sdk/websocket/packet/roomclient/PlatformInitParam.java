/*
 * Holds launch parameters for a third-party start. The constructor stores the signature, partner
 * id, room id, user fields and ts, then sets the LauncherBase mode to THIRD_PARTY. The
 * SerializedName annotations set the JSON keys Gson writes and reads.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.launch.LauncherMode;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;

public class PlatformInitParam extends LauncherBase {
    /**
     * Starts at 1 and has no setter, so every instance reports terminal type 1 unless reflection
     * changes it.
     */
    @SerializedName("terminalType")
    private int terminalType = 1;
    @SerializedName("sign")
    private String sign;
    @SerializedName("partnerId")
    private int partnerId;
    /**
     * Serialized under the key "roomId", not "liveId".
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

    public PlatformInitParam(String sign, int partnerId, long liveId, String userId, String userName, int userRole, String userAvatar, int ts) {
        this.sign = sign;
        this.partnerId = partnerId;
        this.liveId = liveId;
        this.userId = userId;
        this.userName = userName;
        this.userRole = userRole;
        this.userAvatar = userAvatar;
        this.ts = ts;
        // Every instance made through this constructor has its mode set to
        // LauncherMode.THIRD_PARTY.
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
}
