/*
 * Receives a broadcast describing one incoming message and turns it into a styled text for the
 * chat heads. When the sender flag is set, the text starts with the sender name, and that name
 * gets a bold style and a random opaque color. The text is passed to the owning
 * NotificationService together with the title, the timestamp, optional image bytes and a
 * first-message flag. Before that, the service's sharedPreferences are reloaded from the default
 * preferences. Forwarding happens only while the static chatHeadService reference is non-null.
 */
package app.chatheads.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Random;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;

public final class ActionReceiver extends BroadcastReceiver {
    public final NotificationService service;

    public ActionReceiver(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra(ChatMessage.xorDecode(""));
        CharSequence message;
        String name;
        // With the flag set, the message is the name, then a separator, then the text, so the name
        // occupies characters 0 to name.length().
        if (intent.getBooleanExtra(ChatHistoryModel.xorDecode(""), false)) {
            name = intent.getStringExtra(ChatMessage.xorDecode(""));
            message = name + ChatHistoryModel.xorDecode("") + intent.getCharSequenceExtra(ChatMessage.xorDecode(""));
        } else {
            message = intent.getCharSequenceExtra(ChatHistoryModel.xorDecode(""));
            // With no sender, the spans below cover the range 0..0 and style nothing.
            name = "";
        }

        intent.getStringExtra(ChatMessage.xorDecode(""));
        String title = intent.getStringExtra(ChatHistoryModel.xorDecode(""));
        intent.getStringExtra(ChatMessage.xorDecode(""));
        String.valueOf(intent.getIntExtra(ChatHistoryModel.xorDecode(""), 1));
        byte[] imageData = intent.getByteArrayExtra(ChatMessage.xorDecode(""));
        boolean isFirstMessage = intent.getBooleanExtra(ChatHistoryModel.xorDecode(""), false);
        // The current time is used when the broadcast carries no timestamp.
        Long timestamp = intent.getLongExtra(ChatMessage.xorDecode(""), System.currentTimeMillis());
        SpannableString styled = new SpannableString(message);
        // The span length comes from the name, which is valid because the message starts with the
        // name (a five-letter name styles characters 0 to 5).
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Random random = new Random();
        // Alpha is fixed at 255 and each channel is drawn from 0 to 255, so every broadcast gets a
        // new opaque color.
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        styled.setSpan(new ForegroundColorSpan(color), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        service.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext());
        if (NotificationService.chatHeadService != null) {
            // The package name passed on is a decoded prefix followed by the title.
            String packageName = ChatHistoryModel.xorDecode("") + title;
            service.forwardMessage(packageName, styled, timestamp, imageData, isFirstMessage);
        }
    }
}
