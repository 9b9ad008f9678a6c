/*
 * Rebuilds courseware pages for offline playback from a recorded map of sequence numbers to
 * message batches. showPage finds the latest page snapshot at or before a sequence, applies the
 * trace, erase and scroll messages recorded after the snapshot up to that sequence, and queues the
 * result. replayMessages instead forwards the batches in the following 10000-sequence window to
 * the courseware handler. showPage clears the shared OperationQueue first.
 */
package com.melsanor.melsanor_live_sdk.offline;

import com.melsanor.melsanor_live_sdk.channel.PlayType;
import com.melsanor.melsanor_live_sdk.courseware.CoursewareMessageHandler;
import com.melsanor.melsanor_live_sdk.courseware.OperationQueue;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PageScrollNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线页面回放者
 * <p>
 * 消息类型：10008 页面，10006 轨迹，10007 擦除轨迹，10021 页面滚动
 */

public final class OfflinePageReplayer {
    /**
     * Keyed by sequence; a batch whose first message has type 10008 is treated as a page snapshot.
     */
    private Map<Long, ClientMsgBody[]> sequenceMap;
    private CoursewareMessageHandler courseware;
    /**
     * Stays 0 when the entity carries no RoomInfo.
     */
    private long roomId;

    /**
     * A null entity returns before any field is set, so no map or handler exists afterwards.
     */
    public OfflinePageReplayer(VideoFullMessageEntity entity) {
        if (entity == null) {
            return;
        }
        sequenceMap = entity.getSequenceMap();
        if (sequenceMap == null) {
            sequenceMap = new HashMap<Long, ClientMsgBody[]>();
        }
        RoomInfo info = entity.getRoomInfo();
        if (info != null) {
            roomId = info.getiRoomId();
        }
        // Created only after roomId is resolved, which is why the RoomInfo lookup comes first.
        courseware = new CoursewareMessageHandler(roomId, PlayType.OFFLINE);
    }

    /**
     * Clearing first drops anything still pending from an earlier position, so a seek shows only
     * this page; if no page is found, the queue is left empty.
     */
    public final void showPage(long sequence) {
        OperationQueue.getInstance().clear();

        Page page = findPage(sequence);
        if (page == null) {
            return;
        }
        courseware.prepareOfflinePage(page);
        OperationQueue.getInstance().enqueue(page, 3);
    }

