/*
 * Shows each dialog through its public entry point, presses one of its buttons or cancels it, and
 * checks what reached the native side through the record that NativeCalls.take returns and clears.
 * Each entry in that record carries the thread it ran on, so the expected strings end in @GLThread
 * or @main. Because some answers go through the GL worker thread, nativeCalls waits for that
 * thread's queue to drain before reading the record. Every test starts from a set-up
 * MobileMMActivity and an empty record.
 */
package com.drasano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nativegame.NativeCalls;

import org.cocos2dx.cpp.MobileMMActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * 0 is none of the negative BUTTON_ constants, so press can take it to mean cancelling the
     * dialog rather than pressing a button.
     */
    private static final int CANCEL = 0;
    private MobileMMActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MobileMMActivity.class).setup().get();
        // Drains whatever the activity's setup sent to native code, so each test sees only its own
        // calls.
        NativeCalls.take();
    }

    /** Presses a button (or CANCEL: back) on the dialog shown last and lets its listeners run. */
    private void press(int which) {
        // The latest dialog is the one the test has just opened, so each press acts on it and not
        // on an earlier one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (which == CANCEL) {
            dialog.cancel();
        } else {
            dialog.getButton(which).performClick();
        }
        // Runs what the click queued on the main looper, so the listeners have answered before the
        // test reads any results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The native calls made so far, once all that was posted to the GL thread has run. */
    private List<String> nativeCalls() throws InterruptedException {
        // The GL worker runs tasks one at a time in order, so when this task counts down, every
        // task posted before it has finished; five seconds bounds the wait.
        CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return NativeCalls.take();
    }

    @Test
    public void quitAlertAnswersNativeOnTheGLThread() throws Exception {
        QuitAlert.showAlert("Quit", "Are you sure", "Yes", "No");
        ShadowAlertDialog shown = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("Quit", shown.getTitle());
        assertEquals("Are you sure", shown.getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the positive button gives the confirm callback, and it runs on the GL thread.
        assertEquals(Collections.singletonList("monsterComfirmCallback() @GLThread"), nativeCalls());
        QuitAlert.showAlert("Quit", "Are you sure", "Yes", "No");
        press(DialogInterface.BUTTON_NEGATIVE);
        QuitAlert.showAlert("Quit", "Are you sure", "Yes", "No");
        // The negative button and cancelling both give the cancel callback, which is why the
        // expected list holds it twice.
        press(CANCEL);
        assertEquals(Arrays.asList("monsterCancelCallback() @GLThread",
                "monsterCancelCallback() @GLThread"), nativeCalls());
    }

    @Test
    public void quitAlertAnswersTheCallback() {
        List<Boolean> answers = new ArrayList<>();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, CANCEL}) {
            // The overload with a listener answers true only for the positive button; the negative
            // button and cancelling both answer false.
            QuitAlert.showAlert("Quit", "Are you sure", "Yes", "No", answers::add);
            press(which);
        }
        assertEquals(Arrays.asList(true, false, false), answers);
    }

    @Test
    public void alertAnswersThePressedButtonsPosition() throws Exception {
        SWavesHelper.Alert("Title", "Message", "A,B");
        // Positions count from the positive button: negative on "A,B" gives 1, neutral on "A,B,C"
        // gives 2 and positive gives 0, all sent straight from the click on the main thread.
        press(DialogInterface.BUTTON_NEGATIVE);
        SWavesHelper.Alert("Title", "Message", "A,B,C");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("C", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        press(DialogInterface.BUTTON_NEUTRAL);
        SWavesHelper.Alert("Title", "Message", "A,B,C");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("AlertCallback(1) @main", "AlertCallback(2) @main",
                "AlertCallback(0) @main"), nativeCalls());
    }

    @Test
    public void exitConfirmFinishesAndExitsOnlyOnOk() throws Exception {
        SWavesHelper.exitConfirm("Exit?", "OK", "Cancel");
        // The negative button neither finishes the activity nor calls native code; only the
        // positive button does both, calling exit on the main thread.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals(Collections.emptyList(), nativeCalls());
        SWavesHelper.exitConfirm("Exit?", "OK", "Cancel");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("exit() @main"), nativeCalls());
    }

    @Test
    public void xsellPopUpOpensTheUrlOnlyOnOk() {
        SWavesHelper.xsellPopUp("tag", "Try this game", "http://example.com/game", "OK", "Later");
        // The negative button starts no activity; the positive button starts a VIEW intent for the
        // url.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        SWavesHelper.xsellPopUp("tag", "Try this game", "http://example.com/game", "OK", "Later");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://example.com/game"), intent.getData());
    }
}
