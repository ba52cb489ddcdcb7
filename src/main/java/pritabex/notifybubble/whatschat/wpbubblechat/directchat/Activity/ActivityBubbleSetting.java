/*
 * Builds the bubble settings screen, which loads each stored chat-bubble option into a seek bar,
 * toggle image or colour button and writes the new value back through Preference when the user
 * changes it. onCreate styles the window, inflates the layout and hands off to setUpViews, which
 * binds every view, applies the optional dark theme and then restores each setting before
 * attaching its listener. Seek bars are served by separate listener classes that receive this
 * activity, while toggles and colour pickers are handled inline. A reset path rewrites every
 * setting to the same defaults the loaders fall back on, then restarts the activity so the views
 * reload.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import app.chatheads.listeners.BorderWidthSeekListener;
import app.chatheads.listeners.BubbleSizeSeekListener;
import app.chatheads.listeners.AdCallbackListener;
import app.chatheads.listeners.PreviewPopupSeekListener;
import app.chatheads.listeners.ChatFontSeekListener;
import app.chatheads.listeners.TransparencySeekListener;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationWear;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/**
 * Settings activity for bubble size, transparency, border, badge, preview popup, chat font and
 * close behaviour; each control is kept in step with a stored Preference value.
 */
public final class ActivityBubbleSetting extends AppCompatActivity {

    /**
     * View fields are public and are filled in setUpViews; the seek listeners built below are
     * handed this activity instance.
     */
    public SeekBar bubblesSizeSeek;
    public TextView bubblesSizeText;
    public SeekBar transSeek;
    public TextView transText;
    public Button borderColor;
    public SeekBar borderSeek;
    public TextView borderText;
    public ImageView displayBadgeIcon;
    public ImageView messagePreviewPopup;
    public SeekBar previewPopupSeek;
    public TextView previewPopupText;
    public Button popupBackgroundColor;
    public Button popupTextColor;
    public RelativeLayout chatWindowLayout;
    public SeekBar chatFontSeek;
    public TextView chatFontText;
    public ImageView rememberLastPosition;
    public ImageView vibrateOnBubbleClose;
    public ImageView clearHistoryOnBubbleClose;
    public ImageView closeBubbleOpen;
    public RelativeLayout rlBubbleSetting;
    public RelativeLayout ic_include;
    public TextView resetAllView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window styling runs before setContentView so the bar colours are in place when the
        // layout first draws.
        super.onCreate(savedInstanceState);

        // status and navigation bar colours
        applyWindowStyle();
        setContentView(R.layout.activity_bubble_setting);

