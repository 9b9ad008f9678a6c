/*
 * Holds one chat message for display: sender name, identity, avatar URL, text, type and timestamp
 * are fixed by the constructor, while messageId is the only mutable field.
 */
package com.melsanor.melsanor_live_sdk.widget.landpage.entity;

public class ChatItemViewModel {

    private String name;        // 用户名
    private int userIdentity;   // 用户身份
    private String portrait;    // 头像图片地址
    private String msgData;     // 消息内容
    private int msgType;        // 消息类型
    private long msgTimestamp;  // 消息时间戳
    /**
     * Not a constructor argument; it stays 0 until setMessageId is called, so callers that need it
     * must set it after construction.
     */
    private long messageId;

    public ChatItemViewModel(String name, int userIdentity, String portrait, String msgData, int msgType, long msgTimestamp) {
        this.name = name;
        this.userIdentity = userIdentity;
        this.portrait = portrait;
        this.msgData = msgData;
        this.msgType = msgType;
        this.msgTimestamp = msgTimestamp;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getName() {
        return name;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getMsgData() {
        return msgData;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

}
