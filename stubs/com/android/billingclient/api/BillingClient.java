// Stand-in for Google Play billing (not served on Maven Central). A purchase always answers unpaid;
// nothing in the app sets it to paid, only test code may.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    private static boolean paid = false;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(boolean purchased);
    }

    /**
     * Static here, unlike Play Billing's instance method taking BillingFlowParams.
     */
    public static void launchBillingFlow(Activity activity, PurchasesUpdatedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(paid));
    }
}
