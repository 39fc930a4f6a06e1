/*
 * Stand-in for the billing SDK's result codes (mm.purchasesdk.core): the codes that the stand-in
 * Purchase gives, each with its text.
 */
package mm.purchasesdk.core;

public class PurchaseCode {
    public static final String INIT_OK = "100";
    public static final String ORDER_OK = "1030000";
    public static final String NOT_PAID = "1040000";

    public static String getDescription(String code) {
        return ORDER_OK.equals(code) ? "order paid"
                : NOT_PAID.equals(code) ? "order not paid"
                : INIT_OK.equals(code) ? "initialised" : "unknown code " + code;
    }

    public static String getReason(String code) {
        return getDescription(code);
    }
}
