/*
 * Turns incoming courseware messages into typed operations and puts them on the shared
 * OperationQueue, which hands them out later in sequence order. Single messages arrive through
 * handleMessage or handleClientMsg, where the numeric message type selects the JSON packet class
 * to parse. Batched replies and single-page replies arrive as JSON strings through
 * handleVideoBatch and handleGetPage. Each parsed object is tagged with an operation type code (1
 * trace, 2 erase, 3 page, 4 scroll), and CourseWareView.onOperation switches on that code. Pages
 * are first prepared by play type: offline pages are marked and stamped with liveId, and others
 * have their image preloaded.
 */
package com.melsanor.melsanor_live_sdk.courseware;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.channel.PlayType;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.PageImageLoader;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PageScrollNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.BaseVideoHttpRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetPageRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoBatchRes;

import java.util.ArrayList;
import java.util.Map;

public final class CoursewareMessageHandler {

    private Context context;

    private long liveId;

    private PlayType playType;

    /**
     * Leaves liveId at 0, so offline pages prepared through this instance carry liveId 0.
     */
    public CoursewareMessageHandler(Context context, PlayType playType) {
        this.context = context;
        this.playType = playType;
    }

    /**
     * Leaves context null, and that null context is what dispatchPage passes to the preload for
     * non-offline play types.
     */
    public CoursewareMessageHandler(long liveId, PlayType playType) {
        this.liveId = liveId;
        this.playType = playType;
    }

    public final void handleClientMsg(ClientMsgBody clientMsgBody) {
        handleMessage(clientMsgBody.geteType(), clientMsgBody.getBytes());
    }

    /**
     * 课件设置离线标识
     *
     * @param page 课件
     */
    public final void prepareOfflinePage(Page page) {
        page.setOffline(true);
        page.setLiveId(liveId);
    }

    /**
     * Returns false only when the reply is null or carries one of the two failure codes. If
     * parsing throws, the error is logged, page stays null, dispatchPage does nothing, and the
     * method still returns true.
     */
    public final boolean handleGetPage(String content) {
        Page page = null;
        try {
            GetPageRes res = JsonUtils.fromJson(content, GetPageRes.class);
            if (isRequestFailed(res)) {
                return false;
            }
            page = res.getPage();
        } catch (Exception e) {
            AppLog.logError(e);
        }
        dispatchPage(page);
        return true;
    }

    /**
     * Same return rule as handleGetPage: false only for a failed reply, true for an empty map, a
     * handled batch, or a logged exception.
     */
    public final boolean handleVideoBatch(String content) {
        try {
            VideoBatchRes res = JsonUtils.fromJson(content, VideoBatchRes.class);
            if (isRequestFailed(res)) {
                return false;
            }

            Map<Long, ClientMsgBody[]> clientMsgMap = res.getSequenceMap();
            if (clientMsgMap == null || clientMsgMap.size() == 0) {
                return true;
            }

            // Bodies are handled in the map's iteration order. The order matters little, because
            // the queue sorts the resulting operations by sequence before delivering them.
            ArrayList<ClientMsgBody[]> clientMsgArrayList = new ArrayList<>(clientMsgMap.values());
            for (ClientMsgBody[] clientMsgBodies : clientMsgArrayList) {
                for (ClientMsgBody clientMsgBody : clientMsgBodies) {
                    handleClientMsg(clientMsgBody);
                }
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }
        return true;

    }

    /**
     * A reply with no error, or with any other error code, counts as success.
     */
    private static boolean isRequestFailed(BaseVideoHttpRes res) {
        if (res == null) {
            return true;
        }
        com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error = res.getErr();
        return error != null
                && (error.getiCode() == 40002 || error.getiCode() == 40004);
    }

    private static void handleTrace(String content) {
        Trace trace = JsonUtils.fromJson(content, Trace.class);
        // If fromJson yields null, enqueue ignores it, so a message that fails to parse is
        // dropped.
        OperationQueue.getInstance().enqueue(trace, 1);
    }

    private static void handleEraseTrace(String content) {
        EraseTrace trace = JsonUtils.fromJson(content, EraseTrace.class);
        OperationQueue.getInstance().enqueue(trace, 2);
    }

    private void handlePage(String content) {
        Page page = JsonUtils.fromJson(content, Page.class);
        dispatchPage(page);
    }

    private void dispatchPage(Page page) {
        if (page == null) {
            return;
        }
        // Offline pages skip the preload. For the other play types, the third argument tells the
        // loader whether the play type is LIVE.
        if (playType == PlayType.OFFLINE) {
            prepareOfflinePage(page);
        } else {
            PageImageLoader.getInstance().preload(page, context, playType == PlayType.LIVE);
        }
        // The page reaches the view only when OperationQueue.drainUntil passes its sequence, not
        // at this point.
        OperationQueue.getInstance().enqueue(page, 3);
    }

    private static void handlePageScroll(String content) {
        PageScrollNotify scrollNotify = JsonUtils.fromJson(content, PageScrollNotify.class);
        if (scrollNotify != null) {
            OperationQueue.getInstance().enqueue(scrollNotify, 4);
        }

    }

    /**
     * content must be the JSON text of the packet class matching eType. Any other type is ignored.
     */
    public final void handleMessage(int eType, String content) {
        /**
         * 解析业务层逻辑
         *
         */
        switch (eType) {
            case 10006:
                handleTrace(content);
                break;

            case 10007:
                handleEraseTrace(content);
                break;

            case 10008:
                handlePage(content);
                break;

            case 10021:
                handlePageScroll(content);
                break;
            default:
                break;
        }
    }
}
