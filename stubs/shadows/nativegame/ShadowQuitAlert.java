/* Stand-in for QuitAlert's native functions in the game's library: records each call. */
package nativegame;

import com.drasano.QuitAlert;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Both callbacks only record themselves; the native functions never run.
 */
@Implements(QuitAlert.class)
public class ShadowQuitAlert {
    @Implementation
    protected static void monsterComfirmCallback() {
        NativeCalls.record("monsterComfirmCallback");
    }

    @Implementation
    protected static void monsterCancelCallback() {
        NativeCalls.record("monsterCancelCallback");
    }
}
