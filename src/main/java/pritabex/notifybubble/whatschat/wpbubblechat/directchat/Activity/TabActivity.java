/*
 * Hosts the app's two main tabs. It swaps FragmentHome and FragmentSetting into the container as
 * the bottom navigation changes, and restyles its own tab icons and labels to mark the selected
 * one. A dark or light look is chosen once in onCreate from Preference.getGlobalSwitch, which also
 * colours the status bar, and the exit sheet reads the same switch. A Lottie view opens
 * PremiumActivity with a scale-up animation, and a billing listener reports purchase updates as a
 * toast. Back presses are split by a stored flag: the first runs a one-time handler, and later
 * ones show an exit sheet with a native ad.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.PremiumActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.WebUtils;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment.FragmentHome;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment.FragmentSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class TabActivity extends AppCompatActivity {

    public ImageView imgHome;
    public ImageView imgSetting;
    public TextView tv_home;
    public TextView tv_setting;
    public TextView txtToolbar;
    public BottomNavigationView bottomNavigation;
    public RelativeLayout rlMain;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        // This call does not go through the navigation listener, so the tab icons and labels stay
        // as the layout defines them until the user picks a tab.
        replaceFragment(new FragmentHome());
        initViews();

        final LottieAnimationView la_premium = findViewById(R.id.la_premium);

        // makeScaleUpAnimation grows PremiumActivity out of the tapped view's bounds; getX and
        // getY are relative to the view's parent and are truncated to int.
        la_premium.setOnClickListener(view -> startActivity(new Intent(this, PremiumActivity.class), ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle()));

        // The theme views are used here, which is why initViews must run first; a true switch
        // selects the dark palette.
        if (Preference.getGlobalSwitch(false)) {
            setDarkStatusBar();
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
            bottomNavigation.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_black));
            tv_home.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            tv_setting.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtToolbar.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            // In the light branch tv_home keeps whatever colour the layout gives it.
            setLightStatusBar();
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.card_color));
            bottomNavigation.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_white_tab));
            tv_setting.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            txtToolbar.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        }
    }

    /**
     * Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR keeps the other flags and gives light status-bar
     * icons against darkBlack. The flag exists only from API 23, so older devices just get the
     * colour.
     */
    public void setDarkStatusBar() {
        final View decor = getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkBlack));
    }

    /**
     * Setting the flag requests dark status-bar icons so they stay visible on card_color; unlike
     * setDarkStatusBar, this also colours the navigation bar.
     */
    public void setLightStatusBar() {
        final Window w = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        w.setStatusBarColor(ContextCompat.getColor(this, R.color.card_color));
        w.setNavigationBarColor(ContextCompat.getColor(this, R.color.card_color));
    }

    private void initViews() {
        bottomNavigation = findViewById(R.id.bottomNavigation);
        imgHome = findViewById(R.id.imgHome);
        imgSetting = findViewById(R.id.imgSetting);
        tv_home = findViewById(R.id.tv_home);
        tv_setting = findViewById(R.id.tv_setting);
        rlMain = findViewById(R.id.rlMain);
        txtToolbar = findViewById(R.id.txtToolbar);

        // Returning true marks the tapped item as selected; any other id returns false and leaves
        // the selection unchanged.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {

            switch (item.getItemId()) {
                // Each tab shows only its own label and gives its icon the round_menu background
                // while clearing the other's; a new fragment instance is created on every
                // selection.
                case R.id.nav_home:
                    tv_home.setVisibility(View.VISIBLE);
                    tv_setting.setVisibility(View.GONE);
                    imgHome.setBackground(ContextCompat.getDrawable(this, R.drawable.round_menu));
                    imgHome.setImageResource(R.drawable.s_daily);
                    imgSetting.setImageResource(R.drawable.n_setting);
                    imgSetting.setBackground(null);
                    replaceFragment(new FragmentHome());
                    return true;

                case R.id.nav_setting:
                    tv_home.setVisibility(View.GONE);
                    tv_setting.setVisibility(View.VISIBLE);
                    imgHome.setBackground(null);
                    imgHome.setImageResource(R.drawable.n_daily);
                    imgSetting.setImageResource(R.drawable.s_setting);
                    imgSetting.setBackground(ContextCompat.getDrawable(this, R.drawable.round_menu));
                    replaceFragment(new FragmentSetting());
                    return true;
            }
            return false;
        });
    }

    /**
     * replace removes whatever fragment is in R.id.container and adds the new one.
     * addToBackStack(null) records each swap as an unnamed entry, and commit schedules the
     * transaction rather than running it at once.
     */
    public void replaceFragment(final Fragment fragment) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * Shows the billing result's text for every purchase update; the purchase list is not read.
     */
    public PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {

        Toast.makeText(this, billingResult.toString(), Toast.LENGTH_SHORT).show();

    };

    /**
     * super is never called, so all back handling happens in this method.
     */
    @Override
    public void onBackPressed() {

        // The first back press runs the one-time handler and clears the flag
        if (this.getSharedPreferences(WebUtils.decryptString(""), Context.MODE_PRIVATE).getBoolean(Security.decryptString(""), true)) {

            Constant.handleFirstBack(this);

            // apply() writes to disk asynchronously, but the in-memory preferences change at once,
            // so a quick second press already sees false.
            this.getSharedPreferences(WebUtils.decryptString(""), Context.MODE_PRIVATE).edit().putBoolean(Security.decryptString(""), false).apply();

        } else {

            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
            dialog.setContentView(dialogView);

            final LinearLayout llExit = dialogView.findViewById(R.id.llExit);
            final TextView txtExit = dialogView.findViewById(R.id.txtExit);
            final FrameLayout fl_native = dialogView.findViewById(R.id.fl_native);

            // Only the dark case recolours; in light mode the sheet keeps the layout's colours.
            if (Preference.getGlobalSwitch(false)) {
                llExit.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
                txtExit.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            }

            // The native ad is placed into fl_native inside the sheet before it is shown.
            Advertisement.shoNativeAds(this, fl_native);

            // Dismissing first keeps the sheet's window from outliving the activity.
            // finishAffinity then closes this activity and the ones below it in the task that
            // share its affinity.
            txtExit.setOnClickListener((v) -> {
                dialog.dismiss();
                finishAffinity();
            });

            dialog.show();
        }
    }
}
