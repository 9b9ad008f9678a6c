/*
 * Adds the page beside the base err field; getPage returns null until the field is filled.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;

/**
 * Reply of /video/getpage.
 */
public class GetPageRes extends BaseVideoHttpRes {
    private Page page;

    public Page getPage() {
        return page;
    }
}
