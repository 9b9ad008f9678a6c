/*
 * Turns a PlaybackUrlInfo into an ordered playback timeline. Sequence entries share the main play
 * URL and get type 1; shared entries bring their own URL and URL type. buildSegments sorts all
 * entries by sequence number and chains them end to end, assigning each a start and end time on a
 * gap-free timeline. Each segment also gets an offset and a boundary flag that marks where a
 * sequence segment follows a non-sequence one. Every field except the source values is set only
 * inside buildSegments.
 */
package com.melsanor.melsanor_live_sdk;

import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SequenceInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SharedPlaybackUrlInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public final class PlaybackSegment {
    /**
     * True for a type-1 segment whose predecessor is not type 1; the first segment is always
     * false.
     */
    private boolean boundary;
    private double startTime;
    private double endTime;
    /**
     * For a type-1 segment, this is the total duration of the earlier non-type-1 segments. For any
     * other segment after the first, it equals its own start time.
     */
    private double offset;
    private double endOffset;
    private String playUrl;
    private double duration;
    /**
     * Taken from the source's start field; endOffset is fixed to startOffset plus duration in the
     * constructor. The timeline times below do not use either value.
     */
    private double startOffset;
    private long sequence;
    private int type;
    /**
     * buildSegments writes the literal 1 for sequence entries, while shared entries keep whatever
     * URL type the server sent.
     */
    public static final int TYPE_SEQUENCE = 1;
    public static final int TYPE_SHARED = 2;
    public static final int TYPE_OTHER = 3;

    private PlaybackSegment(String playUrl, double duration, double startOffset, long sequence, int type) {
        this.playUrl = playUrl;
        this.duration = duration;
        this.startOffset = startOffset;
        this.endOffset = this.startOffset + this.duration;
        this.sequence = sequence;
        this.type = type;
    }

    public final String getPlayUrl() {
        return this.playUrl;
    }

    public final double getDuration() {
        return this.duration;
    }

    public final double getStartOffset() {
        return this.startOffset;
    }

    private double getEndOffset() {
        return this.endOffset;
    }

    public final long getSequence() {
        return this.sequence;
    }

    public final boolean isBoundary() {
        return this.boundary;
    }

    private void setBoundary(boolean boundary) {
        this.boundary = boundary;
    }

    private void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public final double getStartTime() {
        return this.startTime;
    }

    private void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public final double getEndTime() {
        return this.endTime;
    }

    public final int getType() {
        return this.type;
    }

    public final double getOffset() {
        return this.offset;
    }

    private void setOffset(double offset) {
        this.offset = offset;
    }

    /**
     * Returns null for null input, and an empty list when both arrays are null or empty.
     */
    public static LinkedList<PlaybackSegment> buildSegments(PlaybackUrlInfo playbackUrlInfo) {
        if (playbackUrlInfo == null) {
            return null;
        }
        String playUrl = playbackUrlInfo.getPlayUrl();
        SequenceInfo[] sequenceInfos = playbackUrlInfo.getSequenceInfos();
        SharedPlaybackUrlInfo[] sharedPlaybackUrlInfos = playbackUrlInfo.getSharedPlaybackUrlInfos();
        LinkedList<PlaybackSegment> linkedList = new LinkedList<>();
        if (sequenceInfos != null && sequenceInfos.length > 0) {
            for (SequenceInfo sequenceInfo : sequenceInfos) {
                // Every sequence entry reuses the single top-level play URL.
                linkedList.add(new PlaybackSegment(playUrl, sequenceInfo.getiDuration(), sequenceInfo.getiStart(), sequenceInfo.getlSequence(), 1));
            }
        }
        if (sharedPlaybackUrlInfos != null && sharedPlaybackUrlInfos.length > 0) {
            for (SharedPlaybackUrlInfo sharedPlaybackUrlInfo : sharedPlaybackUrlInfos) {
                linkedList.add(new PlaybackSegment(sharedPlaybackUrlInfo.getPlayUrl(), sharedPlaybackUrlInfo.getiDuration(), sharedPlaybackUrlInfo.getiStartTime(), sharedPlaybackUrlInfo.getlSequence(), sharedPlaybackUrlInfo.geteUrlType()));
            }
        }
        // Sorts ascending by sequence. Collections.sort is stable, so on equal sequences the
        // sequence entries (added first) stay ahead of shared ones.
        Collections.sort(linkedList, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                PlaybackSegment playbackSegment = (PlaybackSegment) obj;
                PlaybackSegment playbackSegment2 = (PlaybackSegment) obj2;
                return (int) (playbackSegment.getSequence() - playbackSegment2.getSequence());
            }
        });
        // Example: sorted [A type 1, 10s; B shared, 5s; C type 1, 20s]. A gets start 0, end 10,
        // offset 0. B gets boundary false, offset 10, start 10, end 15. C gets boundary true,
        // offset 5 (B's duration), start 15, end 35.
        for (int index = 0; index < linkedList.size(); index++) {
            PlaybackSegment playbackSegment = linkedList.get(index);
            double skippedDuration = 0.0d;
            // The first segment is pinned to time 0 with offset 0, whatever its type.
            if (index == 0) {
                playbackSegment.setStartTime(0.0d);
                playbackSegment.setOffset(0.0d);
                playbackSegment.setEndTime(playbackSegment.getDuration());
                playbackSegment.setBoundary(false);
            } else {
                PlaybackSegment playbackSegment2 = linkedList.get(index - 1);
                playbackSegment.setBoundary(playbackSegment2.type != 1 && playbackSegment.type == 1);
                if (playbackSegment.type == 1) {
                    // Offset of a sequence segment is the total duration of the other segments before it
                    int earlierIndex = 0;
                    while (earlierIndex < index) {
                        PlaybackSegment playbackSegment3 = (PlaybackSegment) linkedList.get(earlierIndex);
                        if (playbackSegment3.type != 1) {
                            skippedDuration = NetUtils.addPrecise(skippedDuration, playbackSegment3.duration);
                        }
                        earlierIndex++;
                    }
                    playbackSegment.setOffset(skippedDuration);
                } else {
                    playbackSegment.setOffset(playbackSegment2.endTime);
                }
                // Each start time is the previous end time, so the timeline has no gaps and each
                // segment's length is its duration.
                playbackSegment.setStartTime(playbackSegment2.endTime);
                playbackSegment.setEndTime(NetUtils.addPrecise(playbackSegment.startTime, playbackSegment.getDuration()));
            }
        }
        return linkedList;
    }
}
