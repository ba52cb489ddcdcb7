/*
 * Sends the text in the service's shared input field to one chat. When that succeeds, it records
 * the text locally as a message and clears the field.
 */
package app.chatheads.listeners;

import android.text.SpannableString;
import android.view.View;

import com.flipkart.circularImageView.R;

import java.text.SimpleDateFormat;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;

public final class SendMessageClickListener implements View.OnClickListener {
    public final ChatHeadService chatHeadService;
    public final String chatId;

    public SendMessageClickListener(ChatHeadService chatHeadService, String chatId) {
        this.chatHeadService = chatHeadService;
        this.chatId = chatId;
    }

    @Override
    public void onClick(View view) {
        // Text that is empty or only whitespace is ignored. The sent text is untrimmed, while the
        // stored copy is trimmed.
        if (!this.chatHeadService.ChatEditText.getText().toString().trim().isEmpty()) {
            boolean success = true;
            // For the chat id made of a decoded prefix plus the app name, nothing is sent and
            // success stays true, so the text is only added locally.
            if (!this.chatId.equals(AccessibilityPermission.xorDecode("") + this.chatHeadService.getString(R.string.app_name))) {
                success = this.chatHeadService.sendMessage(this.chatHeadService.ChatEditText.getText().toString(), this.chatId, this.chatHeadService);
            }
            if (success) {
                SimpleDateFormat sdf = new SimpleDateFormat(Security.decryptString(""));
                // The message is stored with the current time in milliseconds. The field is
                // cleared only after this, so a failed send leaves the typed text in place.
                this.chatHeadService.addMessage(this.chatId, new SpannableString(this.chatHeadService.ChatEditText.getText().toString().trim()), System.currentTimeMillis(), true, null, false);
                this.chatHeadService.ChatEditText.setText("");
            }
        }
    }
}
