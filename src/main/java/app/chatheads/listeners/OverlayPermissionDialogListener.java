/*
 * Dialog button handler that dismisses the dialog and starts an activity for result. The action is
 * decoded, and the URI is a decoded prefix followed by this app's package name.
 */
package app.chatheads.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;

public final class OverlayPermissionDialogListener  implements View.OnClickListener {
  public final PermissionActivity activity;
  public final Dialog dialog;
  
  public OverlayPermissionDialogListener(PermissionActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    dialog.dismiss();
    // Unlike ManageOverlayClickListener, this checks neither the API level nor the current grant,
    // and it uses the same request code 101.
    this.activity.startActivityForResult(
      new Intent(
        AccessibilityPermission.xorDecode(""),
        Uri.parse(ChatMessage.xorDecode("") + this.activity.getPackageName())
      ),
      101
    );
  }
}
