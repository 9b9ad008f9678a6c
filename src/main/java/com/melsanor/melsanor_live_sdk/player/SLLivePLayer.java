/*
 * Plays a live stream on top of IjkVideoView. setLivePlayUrlInfo loads the stream URL and reports
 * the URL's type to demandVideoCallback. A handler registered as the view's callback handler
 * forwards the first prepared event to the prepared listener, and release clears that handler's
 * queued messages.
 */
package com.melsanor.melsanor_live_sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;

/**
 * 播放直播的播放器
 */

public class SLLivePLayer extends IjkVideoView {

    /**
     * Message 0 fires the prepared listener. The inherited prepareFlag then suppresses later 0
     * messages for as long as it stays true.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!prepareFlag) {
                        getOnPreparedListener().onPrepared(getMediaPlayer());
                        prepareFlag = true;
                    }
                    break;
            }
        }
    };

    public SLLivePLayer(Context context, int playerType, int isAsyncPrepare) {
        super(context, playerType, true, isAsyncPrepare);
        setCallBackHandler(messageHandler);
    }

    @Override
    public void release(boolean cleartargetstate) {
        super.release(cleartargetstate);
        // Pending messages are dropped so that a late prepared signal cannot reach the listener
        // after release.
        messageHandler.removeMessages(0);
        messageHandler.removeMessages(1);
    }

    public void setLivePlayUrlInfo(PlayUrlInfo playUrlInfo) {
        if (playUrlInfo == null) {
            return;
        }
        setVideoPath(playUrlInfo.getsUrl());
        if (demandVideoCallback != null) {
            demandVideoCallback.onVideoTypeChange(playUrlInfo.geteUrlType());
        }
    }
}
