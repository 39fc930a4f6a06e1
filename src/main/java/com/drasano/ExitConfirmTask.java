/*
 * Shows an exit confirmation dialog when run, so it must be posted to the UI thread, as
 * SWavesHelper.exitConfirm does. The positive button dispatches the Finish event to
 * ActivityEventDispatcher and then calls the native SWavesHelper.exit(). The negative button only
 * lets the dialog close.
 */
package com.drasano;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Exit确认画面处理.
 */
class ExitConfirmTask implements Runnable {
    private final String title;
    private final String ok;
    private final String cancel;
    private final Cocos2dxActivity ctx;

    ExitConfirmTask(final String title, final String ok, final String cancel,
            final Cocos2dxActivity ctx) {
        this.title = title;
        this.ok = ok;
        this.cancel = cancel;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        // The log text names SWavesHelper.exitConfirm because that is the entry point that posts
        // this task.
        System.out.println("SWavesHelper.exitConfirm(" + title + "," + ok + "," + cancel + ")");
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.i("ExitConfirmTask.builder", "setPositiveButton onClick() complete.");
                // Listeners for Finish are notified before the native exit() is invoked.
                ActivityEventDispatcher.Instance().onEvent(ActivityEventDispatcher.EventType.Finish);
                SWavesHelper.exit();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 何もしない.
            }
        });
        builder.show();
    }
}
