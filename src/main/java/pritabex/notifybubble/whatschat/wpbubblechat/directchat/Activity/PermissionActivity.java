/*
 * Walks the user through granting overlay access and notification-listener access, and records
 * each grant in Preference as a marker string. onCreate hands the three buttons to listener
 * classes. Results from the settings screens come back through onActivityResult, which either
 * stores the marker or, if access is still missing, shows a dialog whose OK button gets its own
 * listener. onResume then reads both stored markers to restyle granted buttons and reveal Done, so
 * the markers written in onActivityResult are what drive the screen. Back presses open an exit
 * dialog instead of leaving directly.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import app.chatheads.listeners.ExitConfirmListener;
import app.chatheads.listeners.DoneButtonClickListener;
import app.chatheads.listeners.ManageOverlayClickListener;
import app.chatheads.listeners.NotificationPermissionDialogListener;
import app.chatheads.listeners.OverlayPermissionDialogListener;
import app.chatheads.listeners.NotificationButtonClickListener;
import app.chatheads.listeners.ExitCancelListener;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Set;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class PermissionActivity extends AppCompatActivity {

    public Button btnManageOverlay;
    public Button btnNotification;
    public Button btnDone;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        btnManageOverlay = findViewById(R.id.btn_per_manage_overlay);
        btnNotification = findViewById(R.id.btn_per_notification);
        btnDone = findViewById(R.id.btn_per_done);

        // Done appears only once both grants have been recorded; nothing in this class hides it
        // again.
        if (Preference.getOverlayPermission().equals(ChatMessage.xorDecode(""))
                && Preference.getAccessibilityPermission().equals(ChatHeadConfig.decryptString(""))) {
            btnDone.setVisibility(View.VISIBLE);
        }

        // The click behaviour lives in the listener classes, each of which is handed this
        // activity.
        btnManageOverlay.setOnClickListener(new ManageOverlayClickListener(this));
        btnNotification.setOnClickListener(new NotificationButtonClickListener(this));
        btnDone.setOnClickListener(new DoneButtonClickListener(this));
    }

    /**
     * Only request codes 101 and 102 are handled; any other code passes through with no effect
     * beyond super.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101: returned from the overlay permission screen
        if (requestCode == 101) {
            // canDrawOverlays exists from API 23, so below that nothing is checked and no marker
            // is stored for this request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the user came back without granting overlay access, a dialog is shown and the
                // method returns before any marker is written, so the screen keeps its ungranted
                // look.
                if (!Settings.canDrawOverlays(this)) {
                    final Dialog dialog = new Dialog(this, R.style.CustomDialog95Percent);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    dialog.setContentView(R.layout.permission_dialog);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();

                    // The OK button's behaviour is in OverlayPermissionDialogListener, which
                    // receives both this activity and the open dialog.
                    dialog.findViewById(R.id.dialog_ok).setOnClickListener(new OverlayPermissionDialogListener(this, dialog));
                    return;
                }

                // Recording the marker here is what lets onResume, which runs after this result,
                // restyle the overlay button and possibly show Done.
                Preference.setOverlayPermission(ChatMessage.xorDecode(""));
            }
            return;
        }

        // 102: returned from the notification listener settings
        if (requestCode == 102) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Access is judged by whether this app's package is among the packages with an
                // enabled notification listener.
                final Set<String> sets = NotificationManagerCompat.getEnabledListenerPackages(this);
                final String packageName = getPackageName();

                if (!sets.contains(packageName)) {
                    final Dialog dialog = new Dialog(this, R.style.CustomDialog95Percent);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    dialog.setContentView(R.layout.notification_permission_dialog);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();

                    dialog.findViewById(R.id.dialog_ok).setOnClickListener(new NotificationPermissionDialogListener(this, dialog));
                    return;
                }

                // The notification-listener grant is stored through setAccessibilityPermission,
                // the same preference that onResume and applyGrantedState read for
                // btnNotification.
                Preference.setAccessibilityPermission(ChatHeadConfig.decryptString(""));
            }
        }
    }

    /**
     * For each button whose marker is stored, swaps in the rounded background, the granted label
     * and black text; the 20/10 px padding with setMinHeight(0) lets the button shrink to fit its
     * text. Buttons without a marker are left as they are, and the method never reverts a button
     * to its earlier look.
     */
    private void applyGrantedState() {
        if (Preference.getOverlayPermission().equals(ChatMessage.xorDecode(""))) {
            btnManageOverlay.setBackground(ContextCompat.getDrawable(this, R.drawable.gnt_rounded_corners_shape1));
            btnManageOverlay.setText(getResources().getString(R.string.permission_granted));
            btnManageOverlay.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            btnManageOverlay.setPadding(20, 10, 20, 10);
            btnManageOverlay.setMinHeight(0);
        }

        if (Preference.getAccessibilityPermission().equals(ChatHeadConfig.decryptString(""))) {
            btnNotification.setBackground(ContextCompat.getDrawable(this, R.drawable.gnt_rounded_corners_shape1));
            btnNotification.setText(getResources().getString(R.string.permission_granted));
            btnNotification.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            btnNotification.setPadding(20, 10, 20, 10);
            btnNotification.setMinHeight(0);
        }
    }

    /**
     * Runs after onCreate and again on return from the settings screens, so markers saved in
     * onActivityResult show up here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Preference.getOverlayPermission().equals(ChatMessage.xorDecode(""))
                && Preference.getAccessibilityPermission().equals(ChatHeadConfig.decryptString(""))) {
            btnDone.setVisibility(View.VISIBLE);
        }

        applyGrantedState();
    }

    /**
     * super is not called, so back never closes the activity by itself; leaving goes through the
     * exit dialog's listeners.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this, R.style.SheetDialog);

        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.create();
        dialog.show();

        // These ids come from exit_dialog and are looked up on the dialog rather than on the
        // activity layout.
        final TextView txt_no = dialog.findViewById(R.id.txt_no);
        final TextView txt_yes = dialog.findViewById(R.id.txt_yes);

        txt_no.setOnClickListener(new ExitCancelListener(this, dialog));
        txt_yes.setOnClickListener(new ExitConfirmListener(this, dialog));
    }
}
