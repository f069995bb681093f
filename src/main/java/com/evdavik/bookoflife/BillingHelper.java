/*
 * Wraps the Play Billing client for one in-app product that unlocks the full version. The
 * constructor connects to the billing service. Once setup reports OK, it fetches that product's
 * details, which fill billingFlowParams and the price in MyLab. It then replays already-owned
 * purchases through handlePurchase, and new purchases from the update listener take the same path.
 * startBuy opens the purchase screen and needs the details query to have answered first.
 */
package com.evdavik.bookoflife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    /**
     * Lazily created process-wide instance. The context from the first get call is the one the
     * listeners keep, and contexts passed to later calls are ignored.
     */
    private static BillingHelper mBillingHelper;
    public static BillingHelper get(Context context){
        if(mBillingHelper == null){
            mBillingHelper = new BillingHelper(context);
        }
        return mBillingHelper;
    }
    /**
     * Null until the details callback in connectDone runs; startBuy reads it.
     */
    BillingFlowParams billingFlowParams;
    private final BillingClient billingClient;
    private BillingHelper(Context context) {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // A null list is dropped before the response code is checked, and otherwise only
                // the first purchase in the list is handled.
                if(purchases == null)return;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchase(purchases.get(0),context);
                }
            }
        };
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    connectDone(context);
                    // Owned in-app purchases are replayed on every successful connect, so the
                    // unlock is applied again each time the helper connects.
                    List<Purchase> list = queryPurchases();
                    for(int i = 0;i < list.size();i ++){
                        handlePurchase(list.get(i),context);
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });



    }

    private List<Purchase> queryPurchases(){
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return purchasesResult.getPurchasesList();
    }
    /**
     * Only purchases in the PURCHASED state unlock; pending ones are ignored here. An
     * unacknowledged purchase gets acknowledged, but the unlock at the end does not wait for that
     * call's answer.
     */
    private void handlePurchase(Purchase purchase,Context context) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener  = billingResult -> {
            // The unlock is repeated here once the acknowledgement succeeds.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                MyLab.get(context).setFullVersion(context,true);
            }
        };
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
            MyLab.get(context).setFullVersion(context,true);

        }
    }
    private void connectDone(Context context){
        List<String> skuList = new ArrayList<>();
        // Asks for exactly one SKU, the id in R.string.fullId, which is why the callback reads
        // index 0.
        skuList.add(context.getString(R.string.fullId));

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    // Passes the store's formatted price to MyLab, the same shared object that
                    // receives the unlock flag.
                    MyLab.get(context).setPrice(skuDetailsList.get(0).getPrice());
                });
    }


    public void startBuy(Activity activity){
        // Replaces the activity's stored intent with an empty one, so later getIntent() calls on
        // that activity see no action or extras.
        activity.setIntent(new Intent());
        // billingFlowParams is still null if the details query has not answered yet. A
        // NullPointerException raised during the launch is caught and discarded, so the caller
        // sees no error.
        try{
            billingClient.launchBillingFlow(activity, billingFlowParams);

        } catch (NullPointerException ex) {

        }
    }
}
