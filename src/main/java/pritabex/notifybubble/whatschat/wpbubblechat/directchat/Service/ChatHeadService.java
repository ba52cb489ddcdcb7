/*
 * Keeps each conversation's messages in the static conversations map under a conversation key, and
 * shows them through the chat heads of a DefaultChatHeadManager drawn by a WindowManagerContainer.
 * A received message passes through forwardMessage or addMessage: it is stored, its head is
 * created or updated, the service enters the foreground with the first new head, and a preview may
 * be shown. When the manager asks getView for a conversation's view, the view is inflated and
 * cached per key, and several public view fields are pointed at that newest view. Replies use the
 * reply PendingIntent and RemoteInputs that NotificationWear holds under the same key. Work that
 * touches views is posted to a main-looper handler, and onDestroy clears every pending post.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chatheads.listeners.ArrangementSlideListener;
import app.chatheads.listeners.ChatHeadAdapter;
import app.chatheads.listeners.ChatHeadArrangementListener;
import app.chatheads.listeners.ChatHeadCleanupTask;
import app.chatheads.listeners.ChatHeadDrawer;
import app.chatheads.listeners.ChatHeadEventListener;
import app.chatheads.listeners.ChatHeadMoveHandler;
import app.chatheads.listeners.ChatHeadSelectionListener;
import app.chatheads.listeners.ChatHeadServiceRunner;
import app.chatheads.listeners.ChatListDataObserver;
import app.chatheads.listeners.ChatScrollListener;
import app.chatheads.listeners.CloseButtonHandler;
import app.chatheads.listeners.MinimizeClickListener;
import app.chatheads.listeners.ReplyBoxVisibilityRunnable;
import app.chatheads.listeners.ScrollToBottomRunnable;
import app.chatheads.listeners.SendActionListener;
import app.chatheads.listeners.SendMessageClickListener;
import app.chatheads.listeners.ShowKeyboardOnClickListener;
import app.chatheads.listeners.UsageForegroundChecker;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatLayoutAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ChatHeadUtils;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadListener;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MessagePreview;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container.DefaultChatHeadManager;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container.WindowManagerContainer;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.CustomListView;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/**
 * The floating chat heads: one head per conversation, its chat view with the messages and the reply box, and the
 * message preview. Runs in the foreground while a head is shown.
 */
public class ChatHeadService extends Service {
    /**
     * Used both to create the channel on Android O and later and to build the notification, so the
     * two must stay the same string.
     */
    private static final String CHANNEL_ID = "chat_heads";
    /**
     * After startForeground, foregroundNotificationId is set to this value, so it must be nonzero
     * for the "not in foreground" check on 0 to work.
     */
    private static final int NOTIFICATION_ID = 1;

    // conversation key -> its messages; kept when a head goes unless history is cleared on close
    public static ArrayMap<String, ArrayList<ChatMessage>> conversations = new ArrayMap<>();

    /**
     * Created in onCreate after the container it is given, so neither field is set before onCreate
     * runs.
     */
    public DefaultChatHeadManager<String> chatHeadManager;
    public WindowManagerContainer windowManagerContainer;
    // conversation key -> its chat view
    public HashMap<String, View> viewCache = new HashMap<>();
    /**
     * Per-key reply flag; a key never set reads as false in isRemote.
     */
    private final HashMap<String, Boolean> remote = new HashMap<>();

    // the views of the chat shown last
    public EditText ChatEditText;
    public ImageView buttonSend;
    public RelativeLayout topBar;
    public View backgroundImage;
    public View bottomContainer;
    public ImageView userImage;
    public CustomListView customListView;
    public ChatLayoutAdapter chatLayoutAdapter;
    public View chatHeadBubble;

    // the message preview shown last
    public MessagePreview popup;

