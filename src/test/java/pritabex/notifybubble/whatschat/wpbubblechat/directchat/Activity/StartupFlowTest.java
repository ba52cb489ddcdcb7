/*
 * Drives the startup screens under Robolectric the way a user would. The splash hands off after
 * its two-second delay to either the tabs or the permission screen. The permission screen asks
 * again through a dialog when an overlay or notification-listener grant comes back refused. The
 * tab screen swaps fragments, saves switches, restarts itself for the dark theme and asks twice
 * before exiting. Activities are built with setup(), which runs create, start and resume. The
 * activities they go on to start are read back from the shadow's queue of started intents, not
 * launched.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.chatheads.listeners.ExitConfirmListener;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.PremiumActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment.FragmentHome;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment.FragmentSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/** Launch, permissions, tabs, premium and the back flows, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

    /**
     * Runs the main-looper tasks that are due now, such as fragment commits posted during setup;
     * delayed work like the splash hand-off needs idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the oldest started intent not yet read and returns its target class; if nothing was
     * started the intent is null and this throws, so a missing navigation fails the test.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTabsAfterTwoSecondsWhenBothFlagsHold() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(splash.getString(R.string.app_name), splash.appNameTextView.getText().toString());
        // Right after setup nothing has been started, so the hand-off is delayed and not
        // immediate.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Moving the clock on two seconds runs the delayed hand-off; with the stored flags left as
        // they are, it picks the tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(TabActivity.class.getName(), next(splash));
        // The hand-off also finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensPermissionsWhenAFlagDiffersAndIsDarkWithTheSwitch() {
        // An overlay flag of "denied" makes the hand-off pick the permission screen, and the
        // global switch set on gives the dark background checked below.
        Preference.setOverlayPermission("denied");
        Preference.setGlobalSwitch(true);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(splash.getColor(R.color.darkBlack), ((ColorDrawable) splash.splashLayout.getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PermissionActivity.class.getName(), next(splash));
    }

    @Test
    public void overlayPermissionDeniedAsksAgainThenGrantedIsStored() {
        // The shadow reports the overlay permission as missing, so the first result below counts
        // as refused.
        ShadowSettings.setCanDrawOverlays(false);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.btnManageOverlay.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The overlay request goes out with code 101; the notification-access request in the next
        // test uses 102.
        assertEquals(101, request.requestCode);

        // A cancelled result while the permission is still missing opens the explanation dialog
        // and stores nothing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Its OK button closes the dialog and sends the same settings request again, which is why
        // a second 101 request is queued.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);

        // Only after the shadow grants the overlay does the OK result store the flag and relabel
        // the button as granted.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.getSharedPreferences("", 0).contains("Permission_overlay"));
        assertEquals(activity.getString(R.string.permission_granted), activity.btnManageOverlay.getText().toString());
    }

    @Test
    public void notificationAccessDeniedAsksAgainThenGrantedIsStored() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // NotificationManagerCompat keeps the last listener list it read: give it an empty one
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", "");
        activity.btnNotification.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, request.requestCode);

        // The refused result shows the same dialog, and its OK queues the 102 request again.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, request.requestCode);

        // Listing this app's NotificationService component in the secure setting is what makes the
        // access read as granted.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/" + NotificationService.class.getName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.getSharedPreferences("", 0).contains("Permission_accessbility"));
    }

    @Test
    public void doneOpensTabsAndBackAsksBeforeExiting() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // A fresh permission screen shows Done, and clicking it starts the tabs.
        assertEquals(View.VISIBLE, activity.btnDone.getVisibility());
        activity.btnDone.performClick();
        assertEquals(TabActivity.class.getName(), next(activity));

        // Back does not leave at once: it opens a dialog whose Yes is only checked by listener
        // type, so the test never exits, and whose No closes it with the activity still running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((View) dialog.findViewById(R.id.txt_yes)).getOnClickListener() instanceof ExitConfirmListener);
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bottomNavigationSwapsFragmentsIconsAndLabels() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The home fragment is committed asynchronously, so the container holds it only after
        // idle().
        idle();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentHome);

        ((BottomNavigationView) tabs.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_setting);
        // Selecting the settings item replaces the fragment, shows only the settings label and
        // gives the settings icon the s_setting drawable.
        idle();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentSetting);
        assertEquals(View.VISIBLE, tabs.tv_setting.getVisibility());
        assertEquals(View.GONE, tabs.tv_home.getVisibility());
        assertEquals(R.drawable.s_setting, shadowOf(tabs.imgSetting.getDrawable()).getCreatedFromResId());

        // The field and the view looked up by id above are the same navigation view.
        tabs.bottomNavigation.setSelectedItemId(R.id.nav_home);
        idle();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentHome);
        assertEquals(R.drawable.s_daily, shadowOf(tabs.imgHome.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeSwitchSavesChatHeadStateAndEntryOpensBubbleSettings() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        SwitchCompat chatHeads = tabs.findViewById(R.id.sw_chat_head);
        // The chat-head switch starts checked. Clicking it writes false under the key read here,
        // whose default is true, so false can only come from that write.
        assertTrue(chatHeads.isChecked());
        chatHeads.performClick();
        assertFalse(Preference.getBoolean(tabs, "", "", true));

        // A second TabActivity reads the stored state back, which shows it outlives the first
        // instance.
        TabActivity again = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        assertFalse(((SwitchCompat) again.findViewById(R.id.sw_chat_head)).isChecked());
        again.findViewById(R.id.tv_bubble_setting).performClick();
        assertEquals(ActivityBubbleSetting.class.getName(), next(again));
    }

    @Test
    public void settingsDarkSwitchRestartsTabsDarkAndEntryOpensHistory() {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity tabs = controller.get();
        tabs.bottomNavigation.setSelectedItemId(R.id.nav_setting);
        idle();
        // The history entry lives in the settings fragment, so that tab has to be selected and
        // committed first.
        tabs.findViewById(R.id.tv_chat_history).performClick();
        assertEquals(ChatHistoryActivity.class.getName(), next(tabs));

        // Turning dark theme on stores the global switch, starts a new TabActivity and finishes
        // this one. The next queued start is that restart, because the history start has already
        // been read.
        tabs.findViewById(R.id.sw_dark_theme).performClick();
        assertTrue(Preference.getGlobalSwitch(false));
        assertEquals(TabActivity.class.getName(), next(tabs));
        assertTrue(tabs.isFinishing());
        // A fresh instance picks up the switch and paints its main layout dark.
        TabActivity dark = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(dark.getColor(R.color.darkBlack), ((ColorDrawable) dark.rlMain.getBackground()).getColor());
    }

    @Test
    public void premiumShowsStoredPricesAndBillingAnswersUnpaid() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        tabs.findViewById(R.id.la_premium).performClick();
        assertEquals(PremiumActivity.class.getName(), next(tabs));

        // The premium screen reads its prices from preferences, so they are stored before it is
        // built.
        Preference.setMonthlyPrice("1.99");
        Preference.setYearlyPrice("9.99");
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals("1.99", ((TextView) premium.findViewById(R.id.tv_monthly_price)).getText().toString());
        assertEquals("9.99", ((TextView) premium.findViewById(R.id.tv_yearly_price)).getText().toString());
        // The yearly button reaches billing, which answers with response code 3 shown in a toast,
        // and no active yearly plan is stored.
        premium.findViewById(R.id.btn_yearly).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Response code 3"));
        assertEquals("", Preference.getActiveYearly());
    }

    @Test
    public void firstBackRunsOnceThenExitSheetCloses() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The first back shows the press-again toast and stores false under the key read here,
        // whose default is true, marking the first press as used.
        tabs.onBackPressed();
        assertEquals(tabs.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.getSharedPreferences("", 0).getBoolean("", true));

        // The second back opens the exit sheet, and its Exit item finishes the activity.
        tabs.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.txtExit).performClick();
        assertTrue(tabs.isFinishing());
    }
}
