/*
 * Shows a two-button confirm dialog on the Android UI thread and reports the user's choice in one
 * of two ways. The four-argument showAlert forwards the choice to the native
 * monsterComfirmCallback or monsterCancelCallback. It gets there by first hopping to the GL thread
 * through nativeConfirmCallback or nativeCancelCallback. The overload taking an AlertCallBack
 * instead calls it directly on the UI thread with true or false. In both, only the positive button
 * counts as confirmed; the negative button and a dialog cancel both report cancel.
 */
package com.drasano;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 功能：用于Android ViewGL构建的cocos2dx场景，关闭QuitAlert
 * 使用方式：import com.drasano.QuitAlert; ... QuitAlert.showAlert("Demo", "Are you sure", "Return to
 * menu", "Cancel");
 */

public class QuitAlert {
    /**
     * 展示一个confirm dialog。
     *
     * @param title Title Name
     * @param desc  Description
     * @param posi  Confirm Button
     * @param nega  Cancel Button
     */
    public static void showAlert(String title, String desc, String posi, String nega) {
        // Cocos2dxActivity.getContext() is cast directly, so it must be a Cocos2dxActivity when
        // showAlert is called.
        final Cocos2dxActivity mainActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Dialogs must be built on the UI thread, so the work is posted there and showAlert
        // returns before the dialog is shown.
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder adBuilder = new AlertDialog.Builder(mainActivity);
                adBuilder.setTitle(title);
                adBuilder.setMessage(desc);

                adBuilder.setPositiveButton(posi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The native side is not called from here; nativeConfirmCallback posts the
                        // call to the GL thread.
                        nativeConfirmCallback();
                    }
                });

                adBuilder.setNegativeButton(nega, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // dismiss() does not fire the OnCancelListener below, so the negative
                        // button reports cancel exactly once.
                        nativeCancelCallback();
                    }
                });

                // Back-key or outside-touch cancels reach here instead of a button listener;
                // cancelling already closes the dialog, so no dismiss is needed.
                adBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        nativeCancelCallback();
                    }
                });

                adBuilder.show();
            }
        });
    }

    /**
     * 展示一个confirm dialog。 使用callback的方式
     *
     * @param title    Title Name
     * @param desc     Description
     * @param posi     Confirm Button
     * @param nega     Cancel Button
     * @param callback callback interface
     */
    public static void showAlert(String title, String desc, String posi, String nega,
            final AlertCallBack callback) {
        final Cocos2dxActivity mainActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Same dialog as the four-argument overload, but the result goes to callback, which
        // therefore runs on the UI thread rather than the GL thread.
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder adBuilder = new AlertDialog.Builder(mainActivity);
                adBuilder.setTitle(title);
                adBuilder.setMessage(desc);

                adBuilder.setPositiveButton(posi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.call(true);
                    }
                });

                adBuilder.setNegativeButton(nega, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.call(false);
                    }
                });

                adBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.call(false);
                    }
                });

                adBuilder.show();
            }
        });
    }

    /**
     * 当点击Confirm按钮的回调(GL线程).
     */
    static void nativeConfirmCallback() {
        Cocos2dxActivity mainActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // runOnGLThread queues the runnable, so the native code runs later on the GL thread, after
        // this method has returned.
        mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("native_call", "monsterCallback OK");
                monsterComfirmCallback();
            }
        });
    }

    /**
     * 当点击Cancel按钮的回调(GL线程).
     */
    static void nativeCancelCallback() {
        Cocos2dxActivity mainActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Mirrors nativeConfirmCallback for the cancel path, reached from both the negative button
        // and the dialog's cancel listener.
        mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("native_call", "monsterCallback Cancel");
                monsterCancelCallback();
            }
        });
    }

    /**
     * 点击Confirm的回调接口，mainActivity.runOnGLThread()保证了native code的执行在GL线程.
     */
    public static native void monsterComfirmCallback();

    /**
     * 点击Cancel的回调接口，mainActivity.runOnGLThread()保证了native code的执行在GL线程.
     */
    public static native void monsterCancelCallback();
}