    public ChatHeadListener chatController;
    public boolean minimized = true;
    public boolean lastScroll;
    // id of the foreground notification, 0 while not in the foreground
    public int foregroundNotificationId;
    public int yOffset;
    public String foregroundPackage;
    public String chatHeadKeyPrefix;

    /**
     * getService hands out this running instance directly, so binding returns a usable service
     * only to clients in the same process.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Every runnable posted through this handler runs on the main thread, whatever thread posted
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public class LocalBinder extends Binder {
        public ChatHeadService getService() {
            return ChatHeadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may recreate the service after killing it and then call this with a null
        // intent, which is ignored here.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The container must exist before the manager, which takes it in its constructor.
        windowManagerContainer = new WindowManagerContainer(this);
        chatHeadManager = new DefaultChatHeadManager<>(this, windowManagerContainer);
        chatHeadManager.setViewAdapter(new ChatHeadAdapter(this));
        chatHeadManager.setOnItemSelectedListener(new ChatHeadSelectionListener(this));
        chatHeadManager.getCloseButton().setListener(new CloseButtonHandler(this));
        chatHeadManager.getArrangement(MinimizedArrangement.class).setOnCustomEventListener(new ChatHeadArrangementListener(this));
        chatHeadManager.getArrangement(MaximizedArrangement.class).setSlideListener(new ArrangementSlideListener(this));
        // Posted rather than run directly, so the first run happens only after onCreate has
        // returned and every listener above is set.
        handler.post(new ChatHeadServiceRunner(this));
    }

    // Once a second while heads are shown: closes the heads of the app in the foreground when that setting is on.
    public void start() {
        // The check is skipped when no head is shown; the setting defaults to false, so it is off
        // until stored as true.
        if (!chatHeadManager.getChatHeads().isEmpty()
                && Preference.getBoolean(this, Preference.xorTransform(""), ChatHistoryModel.xorDecode(""), false)) {
            new UsageForegroundChecker(this).run();
            // When foregroundPackage is null, nothing is removed; chatHeadKeyPrefix is assigned
            // only here, so it keeps the last package otherwise.
            if (foregroundPackage != null) {
                chatHeadKeyPrefix = foregroundPackage;
                new ChatHeadCleanupTask(this).run();
            }
        }
        // Posted on every call, whether or not the check ran, so the one-second chain continues
        // until onDestroy clears the handler.
        handler.postDelayed(new ChatHeadServiceRunner(this), 1000);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending runner and callback, so the one-second chain stops
        // and nothing posted later touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Always stored as received (sent is false). The timestamp is unboxed, so a null one throws a
     * NullPointerException.
     */
    public void forwardMessage(String key, Spannable text, Long timestamp, byte[] imageBytes, boolean im) {
        addMessage(key, text, timestamp, false, imageBytes, im);
    }

