package net.sourceforge.ralsario;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the lifecycle through resume but leaves posted work queued; tests call idle()
     * when they need that work run.
     */
    private IntroductionActivity start() {
        return Robolectric.buildActivity(IntroductionActivity.class).setup().get();
    }

    /**
     * Runs every task already due without moving the clock, so delayed steps such as countdown
     * ticks stay queued.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the oldest intent not yet read, so consecutive calls check
     * consecutive starts.
     */
    private static Intent assertStarted(Activity activity, Class<?> expected) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static AlertDialog latestAlertDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles so that work the button's listener posts has run before the caller asserts.
     */
    private static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void launcherOpensIntroductionWithLoadingDialogOnFirstLaunchOnly() throws Exception {
        // The launcher comes from the manifest, so the cast below also checks that
        // IntroductionActivity is the launch screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // create() without idling keeps posted work waiting, so the loading dialog is still up.
        IntroductionActivity activity = (IntroductionActivity) Robolectric.buildActivity(launcher, launch).create().get();

        assertTrue(activity.mDialog.isShowing());
        assertEquals("Please wait..", ShadowToast.getTextOfLatestToast());
        // The first-launch flag, default true, is already cleared during create, in a preference
        // file apart from PurchaseActivity's.
        assertFalse(app.getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("isFirstTime", true));
        // Back does not finish the activity while the loading dialog shows; once posted work has
        // run and the dialog is gone, it does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        idle();
        assertFalse(activity.mDialog.isShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A second launch reads the cleared flag and shows no dialog.
        assertFalse(Robolectric.buildActivity(IntroductionActivity.class).create().get().mDialog.isShowing());
    }

    @Test
    public void withoutNetworkEveryButtonGoesOnWithoutAd() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IntroductionActivity activity = start();
        idle();

        assertFalse(activity.mDialog.isShowing());
        activity.findViewById(R.id.procam).performClick();
        // No rewarded ad loads without a network, so confirming skips it: token stays 0 and
        // MainActivity opens.
        clickButton(latestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, activity.token);
        assertEquals("Please Wait..", ShadowToast.getTextOfLatestToast());
        assertStarted(activity, MainActivity.class);
        activity.findViewById(R.id.smcam).performClick();
        assertStarted(activity, PurchaseActivity.class);
    }

    @Test
    public void rateUsYesOpensStorePageAndNoDisablesButton() {
        IntroductionActivity activity = start();
        Button rateUs = activity.findViewById(R.id.rateus);

        // The Rate Us dialog has a custom layout, so its title and buttons are looked up by id
        // rather than through getButton.
        rateUs.performClick();
        AlertDialog dialog = latestAlertDialog();
        assertEquals("Rate Us", ((TextView) dialog.findViewById(R.id.exit_title)).getText().toString());
        dialog.findViewById(R.id.exit_pos_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.playUrl)), view.getData());

        rateUs.performClick();
        dialog = latestAlertDialog();
        assertTrue(dialog.isShowing());
        // No thanks the user, disables the button and launches nothing.
        dialog.findViewById(R.id.exit_neg_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Thanks for Your FeedBack", ShadowToast.getTextOfLatestToast());
        assertFalse(rateUs.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraOpensMainActivity() {
        IntroductionActivity activity = start();
        activity.findViewById(R.id.cam).performClick();

        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        Intent started = assertStarted(activity, MainActivity.class);
        assertTrue(activity.findViewById(R.id.cam).isEnabled());
        // Building MainActivity from the started intent checks that the launch works and the
        // screen stays open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void proCameraCountsDownThenShowsRewardedAd() {
        IntroductionActivity activity = start();
        idle();
        activity.findViewById(R.id.procam).performClick();
        AlertDialog dialog = latestAlertDialog();

        TextView message = dialog.findViewById(android.R.id.message);
        // Each pass checks the message, then advances one second: 5, 4, 3, 2, 1, and after the
        // fifth second the ad shows.
        for (int second = 5; second > 0; second--) {
            assertEquals("Showing ad in " + second + "...", message.getText().toString());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // showedToast searches all toasts, since Please Wait.. becomes the latest one.
        assertTrue(ShadowToast.showedToast("Showing ad now..."));
        assertFalse(dialog.isShowing());
        // The stub's first show earns the reward, raising token from 0 to 1.
        assertEquals(1, activity.token);
        assertEquals("Please Wait..", ShadowToast.getTextOfLatestToast());
        assertStarted(activity, MainActivity.class);
    }

    @Test
    public void proCameraCancelStopsTimerAndOpensNothing() {
        IntroductionActivity activity = start();
        idle();
        activity.findViewById(R.id.procam).performClick();
        clickButton(latestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals("You canceled the operation", ShadowToast.getTextOfLatestToast());
        // Ten seconds past the countdown, no reward has come and nothing has opened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, activity.token);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void proCameraShowsRewardedAdOnOddCallsOnly() {
        IntroductionActivity activity = start();
        idle();
        // A RewardedInterstitialAd stub rewards only on its first show, so token rises only when a
        // call reaches an unshown ad: 1, still 1, then 2.
        int[] tokens = {1, 1, 2};
        for (int expectedToken : tokens) {
            activity.findViewById(R.id.procam).performClick();
            clickButton(latestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            // Ten seconds cover the five-second countdown and every step it posts.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(expectedToken, activity.token);
            assertStarted(activity, MainActivity.class);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void smCameraShowsInterstitialOnceThenGoesStraightToPurchase() {
        IntroductionActivity activity = start();
        idle();
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        activity.findViewById(R.id.smcam).performClick();

        // The first click shows the interstitial and PurchaseActivity waits for its posted
        // dismissal; the second click starts it at once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertStarted(activity, PurchaseActivity.class);
        activity.findViewById(R.id.smcam).performClick();
        assertStarted(activity, PurchaseActivity.class);
    }

    private static void setBillingPaid(boolean paid) throws Exception {
        // The stub has no setter, so its private static flag is written by reflection, with null
        // as the target because the field is static.
        Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    @Test
    public void unpaidPurchaseSavesNothing() {
        IntroductionActivity activity = start();
        activity.findViewById(R.id.smcam).performClick();
        idle();
        Intent intent = assertStarted(activity, PurchaseActivity.class);
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        purchase.findViewById(R.id.buy).performClick();
        // The stub posts its answer, so the checks follow an idle.
        idle();

        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("MyPrefs", MODE_PRIVATE).contains("isPurchased"));
        assertFalse(purchase.isFinishing());
        assertNull(shadowOf(purchase).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseOpensMainAndNextStartTakesPurchasedPath() throws Exception {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // The stub reads paid when its posted answer runs, so the idle sits inside the try, before
        // the reset.
        setBillingPaid(true);
        try {
            purchase.findViewById(R.id.buy).performClick();
            idle();
        } finally {
            setBillingPaid(false);
        }

        assertTrue(app.getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("isPurchased", false));
        assertStarted(purchase, MainActivity.class);
        assertTrue(purchase.isFinishing());
        // With isPurchased saved, a new IntroductionActivity skips the loading dialog, logs
        // Purchased, leaves the AdView empty and sends smcam straight to MainActivity.
        IntroductionActivity activity = start();
        assertFalse(activity.mDialog.isShowing());
        assertEquals("Purchased", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
        assertEquals("", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        activity.findViewById(R.id.smcam).performClick();
        assertStarted(activity, MainActivity.class);
    }
}
