package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.util.HashMap;

/**
 * The cached actions of each conversation, by conversation key: what the chat heads need to reply to,
 * mark read or open a conversation of the messaging app.
 */
public class NotificationWear {

    public static HashMap<String, PendingIntent> openConv = new HashMap<>();
    public static HashMap<String, PendingIntent> readIntent = new HashMap<>();
    public static HashMap<String, PendingIntent> replyIntent = new HashMap<>();
    public static HashMap<String, RemoteInput[]> remoteMap = new HashMap<>();
    public static HashMap<String, Bundle> bundleMap = new HashMap<>();
    // conversation key -> key of the status bar notification it came from
    public static HashMap<String, String> notificationID = new HashMap<>();

    public String packageName;
}
