/*
 * Stand-in for the game's native library, which is not rebuilt here: the shadows beside this file
 * take the place of its JNI functions and record each call here, as "name(arguments) @thread"
 * (main for the UI thread), where tests and the start read them.
 */
package nativegame;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeCalls {
    private static final List<String> calls = new ArrayList<>();

    static synchronized void record(String name, Object... args) {
        String list = Arrays.toString(args);
        String thread = Looper.myLooper() == Looper.getMainLooper() ? "main"
                : Thread.currentThread().getName();
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ") @" + thread);
    }

    /** The calls so far, oldest first; taking them clears the record. */
    public static synchronized List<String> take() {
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }
}
