/* Stand-in for SWavesHelper's native functions in the game's library: records each call. */
package nativegame;

import com.drasano.SWavesHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * exit and AlertCallback only record themselves; nothing native runs.
 */
@Implements(SWavesHelper.class)
public class ShadowSWavesHelper {
    @Implementation
    protected static void exit() {
        NativeCalls.record("exit");
    }

    @Implementation
    protected static void AlertCallback(int index) {
        NativeCalls.record("AlertCallback", index);
    }
}
