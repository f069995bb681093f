// Stand-in for Google Play Billing, which needs the Play Store service: see README.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A store that lists this app's one product and holds no purchase until a test says so. Results
 * come back on the main looper, as the real client's do.
 */
public class BillingClient {
    private static final Map<String, String> LISTING =
            Collections.singletonMap("com.evdavik.bookoflife.full", "149,00 ₽");
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean completeNextFlow;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the store holds a purchase of sku, not yet acknowledged. */
    public static void testOwn(String sku) {
        owned.add(new Purchase(sku));
    }

    /** For tests only: the next purchase flow is paid instead of cancelled. */
    public static void testCompleteNextFlow() {
        completeNextFlow = true;
    }

    /** For tests only: an empty store again. */
    public static void testReset() {
        owned.clear();
        completeNextFlow = false;
    }

    /**
     * The context is ignored, and nothing here binds to a Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always reports OK on the main looper, and onBillingServiceDisconnected is never
     * called, unlike the Play library, which can report a failure or a lost connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(
                new BillingResult(BillingResponseCode.OK)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (LISTING.containsKey(sku)) {
                details.add(new SkuDetails(sku, LISTING.get(sku)));
            }
        }
        main.post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * No purchase screen opens. The flow is cancelled unless testCompleteNextFlow was called, and
     * the flag is cleared at once, so it pays for one flow only.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        boolean paid = completeNextFlow;
        completeNextFlow = false;
        main.post(() -> {
            if (paid) {
                Purchase purchase = new Purchase(sku);
                owned.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener l) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(code);
        main.post(() -> l.onAcknowledgePurchaseResponse(result));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike the Play library, which throws when no listener is set or pending purchases were
         * not enabled, this build accepts both.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
