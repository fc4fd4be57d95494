/*
 * Lets the user buy through the billing flow and acts on its one boolean answer. Only true saves
 * the purchased flag, opens MainActivity and closes this screen. False shows a toast and leaves
 * the buy button usable for another try.
 */
package net.sourceforge.ralsario;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

public class PurchaseActivity extends AppCompatActivity {
    // IntroductionActivity reads the purchase flag from this preference file.
    private static final String PREFS_NAME = "MyPrefs";
    private static final String KEY_PURCHASED = "isPurchased";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        Button buy = findViewById(R.id.buy);
        buy.setOnClickListener(v -> BillingClient.launchBillingFlow(PurchaseActivity.this, purchased -> {
            if (purchased) {
                // apply() updates the in-memory preferences at once and writes the file later, so
                // the next screen already sees the flag.
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_PURCHASED, true).apply();
                startActivity(new Intent(PurchaseActivity.this, MainActivity.class));
                finish();
            } else {
                Toast.makeText(PurchaseActivity.this, "Purchase not completed", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
