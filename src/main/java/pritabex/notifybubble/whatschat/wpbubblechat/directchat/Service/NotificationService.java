/*
 * Watches status-bar notifications from three package names, pulls out each conversation's title,
 * message text, timestamp and icons, stores the message through ChatHistoryDatabaseHelper and
 * sends the details as local broadcasts. onCreate registers two local receivers and binds
 * ChatHeadService through ChatHeadServiceConnection. onNotificationPosted calls saveAppIcon,
 * putTimestamp, cacheReplyAction and saveIconToFile in that order. cacheReplyAction fills static
 * maps on NotificationWear, keyed by package name, a separator string and the conversation title.
 * forwardMessage checks that same key before handing a message to the static chatHeadService, and
 * onNotificationRemoved asks that service to drop a chat head when a preference flag is set.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service;

import app.chatheads.listeners.ChatHeadServiceConnection;
import app.chatheads.listeners.NotificationDismissReceiver;
import app.chatheads.listeners.ActionReceiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.Spannable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.ChatHistoryDatabaseHelper;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class NotificationService extends NotificationListenerService {
    /**
     * Static, so every instance and the posting, removal and forwarding paths share one reference
     * to the chat head service; it is not assigned in this class, and cacheReplyAction and
     * onNotificationRemoved null-check it before use.
     */
    public static ChatHeadService chatHeadService;
    public SharedPreferences sharedPreferences;
    public Context context;
    /**
     * Read by bindChatService to skip rebinding; nothing in this class sets it.
     */
    public boolean bound;
    /**
     * Holds the PNG bytes of the current conversation icon; onNotificationPosted replaces it with
     * a fresh stream per message so one conversation's bytes are not appended to another's.
     */
    public ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
    public ChatHistoryDatabaseHelper chatHistoryDb = new ChatHistoryDatabaseHelper(this);
    private BroadcastReceiver dismissReceiver = new NotificationDismissReceiver(this);
    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    /**
     * The same connection object is passed to bindService and unbindService, which Android
     * requires to match the binding being released.
     */
    private ServiceConnection serviceConnection = new ChatHeadServiceConnection(this);

    @Override
    public void onCreate() {
        super.onCreate();
        context =  this;
        // Both receivers are registered with LocalBroadcastManager, so they only get intents sent
        // inside this app's process, under action strings taken from Preference.xorTransform and
        // Security.decryptString.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.actionReceiver, new IntentFilter(Preference.xorTransform("")));
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.dismissReceiver, new IntentFilter(Security.decryptString("")));
        bindChatService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionReceiver);
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.dismissReceiver);
        // Unbinds through the application context because bindChatService bound through that
        // context, not through the service itself.
        getApplicationContext().unbindService(serviceConnection);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        // Default preferences are loaded lazily on the first posted notification and kept in the
        // field afterwards.
        if (this.sharedPreferences == null) {
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        String packageName = statusBarNotification.getPackageName();
        // Master on/off switch: the flag defaults to true, so a missing preference leaves
        // processing enabled.
        if (!Preference.getBoolean(this.getApplicationContext(), Constant.prefname, Preference.xorTransform(""), true)) {
            return;
        }
        // Only notifications from these three package names are processed; every other app's
        // notification falls through and is ignored.
        if (packageName.equals(Security.decryptString(""))
                || packageName.equals(Preference.xorTransform(""))
                || packageName.equals(Security.decryptString(""))) {
            // Passes the package name as both key and package, so the app icon file is named after
            // the package itself.
            saveAppIcon(packageName,  packageName);
            // A missing ticker is replaced by a fixed string, so the equality test below still has
            // a value to compare.
            String ticker = statusBarNotification.getNotification().tickerText != null ? statusBarNotification.getNotification().tickerText.toString() : Preference.xorTransform("");
            Bundle extras = statusBarNotification.getNotification().extras;
            NotificationCompat.CarExtender carExtender = new NotificationCompat.CarExtender(statusBarNotification.getNotification());
            CharSequence title = extras.getCharSequence(Security.decryptString(""));
            String titleText = title != null ? title.toString() : null;
            // Goes on only when a title exists, the ticker equals one specific string and the
            // title is not one excluded value.
            if (titleText != null && ticker.equals(Preference.xorTransform("")) && !titleText.equals(Security.decryptString(""))) {
                Intent intent = new Intent(Preference.xorTransform(""));
                intent.putExtra(Security.decryptString(""), packageName);
                // A timestamp is taken only when a car unread conversation is present;
                // putTimestamp also writes its own extras into the intent.
                Long latestTimestamp = carExtender.getUnreadConversation() != null ? Long.valueOf(putTimestamp(carExtender, intent, statusBarNotification.getNotification())) : null;
                // Skips the last colon and the character after it, e.g. "Team: Ana" has its colon
                // at index 4, so substring(6) gives "Ana"; with no colon lastIndexOf returns -1
                // and substring(1) just drops the first character.
                String afterColon = titleText.substring(titleText.lastIndexOf(':') + 2);
                // The three branches test the title for different marker strings in order, so when
                // a title holds more than one marker, the first match decides how it is split.
                if (titleText.contains(Preference.xorTransform(""))) {
                    intent.putExtra(Security.decryptString(""), true);
                    int parenthesisIndex = titleText.lastIndexOf('(');
                    // Also drops the character just before '(': for "Family (3)" the '(' is at
                    // index 7 and substring(0, 6) gives "Family".
                    String beforeParenthesis = titleText.substring(0, parenthesisIndex - 1);
                    intent.putExtra(Preference.xorTransform(""), beforeParenthesis);
                    intent.putExtra(Security.decryptString(""), afterColon);
                    intent.putExtra(Preference.xorTransform(""), packageName+Security.decryptString("")+beforeParenthesis);
                    // The title is narrowed to the group part so the later composite key, icon
                    // file name and database row all use it.
                    titleText = beforeParenthesis;
                } else if (titleText.contains(Preference.xorTransform(""))) {
                    intent.putExtra(Security.decryptString(""), true);
                    int colonIndex = titleText.lastIndexOf(':');
                    String beforeColon = titleText.substring(0, colonIndex);
                    intent.putExtra(Preference.xorTransform(""), beforeColon);
                    intent.putExtra(Security.decryptString(""), afterColon);
                    intent.putExtra(Preference.xorTransform(""), packageName+Security.decryptString("")+beforeColon);
                    titleText = beforeColon;
                } else if (titleText.contains(Preference.xorTransform(""))) {
                    intent.putExtra(Security.decryptString(""), true);

                    // Skips '@' and the next character: for "Ana @ Team" the '@' is at index 4, so
                    // this gives "Team" and the next extra gets substring(0, 3), "Ana".
                    String afterAt = titleText.substring(titleText.lastIndexOf('@') + 2);
                    intent.putExtra(Preference.xorTransform(""), afterAt);
                    intent.putExtra(Security.decryptString(""), titleText.substring(0, titleText.lastIndexOf('@') - 1));
                    intent.putExtra(Preference.xorTransform(""), packageName+Security.decryptString("")+afterAt);
                    titleText = afterAt;

                } else {
                    // Plain conversation: the flag is false, the second part is null and the key
                    // is built from package, a separator and the untouched title.
                    intent.putExtra(Preference.xorTransform(""), false);
                    intent.putExtra(Security.decryptString(""), (String) null );
                    intent.putExtra(Preference.xorTransform(""), titleText);
                    intent.putExtra(Security.decryptString(""), packageName+Preference.xorTransform("")+titleText);
                }

                intent.putExtra(Security.decryptString(""), latestTimestamp);
                // Icon lookup falls back in order: the car extender's bitmap, the legacy largeIcon
                // field, then on API 23 and up the Icon object loaded as a drawable.
                Bitmap largeIcon = carExtender.getLargeIcon();
                if (largeIcon == null) {
                    try {
                        largeIcon = statusBarNotification.getNotification().largeIcon;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (largeIcon == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (statusBarNotification.getNotification().getLargeIcon() != null) {
                            Drawable drawable = statusBarNotification.getNotification().getLargeIcon().loadDrawable(this);
                            if (drawable instanceof BitmapDrawable) {
                                largeIcon = ((BitmapDrawable) drawable).getBitmap();
                            } else {
                                // A drawable that is not a BitmapDrawable is rendered into a new
                                // ARGB_8888 bitmap at its intrinsic size.
                                largeIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                drawable.setBounds(0, 0, largeIcon.getWidth(), largeIcon.getHeight());
                                drawable.draw(new Canvas(largeIcon));
                            }
                        }
                    } else {
                        largeIcon = statusBarNotification.getNotification().largeIcon;
                    }
                }

                intent.putExtra(Preference.xorTransform(""), true);
                // packageName now holds the composite key, which cacheReplyAction and the icon
                // file both use from here on.
                packageName = packageName+Security.decryptString("")+titleText;
                cacheReplyAction(statusBarNotification, packageName);
                imageStream = new ByteArrayOutputStream();
                if (largeIcon !=  null) {
                    saveIconToFile(packageName, largeIcon);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    largeIcon.compress(Bitmap.CompressFormat.PNG, 100, imageStream);
                }
                // The stored date comes from the notification's own when field, not from the time
                // it was received.
                String date = new SimpleDateFormat(Preference.xorTransform("")).format(new Date(statusBarNotification.getNotification().when));
                // String.valueOf turns a missing text extra into the literal "null" instead of
                // failing.
                String messageText = String.valueOf(extras.getCharSequence(Security.decryptString("")));

                // Messages whose lowercase text equals either of two fixed strings are neither
                // stored nor broadcast.
                if (!messageText.toLowerCase().equals(Preference.xorTransform(""))
                        && !messageText.toLowerCase().equals(Security.decryptString(""))) {
                    chatHistoryDb.insertMessage(Preference.xorTransform(""),  imageStream, titleText, messageText, messageText, date, false);

                    intent.putExtra(Security.decryptString(""), messageText);
                    // When the extras hold a given key, a bitmap read from another extra is
                    // PNG-encoded and attached to the intent as a byte array.
                    if (extras.containsKey(Preference.xorTransform(""))) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        ((Bitmap) extras.get(Security.decryptString(""))).compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        intent.putExtra(Preference.xorTransform(""), byteArrayOutputStream.toByteArray());
                    }

                    Intent historyUpdate = new Intent(Security.decryptString(""));
                    historyUpdate.putExtra(Preference.xorTransform(""), Security.decryptString(""));
                    // The history-update broadcast goes out before the message intent, so
                    // listeners see the database change first.
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(historyUpdate);
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Forwards only when NotificationWear has a stored reply intent for the key and the part of
     * the key after a marker string (offset by one character) is not an excluded value.
     */
    public void forwardMessage(String key, Spannable text, Long timestamp, byte[] imageBytes, boolean im) {
        if (NotificationWear.replyIntent != null) {
            if (NotificationWear.replyIntent.containsKey(key)) {
                if (!key.substring(key.indexOf(Preference.xorTransform("")) + 1).equals(Security.decryptString(""))) {
                    chatHeadService.forwardMessage(key, text, timestamp, imageBytes, im);
                }
            }
        }
    }

    // Stores the reply, read and open intents of a conversation so the chat head can answer it.
    private boolean cacheReplyAction(StatusBarNotification statusBarNotification, String key) {
        // Maps the composite key to the system notification key so the original notification can
        // be found again.
        NotificationWear.notificationID.put(key, statusBarNotification.getKey());
        NotificationWear notificationWear = new NotificationWear();
        notificationWear.packageName = statusBarNotification.getPackageName();
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(statusBarNotification.getNotification());
        List<NotificationCompat.Action> actions = wearableExtender.getActions();
        NotificationCompat.CarExtender carExtender = new NotificationCompat.CarExtender(statusBarNotification.getNotification());
        // A read intent exists only for notifications that carry a car unread conversation.
        if (carExtender.getUnreadConversation() != null) {
            NotificationWear.readIntent.put(key, carExtender.getUnreadConversation().getReadPendingIntent());
        }
        // The open-conversation intent is stored even when no reply action is found below.
        NotificationWear.openConv.put(key, statusBarNotification.getNotification().contentIntent);

        // The first reply source found wins: wearable actions with remote inputs, then the car
        // unread conversation, then standard notification actions; each match stores the reply
        // intent, remote inputs and extras, then returns true.
        for (NotificationCompat.Action action : actions) {
            if (action != null && action.getRemoteInputs() != null) {
                NotificationWear.remoteMap.put(key, action.getRemoteInputs());
                NotificationWear.openConv.put(key, statusBarNotification.getNotification().contentIntent);
                NotificationWear.replyIntent.put(key, action.getActionIntent());
                NotificationWear.bundleMap.put(key, statusBarNotification.getNotification().extras);
                // An existing chat head for this key is refreshed only while its chat window is
                // closed.
                if (chatHeadService != null && chatHeadService.viewCache.get(key) != null && !chatHeadService.isChatOpen(key)) {
                    chatHeadService.updateChatHead(key, true);
                }
                return true;
            }
        }
        if (carExtender.getUnreadConversation() != null) {
            NotificationWear.replyIntent.put(key, carExtender.getUnreadConversation().getReplyPendingIntent());
            NotificationWear.remoteMap.put(key, new RemoteInput[]{carExtender.getUnreadConversation().getRemoteInput()});
            NotificationWear.bundleMap.put(key, statusBarNotification.getNotification().extras);
            NotificationWear.openConv.put(key, statusBarNotification.getNotification().contentIntent);
            if (chatHeadService != null && chatHeadService.viewCache.get(key) != null && !chatHeadService.isChatOpen(key)) {
                chatHeadService.updateChatHead(key, true);
            }
            return true;
        }
        // Standard actions are checked by index; this path stores the reply data but does not
        // refresh the chat head.
        for (int i = 0; i < NotificationCompat.getActionCount(statusBarNotification.getNotification()); i++) {
            NotificationCompat.Action action = NotificationCompat.getAction(statusBarNotification.getNotification(), i);
            if (action != null && action.getRemoteInputs() != null) {
                NotificationWear.remoteMap.put(key, action.getRemoteInputs());
                NotificationWear.openConv.put(key, statusBarNotification.getNotification().contentIntent);
                NotificationWear.replyIntent.put(key, action.getActionIntent());
                NotificationWear.bundleMap.put(key, statusBarNotification.getNotification().extras);
                return true;
            }
        }
        for (NotificationCompat.Action action : actions) {
            if (action != null && action.getRemoteInputs() != null) {
                NotificationWear.remoteMap.put(key, action.getRemoteInputs());
                NotificationWear.openConv.put(key, statusBarNotification.getNotification().contentIntent);
                NotificationWear.replyIntent.put(key, action.getActionIntent());
                NotificationWear.bundleMap.put(key, statusBarNotification.getNotification().extras);
                if (chatHeadService != null && chatHeadService.viewCache.get(key) != null && !chatHeadService.isChatOpen(key)) {
                    chatHeadService.updateChatHead(key, true);
                }
                return true;
            }
        }
        // With no reply source found, a live chat head is still refreshed when an earlier
        // notification left a reply intent for this key, and the method returns true.
        if (chatHeadService != null) {
            if (chatHeadService.viewCache.get(key) != null && !chatHeadService.isChatOpen(key) && NotificationWear.replyIntent.get(key) != null) {
                chatHeadService.updateChatHead(key, true);
            }
            return true;
        }
        // Only reached when the chat head service is null; extras are kept but false signals that
        // no reply action was cached.
        NotificationWear.bundleMap.put(key, statusBarNotification.getNotification().extras);
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed, and each start
        // command tries to bind again.
        bindChatService(this.getApplicationContext());
        return START_STICKY;
    }

    public void bindChatService(Context context) {
        if (!bound) {
            Intent intent = new Intent(context, ChatHeadService.class);
            // Starting the service before binding means it keeps running after the binding is
            // released, until something stops it.
            startService(intent);
            getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    private void saveIconToFile(String packageName, Bitmap bitmap) {
        // getDir returns a private directory under app storage and creates it when missing.
        File dir = new ContextWrapper(getApplicationContext()).getDir(Preference.xorTransform(""), Context.MODE_PRIVATE);
        String absolutePath = dir.getAbsolutePath();
        File file = new File(absolutePath, packageName + Security.decryptString(""));
        // The file name includes the conversation title from the notification, so names that
        // resolve outside the icon directory, e.g. one containing "../", are rejected before
        // writing.
        if (!isInsideDir(dir, file)) {
            return;
        }
        // The condition amounts to: write when the file is missing or a bitmap is supplied, so an
        // existing conversation icon is overwritten with the newest one.
        if (!file.exists() || (file.exists() && bitmap != null)) {
            dir.mkdirs();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Adding the separator stops a sibling directory with a longer name from passing:
            // "/a/iconsX/f" does not start with "/a/icons/".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private long putTimestamp(NotificationCompat.CarExtender carExtender, Intent intent, Notification notification) {
        // Writes a false flag, a true flag and the timestamp into the intent, then returns that
        // timestamp to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Preference.xorTransform(""));
        intent.putExtra(Security.decryptString(""), false);
        // Uses the unread conversation's latest timestamp, else the notification's when; the
        // posting path only calls this when an unread conversation exists.
        Long timestamp = carExtender.getUnreadConversation() != null ? carExtender.getUnreadConversation().getLatestTimestamp() : notification.when;
        intent.putExtra(Preference.xorTransform(""), true);
        intent.putExtra(Security.decryptString(""), timestamp);
        return timestamp;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        // Preferences are re-read on every removal, and the flag defaults to false, so chat heads
        // are removed only when that setting is on.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (this.sharedPreferences.getBoolean(Preference.xorTransform(""), false) && chatHeadService != null) {
            // Passes the raw package name, not the composite package-plus-title key used when
            // storing.
            chatHeadService.removeChatHead(statusBarNotification.getPackageName());
        }
    }

    private void saveAppIcon(String key, String packageName) {
        Bitmap bitmap;
        PackageManager packageManager = getPackageManager();
        try {
            // An uninstalled package throws NameNotFoundException, which leaves bitmap null and
            // returns without writing a file.
            Drawable icon = packageManager.getApplicationIcon(packageName);
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        if (bitmap == null) {
            return;
        }
        File dir = new ContextWrapper(getApplicationContext()).getDir(Preference.xorTransform(""), Context.MODE_PRIVATE);
        File file = new File(dir, key + Security.decryptString(""));
        // Written only when no file exists yet, so the first stored app icon is kept and never
        // refreshed.
        if (!file.exists()) {
            dir.mkdirs();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
