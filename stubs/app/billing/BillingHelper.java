// Stand-in for the in-app billing helper (IabHelper talking to the store app). No store is
// present: it answers "unpaid" unless a test granted the product with grantPurchase(...).
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class BillingHelper {

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;

    /** Process-wide grants: sku -> developer payload. Only tests add to it. */
    private static final Map<String, String> GRANTS = new LinkedHashMap<String, String>();

    /** Test hook: the store now reports {@code sku} as owned/paid, with this payload. */
    public static synchronized void grantPurchase(String sku, String developerPayload) {
        GRANTS.put(sku, developerPayload);
    }

    /** Test hook: forget all grants. */
    public static synchronized void reset() {
        GRANTS.clear();
    }

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        if (listener != null) listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
    }

    public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
        Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
        synchronized (BillingHelper.class) {
            for (Map.Entry<String, String> e : GRANTS.entrySet()) {
                owned.put(e.getKey(), new Purchase(e.getKey(), e.getValue()));
            }
        }
        if (listener != null) listener.onQueryInventoryFinished(new BillingResult(RESPONSE_OK, "Inventory refresh successful."), new Inventory(owned));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String developerPayload) {
        boolean granted;
        synchronized (BillingHelper.class) {
            granted = GRANTS.containsKey(sku);
        }
        if (listener == null) return;
        if (granted) {
            listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Success"), new Purchase(sku, developerPayload));
        } else {
            listener.onPurchaseFinished(new BillingResult(RESPONSE_USER_CANCELED, "user did not pay"), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase != null) {
            synchronized (BillingHelper.class) {
                GRANTS.remove(purchase.getSku());
            }
        }
        if (listener != null) listener.onConsumeFinished(purchase, new BillingResult(RESPONSE_OK, "Successful consume of sku " + (purchase == null ? null : purchase.getSku())));
    }

    /** No store activity is ever launched, so no result is claimed. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
