/*
 * Pairs an int message type code with a String payload stored in the field bytes. Both are set in
 * the constructor and can be replaced through the setters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class ClientMsgBody {

    public ClientMsgBody(int eType, String bytes) {
        this.eType = eType;
        this.bytes = bytes;
    }

    int eType;
    String bytes;

    public int geteType() {
        return eType;
    }

    public void seteType(int eType) {
        this.eType = eType;
    }

    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }
}
