/*
 * Tests MobileMMActivity's startup and purchase path against the billing stub, which posts its
 * answers to the main looper; they arrive only when the test calls idle. Setup therefore only
 * creates the activity, which lets a test choose whether buy happens before or after billing init
 * has answered. The paid flag is static, so it is reset after every test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasano.ActivityEventDispatcher;
import com.drasano.SWavesHelper;
import com.elvelin.yomonsters.R;

import java.util.Arrays;
import java.util.Collections;

import mm.purchasesdk.Purchase;
import nativegame.NativeCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MobileMMActivityTest {
    private MobileMMActivity activity;

    @Before
    public void start() {
        // The billing SDK's answer to init is still pending: the main looper is not idled.
        activity = Robolectric.buildActivity(MobileMMActivity.class).create().get();
        NativeCalls.take();
    }

    @After
    public void unpaid() {
        // Without this reset, a paid flag set in one test would leak into the next.
        Purchase.setPaidForTest(false);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersActivityAndInitialisesNotificationsAndBilling() {
        // Idling delivers onInitFinish, whose message is the first log line under the billing tag.
        idle();
        assertSame(activity, ActivityEventDispatcher.GetActivity());
        assertEquals(MobileMMActivity.class, SWavesHelper.notificationClass);
        assertEquals(R.drawable.icon, SWavesHelper.notificationIcon);
        assertTrue(ShadowLog.getLogsForTag("ChinaMoblieMM").get(0).msg.contains("onInitFinish"));
        assertEquals("elvelin_mobile_mm", activity.getChannel());
    }

    @Test
    public void buyAnswersWhatTheBillingSdkAnswers() {
        idle();
        // After init, the answer comes from the billing callback: unpaid gives 0 and paid gives 1,
        // and the expected strings carry an empty product id in both cases.
        activity.buy(".goods101");
        idle();
        Purchase.setPaidForTest(true);
        activity.buy(".goods401");
        idle();
        assertEquals(Arrays.asList("buyResult(, 0) @main", "buyResult(, 1) @main"), NativeCalls.take());
    }

    @Test
    public void buyFailsAtOnceBeforeInitAndForUnknownIds() {
        // Before init has answered, buy fails at once with its own id and 0, even though orders
        // would answer paid.
        Purchase.setPaidForTest(true);
        activity.buy(".goods101");
        assertEquals(Collections.singletonList("buyResult(.goods101, 0) @main"), NativeCalls.take());
        idle();
        // An unknown product id also fails at once, and the final idle shows that no order was
        // placed for it.
        activity.buy(".goods999");
        assertEquals(Collections.singletonList("buyResult(.goods999, 0) @main"), NativeCalls.take());
        idle();
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }
}
