/*
 * Starts the chat-head service under Robolectric with two forwarded conversations. It then drives
 * the heads with synthetic touch events and checks where their overlay windows end up. Each test
 * begins with two heads stacked in the minimized arrangement, and the tests treat index 1 as the
 * front head. After each movement, settle runs the spring animations queued on the main looper
 * before any positions are read.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container.DefaultChatHeadManager;

/**
 * The chat-head library as the service drives it: the heads are overlay windows that their springs
 * move.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadLibraryTest {
    private ChatHeadService service;
    private DefaultChatHeadManager<String> manager;
    private ChatHeadConfig config;
    /**
     * Event time of the last synthetic touch in ms. JUnit builds a new instance for each test, so
     * it starts at 0 every time, and it only grows, keeping the events in order.
     */
    private long time;

    @Before
    public void start() {
        // Makes Settings.canDrawOverlays report true under Robolectric before the service is
        // created.
        ShadowSettings.setCanDrawOverlays(true);
        // These lists are static, so they are emptied here to stop one test from seeing entries
        // another test left behind.
        ChatHeadService.conversations.clear();
        MessagePreview.previews.clear();
        service = Robolectric.buildService(ChatHeadService.class).create().get();
        NotificationService.chatHeadService = service;
        manager = service.chatHeadManager;
        config = manager.getConfig();
        service.forwardMessage("app#Alice", new SpannableString("hi"), 1000L, null, false);
        service.forwardMessage("app#Bob", new SpannableString("yo"), 2000L, null, false);
        // the previews can't show: the window service is asked for under a hidden name ("")
        for (MessagePreview preview : MessagePreview.previews) {
            preview.setKeepOpen(true);
        }
        settle();
    }

    /**
     * Advances the paused main looper's clock by 3 s and runs every callback due in that span, so
     * spring motion has come to rest before the asserts.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private List<ChatHead<String>> heads() {
        return manager.getChatHeads();
    }

    /**
     * Heads and the close button are overlay windows, so their x and y are the window's screen
     * position; the cast throws for any other kind of layout params.
     */
    private static WindowManager.LayoutParams window(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /**
     * Coordinates are in the view's own frame and every gesture goes down at (0, 0), so a move's x
     * and y are offsets from where the finger went down.
     */
    private void touch(View view, int action, float x, float y) {
        time += 500;
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the head by (dx, dy) and holds it there; the caller lets go. */
    private void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_MOVE, dx, dy);
        settle();
    }

    @Test
    public void newHeadsStackAtTheEdgeAndTheStackSettlesWhereItIsFlung() {
        assertTrue(manager.getActiveArrangement() instanceof MinimizedArrangement);
        ChatHead<String> back = heads().get(0);
        ChatHead<String> front = heads().get(1);
        Point start = config.getInitialPosition();
        assertEquals(start.x, window(front).x);
        assertEquals(start.y, window(front).y);
        // the head behind sticks out towards the edge by the spacing
        assertEquals(start.x - config.getHeadHorizontalSpacing(), window(back).x);
        assertEquals(start.y, window(back).y);

        // Dragging the back head carries the whole stack, and the front head follows it.
        drag(back, manager.getMaxWidth() - 100, 50);
        touch(back, MotionEvent.ACTION_UP, manager.getMaxWidth() - 100, 50);
        settle();
        // After release the front head sits flush with the right edge. For example, a max width of
        // 1080 and a head width of 150 give x = 930, and the 50 px vertical offset of the drop is
        // kept.
        int rightEdge = manager.getMaxWidth() - config.getHeadWidth();
        assertEquals(rightEdge, window(front).x);
        assertEquals(start.y + 50, window(front).y);
        assertTrue(window(back).x > rightEdge);
        assertEquals(start.y + 50, window(back).y);
        assertEquals(2, heads().size());
    }

    @Test
    public void closeButtonRisesCatchesAHeadOverItAndSinksWhenItIsLetGoElsewhere() {
        ChatHeadCloseButton close = manager.getCloseButton();
        // At rest the close button sits at or below the bottom of the area, out of sight, until a
        // drag raises it.
        assertTrue(window(close).y >= manager.getMaxHeight());
        ChatHead<String> head = heads().get(1);
        Point from = head.getPosition();
        drag(head, 0, 30);
        assertTrue(window(close).y < manager.getMaxHeight());
        assertFalse(close.isCaptured());
        // This puts the head's window origin 20 px above the button's centre, which is already
        // close enough for capture.
        touch(head, MotionEvent.ACTION_MOVE, close.getCenterX() - from.x, close.getCenterY() - from.y - 20);
        settle();
        assertTrue(close.isCaptured());
        // held over the button, the head sits in its middle
        assertEquals(close.getCenterX() - config.getHeadWidth() / 2, window(head).x);
        assertEquals(close.getCenterY() - config.getHeadHeight() / 2, window(head).y);

        // Moving back to the down point frees the head at once, with no settle. Letting go there
        // keeps both heads and lowers the button again.
        touch(head, MotionEvent.ACTION_MOVE, 0, 0);
        assertFalse(close.isCaptured());
        touch(head, MotionEvent.ACTION_UP, 0, 0);
        settle();
        assertEquals(2, heads().size());
        assertTrue(window(close).y >= manager.getMaxHeight());
    }

    @Test
    public void slidingTheChatDownMinimizes() {
        manager.getActiveArrangement().onChatHeadSelected(heads().get(1));
        settle();
        assertTrue(manager.getActiveArrangement() instanceof MaximizedArrangement);
        HostFrameLayout host = manager.getChatHeadContainer().getHostLayout();
        // The arrangement changes during the move itself. With a host 1000 px high, a move to y =
        // 310 (30%) keeps the chat open, while y = 710 (70%) minimizes it.
        touch(host, MotionEvent.ACTION_DOWN, 10, 10);
        touch(host, MotionEvent.ACTION_MOVE, 10, 10 + host.getHeight() * 0.3f);
        assertTrue(manager.getActiveArrangement() instanceof MaximizedArrangement);
        touch(host, MotionEvent.ACTION_MOVE, 10, 10 + host.getHeight() * 0.7f);
        assertTrue(manager.getActiveArrangement() instanceof MinimizedArrangement);
    }
}
