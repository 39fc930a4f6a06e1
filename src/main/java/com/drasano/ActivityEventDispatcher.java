/*
 * Keeps the game's one activity in a static field that SetActivity fills and GetActivity returns,
 * and turns EventType.Finish, given to onEvent on the shared instance, into finish() on that
 * activity. onEvent relies on SetActivity having run first; until then activity is null.
 */
package com.drasano;

import android.app.Activity;

/**
 * Hands the game's activity to the helpers and carries events to it.
 */
public class ActivityEventDispatcher {
    public enum EventType {
        Finish
    }

    private static final ActivityEventDispatcher instance = new ActivityEventDispatcher();
    private static Activity activity;

    public static ActivityEventDispatcher Instance() {
        return instance;
    }

    public static Activity GetActivity() {
        return activity;
    }

    public static void SetActivity(Activity activity) {
        ActivityEventDispatcher.activity = activity;
    }

    public void onEvent(EventType type) {
        switch (type) {
            case Finish:
                // Cocos2dxActivity終了.
                activity.finish();
                break;
        }
    }
}