    /**
     * Appends a message to the conversation's list; a received one also shows or updates the conversation's head
     * and its preview.
     */
    public void addMessage(String key, Spannable text, long time, boolean sent, byte[] imageBytes, boolean im) {
        // The list is created lazily here or in getView, whichever runs first, and both then use
        // the same entry in the map.
        ArrayList<ChatMessage> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        messages.add(new ChatMessage(!sent, text, null, time, imageBytes));
        // A view is cached only after getView has run for this key; until then the list is only
        // stored, and nothing is redrawn.
        View view = viewCache.get(key);
        if (view != null) {
            ((CustomListView) view.findViewById(R.id.chatList)).getAdapter().notifyDataSetChanged();
        }
        // Sent messages end here: they never create a head, start the foreground or show a
        // preview.
        if (sent) {
            return;
        }
        ChatHead<String> chatHead = chatHeadManager.getChatHead(key);
        if (chatHead == null) {
            chatHead = chatHeadManager.addChatHead(key, false);
            // Only the first head that is created starts the foreground; later heads see the
            // nonzero id and skip it.
            if (foregroundNotificationId == 0) {
                startForeground(NOTIFICATION_ID, foregroundNotification());
                foregroundNotificationId = NOTIFICATION_ID;
            }
        } else if (view != null) {
            // reloads the picture when the head's view is shown again
            chatHead.setTitle(key);
        }
        // Set for new and for existing heads, so the head's image source is always the key itself.
        chatHead.setImageUrl(key);
        handler.post(new ChatHeadDrawer(this));
        // Replaced on every received message, so the manager's listener belongs to the latest key;
        // its view is null when that chat's view has not been built yet.
        chatController = new ChatHeadEventListener(this, view, key);
        chatHeadManager.setListener(chatController);
        // A preview shows only when this key's chat is not open in the maximized arrangement; the
        // setting defaults to true, so previews show until it is turned off.
        if (!isChatOpen(key) && Preference.getBoolean(this, BuildConfig.decryptString(""), ChatHistorySubModel.xorDecode(""), true)) {
            MessagePreview preview = new MessagePreview(this, new SpannableString(text), new SpannableString(""), key, time, false, this);
            popup = preview;
            MessagePreview.previews.add(preview);
            // the preview follows its head, and goes when the head is dragged
            chatHeadManager.setOnChatHeadMovedListener(new ChatHeadMoveHandler(this, key));
            preview.showPreview();
        }
    }

