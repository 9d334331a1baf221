/*
 * Stand-in for the Google Play billing service, so the game runs without the store. It answers
 * unpaid: every purchase is cancelled, unless a test's own call to reportNextPurchase has given
 * the signed purchase to report. Nothing is charged and no signature is made here.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

public class BillingService {

    /**
     * Receives the answer to a purchase on the main thread.
     */
    public interface PurchaseListener {
        void onPurchaseFinished(String productId, String signedData, String signature);

        void onPurchaseCancelled(String productId);
    }

    private static String sNextSignedData;
    private static String sNextSignature;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * For tests only: the next purchase reports this signed data and signature.
     */
    public static void reportNextPurchase(String signedData, String signature) {
        sNextSignedData = signedData;
        sNextSignature = signature;
    }

    public void purchase(final String productId, final PurchaseListener listener) {
        final String signedData = sNextSignedData;
        final String signature = sNextSignature;
        sNextSignedData = null;
        sNextSignature = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (signedData == null) {
                    listener.onPurchaseCancelled(productId);
                } else {
                    listener.onPurchaseFinished(productId, signedData, signature);
                }
            }
        });
    }
}
