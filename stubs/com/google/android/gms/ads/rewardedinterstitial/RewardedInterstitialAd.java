// Stand-in for Google Mobile Ads' RewardedInterstitialAd. It loads and shows as the interstitial
// stand-in does, and its first show earns the reward before it is dismissed.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * A subclass of InterstitialAd here, reusing its postLoad and show; in the SDK neither class
 * extends the other.
 */
public class RewardedInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback loadCallback) {
        postLoad(context, () -> loadCallback.onAdLoaded(new RewardedInterstitialAd()),
                () -> loadCallback.onAdFailedToLoad(new LoadAdError()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (!shown) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUserEarnedReward(new RewardItem()));
        }
        show(activity);
    }
}
