/*
 * Read-only promotion notify with getters only: data holds Promote.DataBean items, which
 * PromoteViewModel.convert turns into list rows; operate, doRightNow and lSequence are plain
 * numbers.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import java.util.List;

/**
 * Goods/coupon promotion (10026): operate 0 shows, others hide; doRightNow 1 shows at once.
 */
public class PromoteNotify {
    private int operate;
    private long lSequence;
    private List<Promote.DataBean> data;
    private int doRightNow;

    public int getOperate() {
        return operate;
    }

    public long getLSequence() {
        return lSequence;
    }

    public List<Promote.DataBean> getData() {
        return data;
    }

    public int getDoRightNow() {
        return doRightNow;
    }
}
