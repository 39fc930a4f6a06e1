/*
 * Holds the dialog's texts from construction until run, when it builds and shows an AlertDialog.
 * One listener serves every button, so the which value it receives is the only thing that tells
 * the buttons apart. The answer goes back from the click itself, on the UI thread.
 */
package com.drasano;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Alert画面処理: one button per name, the pressed one's position goes to AlertCallback.
 */
class AlertTask implements Runnable {
    private final String title;
    private final String message;
    private final String items;
    private final Cocos2dxActivity ctx;

    AlertTask(final String title, final String message, final String items,
            final Cocos2dxActivity ctx) {
        this.title = title;
        this.message = message;
        this.items = items;
        this.ctx = ctx;
    }

    /**
     * This must run on the UI thread; Alert posts it with runOnUiThread.
     */
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL count down from -1, so they
                // give the names' positions 0, 1, 2.
                SWavesHelper.AlertCallback(DialogInterface.BUTTON_POSITIVE - which);
            }
        };
        // ボタン名はカンマ区切り: positive, negative, neutral の順.
        String[] names = items.split(",");
        builder.setPositiveButton(names[0], listener);
        // Names past the third are ignored, and each missing name leaves its button out: with
        // "A,B" only the positive and negative buttons show, so the answer can only be 0 or 1.
        if (names.length > 1) {
            builder.setNegativeButton(names[1], listener);
        }
        if (names.length > 2) {
            builder.setNeutralButton(names[2], listener);
        }
        builder.show();
    }
}
