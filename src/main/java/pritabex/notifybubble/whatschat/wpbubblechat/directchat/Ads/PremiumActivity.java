/*
 * Screen that shows two plan prices from Preference; each plan's button starts a billing flow for
 * the plan stored for it. Purchase updates from the billing client appear as a toast of the
 * result. With the global dark switch on, the root layout turns dark and its texts turn white.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/**
 * Premium screen: the monthly and yearly plans at the prices Preference stores, each subscribed
 * through the billing client. The billing stand-in answers unpaid, so nothing is unlocked.
 */
public final class PremiumActivity extends AppCompatActivity {

    public BillingClient billingClient;

    /**
     * Purchase updates are only shown to the user as the result's text; nothing is stored or
     * unlocked here.
     */
    public PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) ->
            Toast.makeText(this, billingResult.toString(), Toast.LENGTH_SHORT).show();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        billingClient = new BillingClient(this, purchasesUpdatedListener);

        ((TextView) findViewById(R.id.tv_monthly_price)).setText(Preference.getMonthlyPrice());
        ((TextView) findViewById(R.id.tv_yearly_price)).setText(Preference.getYearlyPrice());
        // Each click passes the plan that Preference reports at click time, not at creation.
        findViewById(R.id.btn_monthly).setOnClickListener(v -> billingClient.launchBillingFlow(this, Preference.getActiveMonthly()));
        findViewById(R.id.btn_yearly).setOnClickListener(v -> billingClient.launchBillingFlow(this, Preference.getActiveYearly()));

        if (Preference.getGlobalSwitch(false)) {
            final ViewGroup root = findViewById(R.id.ll_premium);
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
            // Every direct child of the premium root is cast to TextView, so adding any other view
            // type there throws a ClassCastException when the dark switch is on.
            for (int i = 0; i < root.getChildCount(); i++) {
                ((TextView) root.getChildAt(i)).setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            }
        }
    }
}