    /**
     * With sequence 5000, batches keyed 5001 through 15000 are handled in ascending order. An
     * exception from any message is logged and skips the remaining messages.
     */
    public final void replayMessages(long sequence) {

        try {
            List<ClientMsgBody> list = collectMessages(sequence, sequence + 10000L);
            if (list == null) {
                return;
            }
            for (ClientMsgBody body : list) {
                courseware.handleClientMsg(body);
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }

    }

    /**
     * Returns the messages from batches whose key lies in (startSequence, endSequence], ordered by
     * key and kept in batch order, or null when none match. Because the start is exclusive,
     * findPage never reapplies its own snapshot batch.
     */
    private List<ClientMsgBody> collectMessages(long startSequence, long endSequence) {
        List<ClientMsgBody> finalList = new ArrayList<ClientMsgBody>();
        // Keys are sorted so that replay is chronological, whatever the map's iteration order.
        List<Long> sequenceList = new ArrayList<Long>(sequenceMap.keySet());
        Collections.sort(sequenceList);

        for (long t : sequenceList) {
            if (t > startSequence && t <= endSequence) {
                ClientMsgBody[] msgBodies = sequenceMap.get(t);
                finalList.addAll(Arrays.asList(msgBodies));
            }
        }
        if (finalList.size() == 0) {
            return null;
        } else {
            return finalList;
        }
    }

    /**
     * Builds the page as it should look at sequence: the nearest snapshot, with later strokes,
     * erases and scrolls applied on top. Any exception is logged and yields null.
     */
    private Page findPage(long sequence) {
        try {
            long originSequence = sequence;
            // Starting the best margin at sequence itself means only keys above 0 can win.
            // Example: with snapshots at 100 and 300 and a sequence of 350, the margins are 250
            // and 50, so 300 is chosen; a snapshot at 400 gives -50 and is skipped.
            long longestTimeMargin = sequence;
            long finalSequence = 0;
            // 找出不晚于 sequence 的最近一条页面消息
            for (Long time : sequenceMap.keySet()) {
                ClientMsgBody[] msgBodies = sequenceMap.get(time);
                if (msgBodies == null || msgBodies.length == 0) {
                    continue;
                }
                // Only a batch's first message decides whether the batch is a snapshot.
                if (msgBodies[0].geteType() == 10008) {
                    long margin = originSequence - time;
                    if (margin < longestTimeMargin && margin >= 0) {
                        finalSequence = time;
                        longestTimeMargin = margin;
                    }
                }
            }
            // If nothing qualified, finalSequence is still 0, so the batch under key 0 is read as
            // the page.
            ClientMsgBody[] msgBodies = sequenceMap.get(finalSequence);
            String jsonPage = msgBodies[0].getBytes();
            if (StringUtils.isEmpty(jsonPage)) {
                return null;
            }
            Page page = JsonUtils.fromJson(jsonPage, Page.class);
            if (page == null) {
                return null;
            }
            // Stamped with the requested sequence rather than the snapshot key, so the page
            // reports the position being shown.
            page.setSequence(originSequence);

            // With the example above, messages in (300, 350] are applied in order, so later
            // strokes extend or erase earlier ones.
            List<ClientMsgBody> list = collectMessages(finalSequence, originSequence);
            if (list == null || list.size() == 0) {
                return page;
            }
            for (ClientMsgBody body : list) {
                String json = body.getBytes();
                if (StringUtils.isEmpty(json)) {
                    continue;
                }

                int type = body.geteType();
                if (type == 10006) {
                    Trace trace = JsonUtils.fromJson(json, Trace.class);
                    if (trace == null) {
                        continue;
                    }
                    int id = trace.getiId();
                    Map<Integer, Trace> map = page.getTraces();
                    // An existing trace with the same id means the stroke continued, so the new
                    // points are appended to it instead of replacing it.
                    Trace target = map.get(id);
                    if (target != null) {
                        target.setPoints(NetUtils.concatPoints(target.getPoints(),
                                trace.getPoints()));
                    } else {
                        map.put(id, trace);
                    }

                } else if (type == 10007) {
                    EraseTrace trace = JsonUtils.fromJson(json, EraseTrace.class);
                    if (trace == null) {
                        continue;
                    }

                    // Erases for another page or courseware are ignored; ids not present on the
                    // page are removed as no-ops.
                    if (trace.getiPageId() == page.getiPageId()
                            && trace.getiCoursewareId() == page.getiCoursewareId()) {
                        for (int traceId : trace.getTraceIds()) {
                            page.getTraces().remove(traceId);
                        }
                    }
                } else if (type == 10021) {
                    PageScrollNotify notify = JsonUtils.fromJson(json, PageScrollNotify.class);
                    if (notify == null) {
                        continue;
                    }

                    // Because messages run in order, the last matching scroll in the window sets
                    // the final position.
                    if (notify.getiPageId() == page.getiPageId()
                            && notify.getiCoursewareId() == notify.getiCoursewareId()) {
                        page.setiScrollPosition(notify.getiScrollPosition());
                    }
                }

            }
            return page;
        } catch (Exception e) {
            LogUtils.printException(e);
        }

        return null;
    }

    /**
     * Applies trace, erase and scroll messages to the page in list order, matching erases and
     * scrolls by page id; a null or empty list leaves the page unchanged.
     */
    private static void applyMessages(Page page, List<ClientMsgBody> list) {

        if (list == null || list.size() == 0) {
            return;
        }
        for (ClientMsgBody body : list) {
            String json = body.getBytes();
            if (StringUtils.isEmpty(json)) {
                continue;
            }

            int type = body.geteType();
            if (type == 10006) {
                Trace trace = JsonUtils.fromJson(json, Trace.class);
                if (trace == null) {
                    continue;
                }
                int id = trace.getiId();
                Map<Integer, Trace> map = page.getTraces();
                Trace target = map.get(id);
                if (target != null) {
                    target.setPoints(NetUtils.concatPoints(target.getPoints(),
                            trace.getPoints()));
                } else {
                    map.put(id, trace);
                }

            } else if (type == 10007) {
                EraseTrace trace = JsonUtils.fromJson(json, EraseTrace.class);
                if (trace == null) {
                    continue;
                }

                if (trace.getiPageId() == page.getiPageId() && trace.getiCoursewareId() == trace
                        .getiCoursewareId()) {
                    for (int traceId : trace.getTraceIds()) {
                        page.getTraces().remove(traceId);
                    }
                }
            } else if (type == 10021) {
                PageScrollNotify notify = JsonUtils.fromJson(json, PageScrollNotify.class);
                if (notify == null) {
                    continue;
                }
                if (notify.getiPageId() == page.getiPageId() && notify.getiCoursewareId()
                        == notify.getiCoursewareId()) {
                    page.setiScrollPosition(notify.getiScrollPosition());
                }
            }

        }
    }

    /**
     * Appends the points to an existing trace with the same id, or adds the trace; a null parse
     * result is ignored.
     */
    private static void applyTraceMessage(String json, Page page) {
        Trace trace = JsonUtils.fromJson(json, Trace.class);
        if (trace == null) {
            return;
        }
        int id = trace.getiId();
        Map<Integer, Trace> map = page.getTraces();
        Trace target = map.get(id);
        if (target != null) {
            target.setPoints(NetUtils.concatPoints(target.getPoints(), trace.getPoints()));
        } else {
            map.put(id, trace);
        }
    }

    /**
     * Removes the listed trace ids when the erase names this page's id; a null parse result does
     * nothing.
     */
    private static void applyEraseMessage(String json, Page page) {
        EraseTrace trace = JsonUtils.fromJson(json, EraseTrace.class);
        if (trace == null) {
            return;
        }

        if (trace.getiPageId() == page.getiPageId() && trace.getiCoursewareId() == trace
                .getiCoursewareId()) {
            for (int traceId : trace.getTraceIds()) {
                page.getTraces().remove(traceId);
            }
        }
    }

    /**
     * Copies the scroll position onto the page when the notice names its page id; a null parse
     * result does nothing.
     */
    private static void applyScrollMessage(String json, Page page) {

        PageScrollNotify notify = JsonUtils.fromJson(json, PageScrollNotify.class);
        if (notify == null) {
            return;
        }
        if (notify.getiPageId() == page.getiPageId() && notify.getiCoursewareId() == notify
                .getiCoursewareId()) {
            page.setiScrollPosition(notify.getiScrollPosition());
        }
    }
}
