/*
 * Builds the activity, drains the main looper so that the billing stub's posted init answer
 * arrives, and then prints the registered activity, the channel, the package id, version and name,
 * and the billing log lines. It asserts nothing, so it always passes and only shows how startup
 * ends.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasano.ActivityEventDispatcher;
import com.drasano.SWavesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches MobileMMActivity as the Android host would (Robolectric stands for it) and
 * prints what it shows. Not part of the test run; README: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(MobileMMActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started: " + ActivityEventDispatcher.GetActivity().getLocalClassName());
        System.out.println("channel: " + activity.getChannel());
        System.out.println("package: " + SWavesHelper.getPackageValue("id") + " "
                + SWavesHelper.getPackageValue("version") + " ("
                + SWavesHelper.getPackageValue("name") + ")");
        // The log tag is matched exactly as written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChinaMoblieMM")) {
            System.out.println("billing:" + item.msg);
        }
    }
}
