package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/**
 * Splash screen that shows the app name and version, preloads ads and then opens
 * either {@link TabActivity} or {@link PermissionActivity} after a short delay.
 */
public final class ActivitySplash extends AppCompatActivity {

    public TextView versionTextView, appNameTextView, appNameSubTextView;
    public RelativeLayout splashLayout;
    private final Handler handler = new Handler();

    /// <summary>
    /// Applies the window colors based on the Android API level.
    /// </summary>
    ///
    /// <remarks>
    /// This method sets the status bar and navigation bar colors for the window.
    /// The colors are set based on the API level.
    /// </remarks>
    public void applyWindowColors() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // API 23
            // Make status bar icons dark
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite_sp));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite_sp));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {  // API 21 or 22
            // Light status bar icons are not supported here, so use dark bars
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
        } else {
            window.clearFlags(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        applyWindowColors();
        setContentView(R.layout.activity_splash_screen);

        splashLayout = findViewById(R.id.rl_splash);
        versionTextView = findViewById(R.id.tv_version);
        appNameTextView = findViewById(R.id.tv_name);
        appNameSubTextView = findViewById(R.id.tv_name_1);
        Advertisement.preLoadAds(ActivitySplash.this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Preference.getAccessibilityPermission().equals(BuildConfig.decryptString(""))
                        && Preference.getOverlayPermission().equals(ChatHistoryModel.xorDecode(""))
                ) {
                    Intent i = new Intent(ActivitySplash.this, TabActivity.class);
                    startActivity(i);
                    finish();
                } else {

                    Intent i = new Intent(ActivitySplash.this, PermissionActivity.class);

                    startActivity(i);
                    finish();
                    // close this activity

                }
            }
        }, 2000);

        versionTextView.setText(Html.fromHtml(ChatHistoryModel.xorDecode("")));


        if (Preference.getGlobalSwitch(false)) {
            appNameSubTextView.setText(Html.fromHtml(BuildConfig.decryptString("")));

        } else {
            appNameSubTextView.setText(Html.fromHtml(ChatHistoryModel.xorDecode("")));
        }

        if (Preference.getGlobalSwitch(false)) {
            Window window = getWindow();
            appNameTextView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            versionTextView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            splashLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
            // white bar text on the black bar
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            Window window = getWindow();
            // below API 23 the bar text stays white, so the bars keep the black set in applyWindowColors()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
            }
            splashLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
            appNameTextView.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            versionTextView.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a splash left before its 2 s opens nothing
        handler.removeCallbacksAndMessages(null);
    }
}
