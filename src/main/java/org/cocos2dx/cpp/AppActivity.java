/*
 * Registers itself with ActivityEventDispatcher and sets up local notifications when it is
 * created. Subclasses say how a product is bought and which channel they sell through, and
 * buyResult carries the outcome back to native code.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.drasano.ActivityEventDispatcher;
import com.drasano.SWavesHelper;
import com.elvelin.yomonsters.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: what the native game calls for purchases, and where it is answered.
 */
public abstract class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEventDispatcher.SetActivity(this);
        // Without this no local notification is sent.
        SWavesHelper.InitNotification(getClass(), R.drawable.icon);
    }

    /**
     * Orders the product; the outcome reaches buyResult.
     */
    protected abstract void buy(String productID);

    /**
     * The distribution channel.
     */
    public abstract String getChannel();

    /**
     * 購入結果callback: result is 1 on success, 0 on failure.
     */
    public static native void buyResult(String productID, int result);
}