    /**
     * Run on each call; creating a channel that already exists with the same id has no effect.
     * IMPORTANCE_LOW keeps the ongoing notification silent.
     */
    private Notification foregroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.whatsicon)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build();
    }

    /** Inflates the conversation's chat view (not attached to the parent) and caches it. */
    public View getView(String key, ViewGroup parent) {
        // Each call inflates a new view and replaces the cached one for the key; parent only
        // supplies layout parameters, and the caller attaches the view.
        View view = LayoutInflater.from(this).inflate(R.layout.chat_view, parent, false);
        viewCache.put(key, view);
        ArrayList<ChatMessage> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        customListView = view.findViewById(R.id.chatList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end fills the list from the bottom, so a short conversation sits next
        // to the reply box.
        layoutManager.setStackFromEnd(true);
        customListView.setLayoutManager(layoutManager);
        chatLayoutAdapter = new ChatLayoutAdapter(messages);
        chatLayoutAdapter.registerAdapterDataObserver(new ChatListDataObserver(this));
        customListView.setAdapter(chatLayoutAdapter);
        customListView.addOnScrollListener(new ChatScrollListener(this));
        // Posted so the scroll runs after the list has been laid out with its items.
        customListView.post(new ScrollToBottomRunnable(this));
        ChatEditText = view.findViewById(R.id.sendBox);
        ChatEditText.setOnEditorActionListener(new SendActionListener(this));
        ChatEditText.setOnClickListener(new ShowKeyboardOnClickListener(this));
        buttonSend = view.findViewById(R.id.sendButton);
        buttonSend.setOnClickListener(new SendMessageClickListener(this, key));
        view.findViewById(R.id.topbar).setOnClickListener(new MinimizeClickListener(this, key));
        // A key with no remote flag passes false here.
        updateChatHead(key, isRemote(key));
        return view;
    }

    /** Shows the reply box of the conversation's chat view, or the notice that it can't be answered. */
    public void updateChatHead(String key, boolean showReply) {
        // Runs later on the main thread, not during this call, so the view returned by getView is
        // changed only after it has been handed back.
        handler.post(new ReplyBoxVisibilityRunnable(this, key, showReply));
    }

    public boolean isRemote(String key) {
        // A missing entry gives false instead of unboxing null.
        return remote.get(key) != null && remote.get(key);
    }

    public void setRemote(String key, boolean value) {
        // The flag is stored before the view is updated, so a view built later by getView reads
        // the same value.
        remote.put(key, value);
        updateChatHead(key, value);
    }

    public String getCurrentChatId() {
        // Returns null when there is no arrangement, no selected index, or an index outside the
        // list; for example, with 3 heads an index of 3 gives null.
        if (chatHeadManager.getActiveArrangement() == null) {
            return null;
        }
        Integer index = chatHeadManager.getActiveArrangement().getSelectedIndex();
        List<ChatHead<String>> heads = chatHeadManager.getChatHeads();
        if (index == null || index < 0 || index >= heads.size()) {
            return null;
        }
        return heads.get(index).getKey();
    }

    public boolean isChatOpen(String key) {
        // Open means the maximized arrangement is active and its selected head has this key; key
        // must not be null.
        return chatHeadManager.getActiveArrangement() instanceof MaximizedArrangement && key.equals(getCurrentChatId());
    }

    /** Full opacity while the chat is open; the set transparency while the heads are minimized. */
    public void setChatHeadVisible(boolean visible) {
        // Example: a stored transparency of 30 gives (100 - 30) / 100 = 0.7. The default of 0
        // gives 1.0, so heads stay opaque until the setting is stored.
        float alpha = visible ? 1f : (100 - Preference.getInt(this, ChatHistorySubModel.xorDecode(""), ChatHeadUtils.xorDecode(""), 0)) / 100f;
        for (ChatHead<String> chatHead : chatHeadManager.getChatHeads()) {
            chatHead.setAlpha(alpha);
        }
    }

    /** Answers the conversation through its notification's reply action; false when it has none. */
    public boolean sendMessage(String text, String key, Context context) {
        PendingIntent replyIntent = NotificationWear.replyIntent.get(key);
        RemoteInput[] remoteInputs = NotificationWear.remoteMap.get(key);
        // Both the reply action and its inputs must be cached for the key, or nothing is sent.
        if (replyIntent == null || remoteInputs == null) {
            return false;
        }
        Intent intent = new Intent();
        Bundle results = new Bundle();
        // The same text goes under every input's result key, so the receiving app finds it
        // whichever input it reads.
        for (RemoteInput remoteInput : remoteInputs) {
            results.putCharSequence(remoteInput.getResultKey(), text);
        }
        // Adds the bundle to the empty intent as remote-input results; the PendingIntent fills its
        // own intent with them when sent.
        RemoteInput.addResultsToIntent(remoteInputs, intent, results);
        try {
            replyIntent.send(context, 0, intent);
            return true;
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The picture NotificationService saved for the conversation, as a drawable for its head. */
    public Drawable loadAppIcon(String dirName, String key) {
        Bitmap bitmap = loadIcon(this, dirName, key);
        // Falls back to the app's own icon when the file is missing or cannot be decoded.
        return bitmap == null ? ContextCompat.getDrawable(this, R.drawable.whatsicon) : new BitmapDrawable(getResources(), bitmap);
    }

    public static Bitmap getBitmap(ChatHeadService service, String key) {
        return loadIcon(service, Preference.xorTransform(""), key);
    }

    private static Bitmap loadIcon(Context context, String dirName, String key) {
        // The file lives in the app's private directory named dirName, which getDir creates if
        // missing; its name is the key followed by a fixed suffix.
        File file = new File(new ContextWrapper(context.getApplicationContext()).getDir(dirName, Context.MODE_PRIVATE), key + BuildConfig.decryptString(""));
        // BitmapFactory.decodeFile also returns null for a file it cannot decode, so callers must
        // handle null in both cases.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Removes every head. */
    public void removeChatHeads() {
        chatHeadManager.removeAllChatHeads(false);
    }

    /** Removes the heads of the given app's conversations. */
    public void removeChatHead(String packageName) {
        // Iterates over a copy so removing heads does not change the list being walked. Keys are
        // matched by prefix, so every key starting with packageName goes.
        for (ChatHead<String> chatHead : new ArrayList<>(chatHeadManager.getChatHeads())) {
            if (chatHead.getKey().startsWith(packageName)) {
                chatHeadManager.removeChatHead(chatHead, false);
            }
        }
    }
}
