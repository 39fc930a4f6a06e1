/*
 * Callback contract for alert dialogs; call receives whether the user confirmed.
 */
package com.drasano;

/**
 * callback接口类，用于alert.
 */
public interface AlertCallBack {
    public void call(boolean confirmed);
}
