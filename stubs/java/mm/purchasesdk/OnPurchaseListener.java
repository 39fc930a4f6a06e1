/*
 * Stand-in for the billing SDK's listener (mm.purchasesdk), which is not rebuilt here: the
 * callbacks that MobileMMActivity overrides.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(String code, HashMap<String, Object> result);

    void onInitFinish(String code);

    void onQueryFinish(String code, HashMap<String, Object> result);

    void onUnsubscribeFinish(String code);
}
