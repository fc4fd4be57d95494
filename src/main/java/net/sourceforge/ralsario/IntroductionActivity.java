/*
 * Shows a start screen that routes the user to MainActivity or PurchaseActivity, with Google
 * Mobile Ads in between for users whose stored purchase flag is false. onCreate reads two
 * preference files, starts ad loading once the ads SDK finishes initializing, and wires four
 * buttons: a rating prompt plus three routes onward. Loaded ads live in rewardedInterstitialAd and
 * mInterstitialAd, which load callbacks fill and show callbacks clear, so a null field means no ad
 * is ready. The pro camera button runs a five-second countdown dialog driven by a Handler that
 * ends in showRewAds, which shows the rewarded ad only on odd-numbered calls tracked by counter.
 */
package net.sourceforge.ralsario;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

public class IntroductionActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    private Button rateUs,cam,proCam,smCam;
    /**
     * Spinner shown only on a first launch without purchase; both loadAd callbacks dismiss it, and
     * onBackPressed ignores back while it is showing.
     */
    SimpleArcDialog mDialog;
    /**
     * Two separate preference files: PREFS_NAME holds the first-launch flag and PREFS_NAMME holds
     * the purchase flag, so each read and write must use its matching file.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String PREFS_NAMME = "MyPrefs";
    private static final String FIRST_TIME_KEY = "isFirstTime";
    private static final String KEY_PURCHASED = "isPurchased";
    /**
     * Null means no ad is ready; set by the load callbacks and reset to null after a show attempt
     * so the same ad is never shown twice.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    private InterstitialAd mInterstitialAd;

    private String TAG = "MainActivity";
    private AdView mAdView;
    /**
     * Number of showRewAds calls in this activity instance; its parity picks whether the rewarded
     * ad is shown, and a nonzero value stops the SDK initialization callback from loading ads.
     */
    private int counter;
    /**
     * Counts rewards the ads SDK reports through onUserEarnedReward.
     */
    int token=0;

    private SharedPreferences prefs;
    private boolean isPurchased;
    /**
     * Kept as fields so dismissTimer and onDestroy can cancel a countdown tick that is still
     * pending.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds the pro camera dialog counts down before the rewarded ad is shown without user
     * input.
     */
    private static final int INITIAL_TIMER_VALUE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        // Initialize counter
        counter = 0;


        // Check if the app is opened for the first time
        SharedPreferences firstTimePrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true, so a missing key counts as the first launch.
        boolean isFirstTime = firstTimePrefs.getBoolean(FIRST_TIME_KEY, true);

        // Check if the user has purchased the plugin
        prefs = getSharedPreferences(PREFS_NAMME,MODE_PRIVATE);
        // Defaults to false, so without a stored flag the user is treated as not having purchased
        // and ads are loaded.
        isPurchased = prefs.getBoolean(KEY_PURCHASED, false);
        if (isPurchased){
            Log.i(TAG,"Purchased");
        }else {
            // Purchasers never initialize the SDK, so their ad fields stay null and every
            // ad-dependent path below falls through to launching the next screen directly.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Ads load only if showRewAds has not run yet.
                    if (counter == 0) {
                        loadAd();
                        loadInterstitialAd();
                        // The banner is only requested here, so purchasers keep whatever the
                        // layout shows without an ad request.
                        mAdView = findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }

                }
            }
            );

        }

        // Configured for all users but shown only on the first launch of a non-purchaser.
        mDialog = new SimpleArcDialog(IntroductionActivity.this);
        ArcConfiguration configuration = new ArcConfiguration(IntroductionActivity.this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText("Loading Features");
        configuration.setTextSize(14);
        configuration.setArcMargin(6);
        configuration.setTextColor(Color.BLACK);
        mDialog.setConfiguration(configuration);
        // Only blocks outside touches; the back key is handled separately in onBackPressed.
        mDialog.setCanceledOnTouchOutside(false);


        if (isPurchased){
            Log.i(TAG,"Purchased");
        }else {
            // The flag is cleared as soon as the dialog is shown, so the spinner appears on at
            // most one launch regardless of whether the ad later loads.
            if (isFirstTime) {
                mDialog.show();
                // This is the first time the app is opened
                Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
                // Set flag to indicate that the app has been opened before
                SharedPreferences.Editor editor = firstTimePrefs.edit();
                editor.putBoolean(FIRST_TIME_KEY, false);
                editor.apply();
            }
        }
        rateUs = findViewById(R.id.rateus);
        cam = findViewById(R.id.cam);
        proCam = findViewById(R.id.procam);
        smCam = findViewById(R.id.smcam);

        proCam.setOnClickListener(v -> {
            // Show the dialog when the button is clicked
            showAlertDialogWithTimer();
        });

        // The builder and inflated view are created once and reused on every rating click.
        AlertDialog.Builder rateDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.rate_layout, null);
        Button yesBtn = dialogView.findViewById(R.id.exit_pos_btn);
        Button noBtn = dialogView.findViewById(R.id.exit_neg_btn);
        TextView textTitle = dialogView.findViewById(R.id.exit_title);
        TextView textMessage = dialogView.findViewById(R.id.exit_message);

        rateUs.setOnClickListener(v -> {
            String playUrl =  getResources().getString(R.string.playUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(playUrl));
            textTitle.setText("Rate Us");
            textMessage.setText("");
            // Because the same dialogView is reused, it must be detached from the previous dialog
            // before setView; adding a view that already has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup)dialogView.getParent();
            if (parent != null)
            {
                parent.removeView(dialogView);
            }

            rateDialogBuilder.setView(dialogView);
            AlertDialog alertDialog = rateDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            // Button listeners are set again on each click so they close the dialog created by
            // this click, not an earlier one.
            yesBtn.setOnClickListener(view -> {
                alertDialog.cancel();
                startActivity(intent);
            });

            noBtn.setOnClickListener(view -> {
                alertDialog.cancel();
                Toast.makeText(IntroductionActivity.this, "Thanks for Your FeedBack", Toast.LENGTH_SHORT).show();
                // Declining disables the rating button only for this activity instance; nothing is
                // saved.
                rateUs.setEnabled(false);
            });
        });

        cam.setOnClickListener(v -> {


            // startActivity returns at once, so the button is re-enabled within the same click
            // before the new screen appears.
            cam.setEnabled(false);
            Toast.makeText(IntroductionActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();
            launchSecondActivity();
            cam.setEnabled(true);
        });

        smCam.setOnClickListener(v -> {


            // Routing happens only after the interstitial is closed or fails to show; purchasers
            // go to MainActivity and others to PurchaseActivity.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(IntroductionActivity.this);

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // No new interstitial is requested after this, so later clicks take the
                        // else branch below.
                        mInterstitialAd = null;
                        if (isPurchased) {
                            Toast.makeText(IntroductionActivity.this, "Please Wait..", Toast.LENGTH_SHORT).show();
                            launchSecondActivity();
                        } else {
                            launchPurchaseActivity();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (isPurchased) {
                            launchSecondActivity();
                        } else {
                            launchPurchaseActivity();
                        }

                    }
                });
            } else {
                // With no interstitial ready, the user is routed immediately by the purchase flag.
                if (isPurchased) {
                    launchSecondActivity();
                } else {
                    launchPurchaseActivity();
                }

            }
        });
    }

    private void launchSecondActivity() {
        // Create an Intent to launch MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    // Method to launch PurchaseActivity
    private void launchPurchaseActivity() {
        // Create an Intent to launch PurchaseActivity
        Intent intent = new Intent(this, PurchaseActivity.class);
        startActivity(intent);
    }

    /**
     * Requests a rewarded interstitial only when none is held; both success and failure dismiss
     * the loading spinner so the first-launch dialog closes either way.
     */
    public void loadAd(){
        if (rewardedInterstitialAd == null) {
            RewardedInterstitialAd.load(this, getResources().getString(R.string.rewint), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) {
                    rewardedInterstitialAd = ad;
                    mDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardedInterstitialAd = null;
                    mDialog.dismiss();
                }
            });
        }
    }
    /**
     * Same load-once pattern for the interstitial used by the smCam button, without touching the
     * spinner.
     */
    public void loadInterstitialAd(){
        // Code to load the interstitial ad
        if (mInterstitialAd == null){
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.int1), adRequest,
                    new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    mInterstitialAd = null;


                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Disable back press while the loading dialog is showing
        if (!mDialog.isShowing()){
            super.onBackPressed();
        }


    }

    /**
     * With the initial value 5, ticks one to four after one to four seconds show 4, 3, 2 and 1;
     * the fifth tick reaches 0 and shows the ad, so the ad appears about five seconds after the
     * dialog opens unless OK or Cancel stops it.
     */
    private void showAlertDialogWithTimer() {
        // Construct the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Access Pro Camera");

        // A one-element array lets the anonymous Runnable decrement the count, since captured
        // locals must be effectively final.
        final int[] secondsRemaining = {INITIAL_TIMER_VALUE};

        // Update the message to show the remaining time before showing the ad
        builder.setMessage("Showing ad in " + secondsRemaining[0] + "...");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancelling the timer after showing the ad keeps the pending tick from calling
                // showRewAds a second time.
                showRewAds();
                dismissTimer();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("You canceled the operation");
                dismissTimer();
                dialog.dismiss();
            }
        });

        // Don't allow the alert dialog to be canceled by touching outside or pressing back
        builder.setCancelable(false);

        // Show the alert dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Start the timer
        handler = new Handler();


        runnable = new Runnable() {
            @Override
            public void run() {
                secondsRemaining[0]--;

                if (secondsRemaining[0] > 0) {
                    alertDialog.setMessage("Showing ad in " + secondsRemaining[0] + "...");
                    handler.postDelayed(this, 1000); // Run again after 1 second
                } else {
                    // Time is up, show a message and stop the timer
                    showToast("Showing ad now...");
                    showRewAds();
                    alertDialog.dismiss();
                }
            }
        };

        handler.postDelayed(runnable,1000);// Start the timer initially
    }

    /**
     * Removes pending ticks of the current countdown; harmless if no dialog was ever opened since
     * both fields start null.
     */
    private void dismissTimer() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * For example, the first call makes counter 1 (odd) and shows the ad if one is loaded; the
     * second makes it 2 (even) and goes straight to MainActivity; the third shows the ad again if
     * a reload has completed.
     */
    public void showRewAds() {
        counter += 1;
        if (rewardedInterstitialAd != null) {
            if ((counter % 2) == 1) {
                // Passing this registers onUserEarnedReward as the reward listener.
                rewardedInterstitialAd.show(IntroductionActivity.this, this);

                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        rewardedInterstitialAd = null;
                        Toast.makeText(IntroductionActivity.this, "Please Wait..", Toast.LENGTH_SHORT).show();
                        launchSecondActivity();
                        // Requests the next ad so a later odd-numbered call can show one.
                        loadAd();

                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        rewardedInterstitialAd = null;
                        launchSecondActivity();
                        loadAd();
                    }
                });

            } else {
                Toast.makeText(this, "Please Wait..", Toast.LENGTH_SHORT).show();
                launchSecondActivity();
            }

        } else {
            Toast.makeText(this, "Please Wait..", Toast.LENGTH_SHORT).show();
            launchSecondActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending tick from updating a dismissed dialog or starting an
        // activity after this one is destroyed.
        dismissTimer();
        super.onDestroy();
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        token++;
    }
}
