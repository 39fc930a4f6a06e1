/*
 * Stand-in for AppActivity's native function in the game's library: records each call. A shadow
 * of an Activity is a ShadowActivity.
 */
package nativegame;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Only records each call; the native buyResult never runs.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    @Implementation
    protected static void buyResult(String productID, int result) {
        NativeCalls.record("buyResult", productID, result);
    }
}
