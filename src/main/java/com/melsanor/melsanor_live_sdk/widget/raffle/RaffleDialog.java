/*
 * Each notify calls show, which replaces any dialog on screen with a new AlertDialog built from
 * the given title and message.
 */
package com.melsanor.melsanor_live_sdk.widget.raffle;

import android.app.AlertDialog;
import android.content.Context;

import com.melsanor.melsanor_live_sdk.listener.OnRaffleListener;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleResult;

/**
 * Tells the user that a raffle of the live class has begun, and then whether they won.
 */
public class RaffleDialog implements OnRaffleListener {
    private final Context context;
    /**
     * The dialog shown last, kept so the next notify can dismiss it; null before the first notify.
     */
    private AlertDialog dialog;

    public RaffleDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onRaffleBeginNotify(RaffleNotify notify) {
        show("抽奖开始", notify.getName() + " 正在抽奖，请稍候…");
    }

    @Override
    public void onRaffleResultNotify(RaffleResult result) {
        // isWin picks between the winning and the losing text, both built around the raffle's
        // name.
        show("抽奖结果", result.isWin() ? "恭喜您在 " + result.getName() + " 中奖！" : result.getName() + " 未中奖，下次再来");
    }

    private void show(String title, String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A positive button with a null listener just closes the dialog.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }
}
