/*
 * Holds the popup's message, button labels and url until run shows a dialog with no title and two
 * buttons. Only the positive button does anything: it hands url to SWavesHelper.openURL. tag plays
 * no part in the dialog and appears only in the log line.
 */
package com.drasano;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * xsellポップアップ画面処理.
 */
class XsellPopUpTask implements Runnable {
    private final Cocos2dxActivity ctx;
    private final String tag;
    private final String message;
    private final String ok;
    private final String cancel;
    private final String url;

    XsellPopUpTask(final Cocos2dxActivity ctx, final String tag, final String message,
            final String ok, final String cancel, final String url) {
        this.ctx = ctx;
        this.tag = tag;
        this.message = message;
        this.ok = ok;
        this.cancel = cancel;
        this.url = url;
    }

    /**
     * This must run on the UI thread; xsellPopUp posts it with runOnUiThread.
     */
    @Override
    public void run() {
        // Prints every argument to standard output before the dialog is built.
        System.out.println("SWavesHelper.xsellPopUp(" + tag + "," + message + "," + url + ","
                + ok + "," + cancel + ")");
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SWavesHelper.openURL(url);
            }
        });
        // The negative button only closes the dialog.
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 何もしない.
            }
        });
        builder.show();
    }
}
