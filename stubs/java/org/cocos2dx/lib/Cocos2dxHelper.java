/*
 * Stand-in for the game engine's Cocos2dxHelper (cocos2d-x), which is not rebuilt here: only the
 * member this project calls.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    /** The app's files directory, where the engine writes its data. */
    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }
}