        // All view lookups and listener wiring happen here, after the layout is set, since
        // findViewById would return null before it.
        setUpViews();
    }

    private void setUpViews() {
        // The banner is placed into the ll_banner container before any settings are read, so it
        // shows whatever the stored values are.
        Advertisement.showBanner(ActivityBubbleSetting.this, findViewById(R.id.ll_banner));

        final TextView tv_toolbar = findViewById(R.id.tv_toolbar);
        final ImageView la_back = findViewById(R.id.la_back);
        final ImageView la_preview = findViewById(R.id.la_preview);

        bubblesSizeSeek = findViewById(R.id.bubbles_size_seek);
        bubblesSizeText = findViewById(R.id.bubbles_size_text);
        transSeek = findViewById(R.id.bubbles_trans_seek);
        transText = findViewById(R.id.bubbles_trans_text);
        borderSeek = findViewById(R.id.bubbles_border_seek);
        borderText = findViewById(R.id.bubbles_border_text);
        borderColor = findViewById(R.id.bubbles_border_color);

        displayBadgeIcon = findViewById(R.id.display_badge_icon);

        messagePreviewPopup = findViewById(R.id.message_preview_popup);
        previewPopupSeek = findViewById(R.id.preview_popup_seek);
        previewPopupText = findViewById(R.id.preview_popup_text);
        popupBackgroundColor = findViewById(R.id.popup_background_color);
        popupTextColor = findViewById(R.id.popup_text_color);

        chatWindowLayout = findViewById(R.id.chat_window_layout);
        chatFontSeek = findViewById(R.id.chat_font_seek);
        chatFontText = findViewById(R.id.chat_font_text);

        rememberLastPosition = findViewById(R.id.remember_last_position);
        vibrateOnBubbleClose = findViewById(R.id.vibrate_on_bubble_close);
        clearHistoryOnBubbleClose = findViewById(R.id.clear_history_on_bubble_close);
        closeBubbleOpen = findViewById(R.id.close_bubble_open);

        rlBubbleSetting = findViewById(R.id.rlBubbleSetting);
        ic_include = findViewById(R.id.ic_include);

        // The toolbar title is the localised "setting" string wrapped by two helper strings and
        // parsed as HTML, so any markup in those strings is rendered rather than shown.
        tv_toolbar.setText(Html.fromHtml(Security.decryptString("") + getString(R.string.setting) + BuildConfig.decryptString("")));

        TextView txtOne = findViewById(R.id.txtOne);
        TextView txtTwo = findViewById(R.id.txtTwo);
        TextView txtThree = findViewById(R.id.txtThree);
        TextView txtFour = findViewById(R.id.txtFour);
        TextView txtFive = findViewById(R.id.txtFive);
        TextView txtSix = findViewById(R.id.txtSix);
        TextView txtSeven = findViewById(R.id.txtSeven);
        TextView txtEight = findViewById(R.id.txtEight);
        TextView txtNine = findViewById(R.id.txtNine);
        TextView txtTen = findViewById(R.id.txtTen);
        TextView txtEleven = findViewById(R.id.txtEleven);
        TextView txtTweleve = findViewById(R.id.txtTweleve);
        TextView txtThirteen = findViewById(R.id.txtThirteen);
        TextView txtFourteen = findViewById(R.id.txtFourteen);
        TextView txtFifteen = findViewById(R.id.txtFifteen);
        TextView txtSixteen = findViewById(R.id.txtSixteen);
        TextView txtSeventeen = findViewById(R.id.txtSeventeen);
        TextView txtEighteen = findViewById(R.id.txtEighteen);
        TextView txtNineteen = findViewById(R.id.txtNineteen);
        // When the global switch is on (default false), the screen is recoloured for a dark theme;
        // this runs after applyWindowStyle, so the dark status bar replaces the white one set in
        // onCreate, while the navigation bar stays as set there.
        if (Preference.getGlobalSwitch(false)) {
            applyDarkStatusBar();
            rlBubbleSetting.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
            ic_include.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
            bubblesSizeText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            transText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            borderText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            previewPopupText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            chatFontText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

            // Four labels (one, seven, twelve, fifteen) take the accent colour and the other
            // fifteen take white.
            txtOne.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            txtTwo.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtThree.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtFour.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtFive.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtSix.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtSeven.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            txtEight.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtNine.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtTen.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtEleven.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtTweleve.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            txtThirteen.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtFourteen.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtFifteen.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            txtSixteen.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtSeventeen.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtEighteen.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtNineteen.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

        }

        resetAllView = findViewById(R.id.resetall);
        // The reset link does not write defaults itself; it asks the shared Advertisement instance
        // to show a full-screen ad and passes an AdCallbackListener bound to this activity.
        resetAllView.setOnClickListener(v -> Advertisement.getInstance(ActivityBubbleSetting.this).showFull(ActivityBubbleSetting.this, new AdCallbackListener(ActivityBubbleSetting.this)));

        // posts a sample message to the chat head service
        la_preview.setOnClickListener(v -> {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ActivityBubbleSetting.this);

            final SimpleDateFormat sdf = new SimpleDateFormat(Security.decryptString(""));
            if (preferences.getBoolean(BuildConfig.decryptString(""), false)) {
                new SimpleDateFormat(Security.decryptString(""));

            }
            final Date date = new Date();

            final String appName = BuildConfig.decryptString("") + getResources().getString(R.string.app_name);
            // The PendingIntent stored under the app name reopens this activity; it is registered
            // before the service check, so the map entry is added even when no message is shown.
            NotificationWear.openConv.put(appName, PendingIntent.getActivity(ActivityBubbleSetting.this, 0, new Intent(ActivityBubbleSetting.this, ActivityBubbleSetting.class), PendingIntent.FLAG_IMMUTABLE));
            // When the chat-head service is not running the preview does nothing visible.
            if (NotificationService.chatHeadService != null) {
                final String[] fakeMsg = {Security.decryptString(""), BuildConfig.decryptString(""), Security.decryptString(""), BuildConfig.decryptString(""), Security.decryptString(""), BuildConfig.decryptString("")};
                // nextInt(6) returns 0 to 5, matching the six entries of the sample array; the
                // message goes out with the current time, a null fourth argument and false.
                NotificationService.chatHeadService.forwardMessage(appName, new SpannableString(fakeMsg[new Random().nextInt(6)]), System.currentTimeMillis(), null, false);
            }
        });

        // For every seek bar the range is set first, then the stored value is restored, then the
        // listener is attached; setting progress with a listener attached would fire
        // onProgressChanged and echo the restored value back as a change.
        bubblesSizeSeek.setMax(100);
        // Bubble size ranges 0 to 100 and falls back to 50 when nothing is stored.
        final int bubbleSize = Preference.getInt(ActivityBubbleSetting.this, Security.decryptString(""), BuildConfig.decryptString(""), 50);
        bubblesSizeText.setText(bubbleSize + Security.decryptString(""));
        bubblesSizeSeek.setProgress(bubbleSize);
        bubblesSizeSeek.setOnSeekBarChangeListener(new BubbleSizeSeekListener(ActivityBubbleSetting.this));

        transSeek.setMax(100);
        // Transparency also ranges 0 to 100 but falls back to 0.
        final int bubbleTrans = Preference.getInt(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), 0);
        transText.setText(bubbleTrans + BuildConfig.decryptString(""));
        transSeek.setProgress(bubbleTrans);
        transSeek.setOnSeekBarChangeListener(new TransparencySeekListener(ActivityBubbleSetting.this));

        // Border width has only five steps, 0 to 4; because setMax runs before setProgress, a
        // stored value above 4 is clamped to 4 on screen.
        borderSeek.setMax(4);
        final int borderSize = Preference.getInt(ActivityBubbleSetting.this, Security.decryptString(""), BuildConfig.decryptString(""), 0);
        // The border label shows the raw step, so the default 0 shows "0".
        borderText.setText("" + borderSize);
        borderSeek.setProgress(borderSize);
        borderSeek.setOnSeekBarChangeListener(new BorderWidthSeekListener(ActivityBubbleSetting.this));

        // Each colour button displays the current colour as its background, defaulting to white
        // here.
        borderColor.setBackgroundColor(Preference.getInt(ActivityBubbleSetting.this, Security.decryptString(""), BuildConfig.decryptString(""), Color.WHITE));
        // The picker's live selection listener is empty, so nothing is saved while the wheel
        // moves; only the positive button stores the colour and repaints the button, and the
        // negative button discards it.
        borderColor.setOnClickListener(v -> ColorPickerDialogBuilder.with(ActivityBubbleSetting.this)
                .setTitle(BuildConfig.decryptString(""))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton(Security.decryptString(""), (dialog, selectedColor, i) -> {
                    // The chosen colour is saved as an int, the same form getInt reads it back in
                    // on the next launch.
                    Preference.saveInt(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), selectedColor);
                    borderColor.setBackgroundColor(selectedColor);
                })
                .setNegativeButton(BuildConfig.decryptString(""), (dialog, which) -> {
                })
                .build()
                .show());

        // The on image is set only when the stored flag is true (default true); otherwise the
        // image stays whatever the layout gives it.
        if (Preference.getBoolean(ActivityBubbleSetting.this, Security.decryptString(""), BuildConfig.decryptString(""), true)) {
            displayBadgeIcon.setImageResource(R.drawable.text_on);
        }
        // Each toggle reads the stored flag at click time rather than keeping a field, so the
        // image and the stored value are flipped together from the persisted state.
        displayBadgeIcon.setOnClickListener(v -> {
            if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true)) {
                displayBadgeIcon.setImageResource(R.drawable.text_off);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false);
            } else {
                displayBadgeIcon.setImageResource(R.drawable.text_on);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true);
            }
        });

        // The message preview toggle follows the same pattern as the badge toggle and also
        // defaults to on.
        if (Preference.getBoolean(ActivityBubbleSetting.this, Security.decryptString(""), BuildConfig.decryptString(""), true)) {
            messagePreviewPopup.setImageResource(R.drawable.text_on);
        }
        messagePreviewPopup.setOnClickListener(v -> {
            if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true)) {
                messagePreviewPopup.setImageResource(R.drawable.text_off);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false);
            } else {
                messagePreviewPopup.setImageResource(R.drawable.text_on);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true);
            }
        });

        // Preview popup size is stored as 0 to 4 with default 2.
        previewPopupSeek.setMax(4);
        final int previewSize = Preference.getInt(ActivityBubbleSetting.this, Security.decryptString(""), BuildConfig.decryptString(""), 2);
        // The label shows the stored step plus one, so steps 0 to 4 read as 1 to 5 and the default
        // 2 reads as 3.
        previewPopupText.setText((previewSize + 1) + Security.decryptString(""));
        previewPopupSeek.setProgress(previewSize);
        previewPopupSeek.setOnSeekBarChangeListener(new PreviewPopupSeekListener(ActivityBubbleSetting.this));

        // Popup background defaults to white and popup text to black, so a fresh install shows
        // dark text on a light popup.
        popupBackgroundColor.setBackgroundColor(Preference.getInt(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), Color.WHITE));
        popupBackgroundColor.setOnClickListener(v -> ColorPickerDialogBuilder.with(ActivityBubbleSetting.this)
                .setTitle(BuildConfig.decryptString(""))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton(Security.decryptString(""), (dialog, selectedColor, i) -> {
                    Preference.saveInt(ActivityBubbleSetting.this, Security.decryptString(""), BuildConfig.decryptString(""), selectedColor);
                    popupBackgroundColor.setBackgroundColor(selectedColor);
                })
                .setNegativeButton(BuildConfig.decryptString(""), (dialog, which) -> {
                })
                .build()
                .show());

        popupTextColor.setBackgroundColor(Preference.getInt(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), Color.BLACK));
        popupTextColor.setOnClickListener(v -> ColorPickerDialogBuilder.with(ActivityBubbleSetting.this)
                .setTitle(Security.decryptString(""))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton(BuildConfig.decryptString(""), (dialog, selectedColor, i) -> {
                    Preference.saveInt(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), selectedColor);
                    popupTextColor.setBackgroundColor(selectedColor);
                })
                .setNegativeButton(Security.decryptString(""), (dialog, which) -> {
                })
                .build()
                .show());

        // The chat window row opens ChatWindowActivity; no value is passed with the intent.
        chatWindowLayout.setOnClickListener(v -> startActivity(new Intent(ActivityBubbleSetting.this, ChatWindowActivity.class)));

        // Chat font is stored as an offset 0 to 12 from a base of 12.
        chatFontSeek.setMax(12);
        final int textFontSize = Preference.getInt(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), 3);
        // The label adds the base back, so offset 0 shows 12, the default 3 shows 15 and offset 12
        // shows 24.
        chatFontText.setText("" + (textFontSize + 12));
        chatFontSeek.setProgress(textFontSize);
        chatFontSeek.setOnSeekBarChangeListener(new ChatFontSeekListener(ActivityBubbleSetting.this));

        // The remaining four toggles (remember position, vibrate, clear history, close on open)
        // all default to off, unlike the badge and preview toggles.
        if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
            rememberLastPosition.setImageResource(R.drawable.text_on);
        }
        rememberLastPosition.setOnClickListener(v -> {
            if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
                rememberLastPosition.setImageResource(R.drawable.text_off);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false);
            } else {
                rememberLastPosition.setImageResource(R.drawable.text_on);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true);
            }
        });

        if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
            vibrateOnBubbleClose.setImageResource(R.drawable.text_on);
        }
        vibrateOnBubbleClose.setOnClickListener(v -> {
            if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
                vibrateOnBubbleClose.setImageResource(R.drawable.text_off);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false);
            } else {
                vibrateOnBubbleClose.setImageResource(R.drawable.text_on);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true);
            }
        });

        if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
            clearHistoryOnBubbleClose.setImageResource(R.drawable.text_on);
        }
        clearHistoryOnBubbleClose.setOnClickListener(v -> {
            if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
                clearHistoryOnBubbleClose.setImageResource(R.drawable.text_off);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false);
            } else {
                clearHistoryOnBubbleClose.setImageResource(R.drawable.text_on);
                Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true);
            }
        });

        if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
            closeBubbleOpen.setImageResource(R.drawable.text_on);
        }
        // Unlike the other toggles, close-on-open can be changed only while the usage app op is
        // granted; a denied check leaves the stored value untouched.
        closeBubbleOpen.setOnClickListener(v -> {
            if (isAppOpDenied(ActivityBubbleSetting.this)) {
                // The dialog message joins the app name, a helper string and the usage_permission
                // text; its positive button tries to open a system screen named by a helper action
                // string.
                new AlertDialog.Builder(ActivityBubbleSetting.this).setTitle(Security.decryptString("")).setMessage(getResources().getString(R.string.app_name) + BuildConfig.decryptString("") + getResources().getString(R.string.usage_permission)).setPositiveButton(Security.decryptString(""), (dialog, which) -> {
                    try {
                        final Intent intent = new Intent(BuildConfig.decryptString(""));
                        startActivity(intent);
                    } catch (final ActivityNotFoundException e) {
                        Toast.makeText(ActivityBubbleSetting.this, Security.decryptString(""), Toast.LENGTH_SHORT).show();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }).show();
            } else {
                // With the permission granted, the toggle flips its image and stored flag the same
                // way as the others.
                if (Preference.getBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false)) {
                    closeBubbleOpen.setImageResource(R.drawable.text_off);
                    Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), false);
                } else {
                    closeBubbleOpen.setImageResource(R.drawable.text_on);
                    Preference.saveBoolean(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Security.decryptString(""), true);
                }
            }
        });

        // Back goes through onBackPressed, so the toolbar arrow acts like the system back key.
        la_back.setOnClickListener(v -> onBackPressed());

    }

    /**
     * Static entry point that runs the reset on the given activity; it is not called anywhere in
     * this class.
     */
    public static void resetAll(ActivityBubbleSetting ctx) {
        ctx.resetPreferences();
    }

    // true when the app op is not granted, or when the package cannot be found
    public static boolean isAppOpDenied(final Context context) {
        // Looks up this app's own ApplicationInfo to get the uid and package name that
        // checkOpNoThrow needs.
        try {
            final PackageManager manager = context.getPackageManager();
            final ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), 0);
            final AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Security.decryptString(""));
            // Any mode other than MODE_ALLOWED counts as denied, so MODE_IGNORED, MODE_ERRORED and
            // MODE_DEFAULT all return true.
            return opsManager.checkOpNoThrow(BuildConfig.decryptString(""), info.uid, info.packageName) != AppOpsManager.MODE_ALLOWED;
        } catch (final PackageManager.NameNotFoundException e) {
            // A missing package is treated the same as a refused permission.
            return true;
        }

    }

    /**
     * Rewrites all fourteen settings and then restarts the screen; the defaults match the
     * fallbacks used when loading in setUpViews.
     */
    private void resetPreferences() {
        // write the default value of each setting
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), 50);
        // Transparency and border width reset to 0, border colour to white, and the badge and
        // preview toggles back to on.
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), 0);
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), 0);
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), Color.WHITE);
        Preference.saveBoolean(this, BuildConfig.decryptString(""), Security.decryptString(""), true);
        Preference.saveBoolean(this, BuildConfig.decryptString(""), Security.decryptString(""), true);

        // Popup size step 2 (shown as 3), popup background white, popup text black and font offset
        // 3 (shown as 15).
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), 2);
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), Color.WHITE);
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), Color.BLACK);
        Preference.saveInt(this, BuildConfig.decryptString(""), Security.decryptString(""), 3);
        // The four behaviour toggles are switched back off.
        Preference.saveBoolean(this, BuildConfig.decryptString(""), Security.decryptString(""), false);
        Preference.saveBoolean(this, BuildConfig.decryptString(""), Security.decryptString(""), false);
        Preference.saveBoolean(this, BuildConfig.decryptString(""), Security.decryptString(""), false);
        Preference.saveBoolean(this, BuildConfig.decryptString(""), Security.decryptString(""), false);

        // feedback message
        Toast.makeText(ActivityBubbleSetting.this, BuildConfig.decryptString(""), Toast.LENGTH_SHORT).show();

        // The activity finishes and starts again with its own intent, so setUpViews re-reads the
        // values just written and every control shows the defaults.
        finish();
        // Passing 0 for both animations after finish and again after startActivity hides the
        // restart, making the reset look like an in-place refresh.
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }


    public void applyWindowStyle() {
        final Window window = getWindow();
        // From API 23 the light status bar flag is OR-ed into the existing flags, giving dark
        // icons on the white bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 21 and 22 the light-icon flag does not exist, so both bars are set to black
            // instead to keep the icons readable.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
        } else {
            window.clearFlags(0);
        }
    }

    /**
     * Used only in dark mode; it undoes the light status bar choice made in applyWindowStyle.
     */
    public void applyDarkStatusBar() {
        View decor = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // AND-ing with the inverted flag clears only the light status bar bit and keeps any
            // other UI flags already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Only the status bar is darkened; the navigation bar keeps the colour set in
        // applyWindowStyle.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkBlack));
    }
}
