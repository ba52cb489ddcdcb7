/*
 * Runs the notification listener and the chat-head service together under Robolectric. bind()
 * creates both, routes the listener's bind to the real ChatHeadService binder, and checks that the
 * listener then holds that service. Tests feed in messages in three ways: by posting notifications
 * to the listener, by sending the local broadcast that reaches the service, or by calling
 * forwardMessage directly. They then check the heads the manager shows, the message list of each
 * conversation, the reply actions cached in NotificationWear and the chat views in the service's
 * cache. Much of this state is static and outlives a test, so bind() clears it first.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.TabActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatLayoutAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadCloseButton;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.HostFrameLayout;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MessagePreview;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container.DefaultChatHeadManager;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.ChatHistoryDatabaseHelper;

/**
 * Notification capture and chat heads: the notification listener binds the real chat-head service, as on a phone. The watched
 * package, the extras' keys and the conversation separator are hidden strings (""), so the notifications below
 * carry their title under "" and come from the package "".
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {
    /**
     * Rebuilt for each test by bind().
     */
    private Application app;
    private ChatHeadService heads;
    private NotificationService listener;

    @Before
    public void bind() throws Exception {
        // the listeners of earlier tests' services stay registered in the process-wide broadcast manager
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Clearing the singleton field by reflection makes getInstance build a new manager, which
        // drops those receivers.
        broadcasts.set(null, null);
        // The listener's service reference and the maps below are static. Without resetting them,
        // heads, previews and reply actions from one test would show up in the next.
        NotificationService.chatHeadService = null;
        ChatHeadService.conversations.clear();
        MessagePreview.previews.clear();
        NotificationWear.replyIntent.clear();
        NotificationWear.remoteMap.clear();
        NotificationWear.openConv.clear();
        NotificationWear.readIntent.clear();
        NotificationWear.notificationID.clear();
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        heads = Robolectric.buildService(ChatHeadService.class).create().get();
        // Any bindService for ChatHeadService now connects to this instance's binder, so the
        // listener created next binds to the same service the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ChatHeadService.class),
                new ComponentName(app, ChatHeadService.class), heads.onBind(null));
        listener = Robolectric.buildService(NotificationService.class).create().get();
        // The connection is delivered on the main looper; after idle() the listener's static field
        // has to be this exact instance.
        idle();
        assertSame(heads, NotificationService.chatHeadService);
    }

    /**
     * The preview never shows here: it asks for the window service under a hidden name ("") and gets none. Its
     * dismissal, due 3 s later, would then throw; keeping the previews open cancels it before idle() runs the springs.
     */
    private static void idle() {
        for (MessagePreview preview : MessagePreview.previews) {
            preview.setKeepOpen(true);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The heads the manager holds now, in its own order; tests index into it by the order the
     * heads were added.
     */
    private List<ChatHead<String>> shown() {
        return heads.chatHeadManager.getChatHeads();
    }

    private PendingIntent replyAction() {
        // The same request code and an intent with only the action "reply" give an equal
        // PendingIntent on each call, so the plain, wearable and car reply actions share it.
        // FLAG_MUTABLE lets RemoteInput results be filled in when it is sent.
        return PendingIntent.getBroadcast(app, 1, new Intent("reply"), PendingIntent.FLAG_MUTABLE);
    }

    /** A group message as the messaging app posts it: title, text, picture, reply action, car extension. */
    private StatusBarNotification notification(String title, String text) {
        RemoteInput input = new RemoteInput.Builder("answer").setLabel("Reply").build();
        NotificationCompat.Action reply = new NotificationCompat.Action.Builder(0, "Reply", replyAction())
                .addRemoteInput(input).build();
        Bundle extras = new Bundle();
        // The title is also put in the extras under the key the listener reads it from.
        extras.putCharSequence("", title);
        Notification n = new NotificationCompat.Builder(app, "messages")
                .setSmallIcon(R.drawable.whatsicon)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .setContentIntent(PendingIntent.getActivity(app, 2, new Intent(app, TabActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .addAction(reply)
                .extend(new NotificationCompat.WearableExtender().addAction(reply))
                .extend(new NotificationCompat.CarExtender().setUnreadConversation(
                        new NotificationCompat.CarExtender.UnreadConversation.Builder(title).addMessage(text)
                                .setReplyAction(replyAction(), input).setLatestTimestamp(1000).build()))
                .addExtras(extras)
                .build();
        // Every notification built here has id 1 and the same package and tag, so they share one
        // key, which removal and dismissal look up.
        return new StatusBarNotification("", "", 1, null, 0, 0, n, Process.myUserHandle(), null, 1000);
    }

    /** Posts; the step that reads the message's picture under "" (the title) throws, see styledTitlesAndDrawnOrMissingPicturesAreStoredWithTheirOwnMessage. */
    private void post(StatusBarNotification sbn) {
        try {
            // fail() reports a post that does not throw. Only the ClassCastException is caught, so
            // whatever the listener stored before that step stays for the assertions.
            listener.onNotificationPosted(sbn);
            fail("the picture is read under the title's key");
        } catch (ClassCastException expected) {
        }
    }

    /** The message broadcast that NotificationService sends to ActionReceiver: every extra under "". */
    private void broadcast(String value) {
        // Both the action and the single extra use the hidden key. idle() lets the receiver and
        // the service's posted work run.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("").putExtra("", value));
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are relative to the view. The event comes from a pool, so it is recycled
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        idle();
    }

    private static WindowManager.LayoutParams window(View view) {
        // Heads and the host sit in their own windows, so their params are WindowManager params
        // whose x and y are window positions.
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private View chatView(String key) {
        // The chat view the service built for a conversation key.
        return heads.viewCache.get(key);
    }

    private int listed(String key) {
        // Counts what the adapter holds, which does not depend on the list having been laid out.
        RecyclerView list = chatView(key).findViewById(R.id.chatList);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void bubbleSettingsPreviewShowsASampleHead() {
        ActivityBubbleSetting screen = Robolectric.buildActivity(ActivityBubbleSetting.class).setup().get();
        // The preview entry adds one sample head keyed by the app name, with one message and an
        // open-conversation intent stored for it.
        screen.findViewById(R.id.la_preview).performClick();
        idle();
        String key = screen.getString(R.string.app_name);
        assertEquals(1, shown().size());
        assertEquals(key, shown().get(0).getKey());
        assertEquals(1, ChatHeadService.conversations.get(key).size());
        assertNotNull(NotificationWear.openConv.get(key));
    }

    @Test
    public void postedMessagesAreStoredAndTheirReplyActionCached() {
        // Both posts carry the title "Family (2 messages): Bob" and are stored as two rows under
        // "Family", the part before the count.
        post(notification("Family (2 messages): Bob", "hi"));
        post(notification("Family (2 messages): Bob", "how are you"));
        // stored under the tag "" with the conversation's name; the message is the extra under "" (the title)
        assertEquals(2, new ChatHistoryDatabaseHelper(app).getChatMessages("Family", "").getCount());
        assertNotNull(NotificationWear.replyIntent.get("Family"));
        // remoteMap keeps the action's RemoteInputs; "answer" is the result key that a reply's
        // text is filled in under.
        assertEquals("answer", NotificationWear.remoteMap.get("Family")[0].getResultKey());
        assertNotNull(NotificationWear.openConv.get("Family"));
        // getBitmap hands back the 8×8 large icon that was cached for the conversation.
        assertEquals(8, ChatHeadService.getBitmap(heads, "Family").getWidth());
        // ActionReceiver forwards the broadcast message to the running chat-head service
        broadcast("Family");
        assertEquals("Family", shown().get(0).getKey());
        assertEquals("Family", ChatHeadService.conversations.get("Family").get(0).message.toString());
    }

    /** A styled title with a drawn (not bitmap) picture, then another chat's message with no picture. */
    @Test
    public void styledTitlesAndDrawnOrMissingPicturesAreStoredWithTheirOwnMessage() {
        Bundle styled = new Bundle();
        styled.putCharSequence("", new SpannableString("Family (2 messages): Bob"));
        // The SpannableString title still yields "Family". The resource icon is stored as a
        // non-empty blob in column 2, and the second notification, which has no large icon, stores
        // an empty one.
        post(new StatusBarNotification("", "", 1, null, 0, 0, new Notification.Builder(app, "messages")
                .setSmallIcon(R.drawable.whatsicon).setLargeIcon(Icon.createWithResource(app, R.drawable.chat_profile))
                .addExtras(styled).build(), Process.myUserHandle(), null, 1000));
        Bundle plain = new Bundle();
        plain.putCharSequence("", "Work (3 messages): Ann");
        post(new StatusBarNotification("", "", 2, null, 0, 0, new Notification.Builder(app, "messages")
                .setSmallIcon(R.drawable.whatsicon).addExtras(plain).build(), Process.myUserHandle(), null, 1000));
        Cursor rows = new ChatHistoryDatabaseHelper(app).queryChats("");
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("Family", rows.getString(3));
        assertTrue(rows.getBlob(2).length > 0);
        rows.moveToNext();
        assertEquals("Work", rows.getString(3));
        assertEquals(0, rows.getBlob(2).length);
    }

    @Test
    public void removedNotificationRemovesHeadsWhenSetAndDismissCancels() {
        post(notification("Family (2 messages): Bob", "hi"));
        broadcast("Family");
        StatusBarNotification sbn = notification("Family (2 messages): Bob", "hi");
        // While the removal setting is not stored, removing the notification keeps the head; once
        // it is saved as true, removal takes the head away.
        listener.onNotificationRemoved(sbn);
        assertEquals(1, shown().size());
        PreferenceManager.getDefaultSharedPreferences(listener).edit().putBoolean("", true).commit();
        listener.onNotificationRemoved(sbn);
        assertTrue(shown().isEmpty());
        // before the chat-head service is bound there is no head to remove
        NotificationService.chatHeadService = null;
        // With no service bound the call has nothing to act on; the test only needs it not to
        // throw.
        listener.onNotificationRemoved(sbn);

        // A message broadcast for a conversation with a stored notification key cancels that
        // active notification and removes the key from notificationID.
        shadowOf(listener).addActiveNotification(sbn);
        NotificationWear.notificationID.put("Family", sbn.getKey());
        broadcast("Family");
        assertEquals(0, listener.getActiveNotifications().length);
        assertNull(NotificationWear.notificationID.get("Family"));
    }

    @Test
    public void forwardedMessagesShowOneHeadPerConversationWithPreview() {
        // Keys are "package#name". The second Alice message joins her existing head, giving two
        // heads and two Alice messages, but each of the three messages adds a preview, and the
        // last one is the service's popup.
        heads.forwardMessage("app#Alice", new SpannableString("hi"), 1000L, null, false);
        heads.forwardMessage("app#Bob", new SpannableString("yo"), 2000L, null, false);
        heads.forwardMessage("app#Alice", new SpannableString("there?"), 3000L, null, false);
        idle();
        assertEquals(2, shown().size());
        assertTrue(heads.chatHeadManager.getActiveArrangement() instanceof MinimizedArrangement);
        assertEquals(2, ChatHeadService.conversations.get("app#Alice").size());
        assertEquals(3, MessagePreview.previews.size());
        assertSame(heads.popup, MessagePreview.previews.get(2));
        // Showing heads also put the service in the foreground with a notification, which is still
        // running.
        assertNotNull(shadowOf(heads).getLastForegroundNotification());
        assertFalse(shadowOf(heads).isForegroundStopped());
    }

    @Test
    public void tapMaximizesWithTheChatAndTapAgainMinimizes() {
        heads.forwardMessage("app#Alice", new SpannableString("hi"), 1000L, null, false);
        heads.forwardMessage("app#Bob", new SpannableString("yo"), 2000L, null, false);
        idle();
        DefaultChatHeadManager<String> manager = heads.chatHeadManager;
        HostFrameLayout host = heads.windowManagerContainer.getHostLayout();
        // While the heads are minimized, the host layout that carries the chat is hidden.
        assertEquals(View.GONE, host.getVisibility());
        tap(shown().get(0));
        assertTrue(manager.getActiveArrangement() instanceof MaximizedArrangement);
        assertEquals("app#Alice", heads.getCurrentChatId());
        assertTrue(heads.isChatOpen("app#Alice"));
        // Maximizing attaches the chat view into the host's view holder, and its list holds the
        // single message.
        assertSame(host.getViewHolder(), chatView("app#Alice").getParent());
        assertEquals(1, listed("app#Alice"));
        // the heads stand in a row along the top, and the chat window takes touches
        ChatHeadConfig config = manager.getConfig();
        // In the row, each head takes its width plus the spacing, counted in from the right edge.
        // With maxWidth 480, width 60 and spacing 10, the slot is 70, so the first head sits at x
        // 340 and the second at 410.
        int slot = config.getHeadWidth() + config.getHeadVerticalSpacing();
        assertEquals(manager.getMaxWidth() - 2 * slot, window(shown().get(0)).x);
        assertEquals(manager.getMaxWidth() - slot, window(shown().get(1)).x);
        assertEquals(config.getHeadVerticalSpacing(), window(shown().get(1)).y);
        assertEquals(View.VISIBLE, host.getVisibility());
        // FLAG_NOT_TOUCHABLE is cleared, so the host window takes touches while maximized.
        assertEquals(0, window(host).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // without a reply action the box hides and the notice shows
        assertEquals(View.VISIBLE, chatView("app#Alice").findViewById(R.id.replyNotice).getVisibility());
        // forwardMessage was given no reply action here, so nothing is cached for Alice.
        assertEquals(View.GONE, chatView("app#Alice").findViewById(R.id.bottomBox).getVisibility());
        // Tapping another head switches the open chat. Tapping the current head again minimizes:
        // the host is hidden and untouchable again, the chat view is detached, and the heads go
        // back to the initial y.
        tap(shown().get(1));
        assertEquals("app#Bob", heads.getCurrentChatId());
        tap(shown().get(1));
        assertTrue(manager.getActiveArrangement() instanceof MinimizedArrangement);
        assertEquals(View.GONE, host.getVisibility());
        assertTrue((window(host).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(0, host.getViewHolder().getChildCount());
        assertEquals(config.getInitialPosition().y, window(shown().get(1)).y);

        // a tap on the dimmed screen around the chat minimizes too
        tap(shown().get(0));
        // A click on the host outside the chat minimizes as well.
        host.performClick();
        idle();
        assertTrue(manager.getActiveArrangement() instanceof MinimizedArrangement);
    }

    @Test
    public void replyGoesThroughTheCachedActionAndJoinsTheList() {
        post(notification("Family (2 messages): Bob", "hi"));
        // Posting and then broadcasting caches a reply action for the conversation, so this time
        // the reply box shows.
        broadcast("Family");
        tap(shown().get(0));
        View chat = chatView("Family");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bottomBox).getVisibility());
        EditText box = chat.findViewById(R.id.sendBox);
        box.setText("on my way");
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        // The last broadcast the application recorded is the reply PendingIntent being fired, with
        // the text under "answer".
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("reply", sent.getAction());
        assertEquals("on my way", RemoteInput.getResultsFromIntent(sent).getCharSequence("answer").toString());
        // The sent reply joins the list as the second message, not on the left side, and the box
        // is then cleared.
        assertEquals(2, listed("Family"));
        assertFalse(ChatHeadService.conversations.get("Family").get(1).left);
        assertEquals("", box.getText().toString());
    }

    @Test
    public void replyFailsWithoutActionOrWithACancelledOneAndKeepsTheText() {
        heads.forwardMessage("app#Alice", new SpannableString("hi"), 1000L, null, false);
        idle();
        tap(shown().get(0));
        EditText box = chatView("app#Alice").findViewById(R.id.sendBox);
        box.setText("hello");
        // With no cached action the send adds nothing.
        chatView("app#Alice").findViewById(R.id.sendButton).performClick();
        assertEquals(1, listed("app#Alice"));
        PendingIntent cancelled = replyAction();
        // Sending a cancelled PendingIntent throws CanceledException; that failure also leaves one
        // message and keeps the typed text.
        cancelled.cancel();
        NotificationWear.replyIntent.put("app#Alice", cancelled);
        NotificationWear.remoteMap.put("app#Alice", new RemoteInput[]{new RemoteInput.Builder("answer").build()});
        chatView("app#Alice").findViewById(R.id.sendButton).performClick();
        assertEquals(1, listed("app#Alice"));
        assertEquals("hello", box.getText().toString());
    }

    @Test
    public void messagesSideBySenderAndALongPressSwallowsItsRelease() {
        heads.forwardMessage("app#Alice", new SpannableString("hi"), 1000L, null, false);
        idle();
        tap(shown().get(0));
        // Passing true adds "yes" as the user's own message, after the received one.
        heads.addMessage("app#Alice", new SpannableString("yes"), 2000L, true, null, false);
        RecyclerView list = chatView("app#Alice").findViewById(R.id.chatList);
        // The list has no window here, so it is measured and laid out by hand at 480×800 to create
        // its item views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View received = list.getChildAt(0);
        View sent = list.getChildAt(1);
        assertEquals(android.view.Gravity.START, ((android.widget.LinearLayout) received).getGravity() & android.view.Gravity.START);
        assertEquals(android.view.Gravity.END, ((android.widget.LinearLayout) sent).getGravity() & android.view.Gravity.END);
        assertEquals("yes", ((android.widget.TextView) sent.findViewById(R.id.messageText)).getText().toString());
        ChatLayoutAdapter adapter = (ChatLayoutAdapter) list.getAdapter();
        // With longPressed set, the item consumes the release that ends a long press and resets
        // the flag.
        adapter.longPressed = true;
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
        assertTrue(received.dispatchTouchEvent(up));
        assertFalse(adapter.longPressed);
    }

    @Test
    public void aRemovedAppTakesOnlyItsHeadsAndTransparencyAppliesWhileMinimized() {
        heads.forwardMessage("com.chat#Alice", new SpannableString("hi"), 1000L, null, false);
        heads.forwardMessage("org.other#Bob", new SpannableString("yo"), 2000L, null, false);
        idle();
        // Removing by package takes that package's heads and leaves the other app's head.
        heads.removeChatHead("com.chat");
        assertEquals(1, shown().size());
        assertEquals("org.other#Bob", shown().get(0).getKey());
        // the transparency is stored under "" too: every boolean setting would now throw, so no idle() here
        pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference.saveInt(app, "", "", 4);
        heads.setChatHeadVisible(false);
        // Transparency 4 while hidden gives alpha 0.96, that is 1 − 4/100, and showing again
        // restores full opacity.
        assertEquals(0.96f, shown().get(0).getAlpha(), 0.001f);
        heads.setChatHeadVisible(true);
        assertEquals(1f, shown().get(0).getAlpha(), 0.001f);
    }

    @Test
    public void headerOpensTheConversationInTheApp() {
        post(notification("Family (2 messages): Bob", "hi"));
        broadcast("Family");
        tap(shown().get(0));
        // The top bar sends the conversation's stored content intent, which opens TabActivity, and
        // then minimizes the heads.
        chatView("Family").findViewById(R.id.topbar).performClick();
        idle();
        assertEquals(TabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(heads.chatHeadManager.getActiveArrangement() instanceof MinimizedArrangement);
    }

    @Test
    public void headDraggedOntoCloseButtonGoesAndTheLastEndsForeground() {
        heads.forwardMessage("app#Alice", new SpannableString("hi"), 1000L, null, false);
        heads.forwardMessage("app#Bob", new SpannableString("yo"), 2000L, null, false);
        idle();
        ChatHeadCloseButton close = heads.chatHeadManager.getCloseButton();
        // Each pass drags the last head so that its corner lands half a head width up and left of
        // the close button's centre, which puts the head's centre on it. The move is measured from
        // the head's current spring position, and releasing there removes the head.
        int half = heads.chatHeadManager.getConfig().getHeadWidth() / 2;
        for (int left = 2; left > 0; left--) {
            ChatHead<String> head = shown().get(left - 1);
            touch(head, MotionEvent.ACTION_DOWN, 0, 0);
            touch(head, MotionEvent.ACTION_MOVE, (float) (close.getCenterX() - half - head.getHorizontalSpring().getCurrentValue()),
                    (float) (close.getCenterY() - half - head.getVerticalSpring().getCurrentValue()));
            touch(head, MotionEvent.ACTION_UP, 0, 0);
            // The removal is posted, so the clock is moved forward 100 ms before counting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(left - 1, shown().size());
            // Foreground stops only once the last head is gone.
            assertEquals(left == 1, shadowOf(heads).isForegroundStopped());
        }
        // With no heads left, the foreground id goes back to 0, and the chat views and reply
        // actions are cleared.
        assertEquals(0, heads.foregroundNotificationId);
        assertTrue(heads.viewCache.isEmpty());
        assertTrue(NotificationWear.replyIntent.isEmpty());
    }

    @Test
    public void cleanupClosesTheHeadsOfTheForegroundApp() {
        heads.forwardMessage("com.chat#Alice", new SpannableString("hi"), 1000L, null, false);
        heads.forwardMessage("org.other#Bob", new SpannableString("yo"), 2000L, null, false);
        idle();
        // With the prefix set to com.chat, the cleanup task keeps both heads while the setting is
        // off. Once the setting is saved as true, it closes only that app's heads.
        heads.chatHeadKeyPrefix = "com.chat";
        new app.chatheads.listeners.ChatHeadCleanupTask(heads).run();
        assertEquals(2, shown().size());
        pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference.saveBoolean(app, "", "", true);
        new app.chatheads.listeners.ChatHeadCleanupTask(heads).run();
        assertEquals(1, shown().size());
        assertEquals("org.other#Bob", shown().get(0).getKey());
        // the foreground app is asked of the usage service under a hidden name (""): there is none
        try {
            heads.start();
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
