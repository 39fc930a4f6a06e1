/*
 * Stand-in for the billing SDK (mm.purchasesdk), which is not rebuilt here: no store is reached.
 * init reports back through onInitFinish and every order answers unpaid through onBillingFinish,
 * both later on the main thread as the SDK's answers come. Only a test's own call to
 * setPaidForTest makes an order answer paid.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import mm.purchasesdk.core.PurchaseCode;

public class Purchase {
    private static final Purchase sInstance = new Purchase();
    private static boolean sPaid = false;

    public static Purchase getInstance() {
        return sInstance;
    }

    /** For tests only: whether orders answer paid from now on. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public void setAppInfo(String appId, String appKey) {
        // no store to register the app with
    }

    public void init(Context context, final OnPurchaseListener listener) {
        answer(() -> listener.onInitFinish(PurchaseCode.INIT_OK));
    }

    public void order(Context context, String payCode, final OnPurchaseListener listener) {
        final String code = sPaid ? PurchaseCode.ORDER_OK : PurchaseCode.NOT_PAID;
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("Paycode", payCode);
        answer(() -> listener.onBillingFinish(code, result));
    }

    private static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
