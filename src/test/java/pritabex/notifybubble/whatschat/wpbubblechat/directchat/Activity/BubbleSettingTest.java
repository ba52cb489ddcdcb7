/*
 * Robolectric tests that drive ActivityBubbleSetting and ChatWindowActivity through their views
 * and check the on-screen result together with what Preference holds afterwards. The int and
 * boolean reads each use one fixed entry, and the tests expect it to hold whatever the last action
 * wrote, so every read comes right after the action it checks. Screen changes are checked through
 * StartupFlowTest.next.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/** The bubble settings screen and the chat window layouts. */
@RunWith(RobolectricTestRunner.class)
public class BubbleSettingTest {

    /**
     * setup runs create, start, resume and visible, so views are inflated and their listeners
     * bound before a test touches them.
     */
    private static ActivityBubbleSetting open() {
        return Robolectric.buildActivity(ActivityBubbleSetting.class).setup().get();
    }

    private static int storedInt() {
        // Default -1 sets a missing value apart from any progress the seek bars store.
        return Preference.getInt(null, "", "", -1);
    }

    @Test
    public void eachSeekBarSavesItsValueAndUpdatesItsOwnLabel() {
        ActivityBubbleSetting screen = open();
        screen.bubblesSizeSeek.setProgress(70);
        assertEquals("70", screen.bubblesSizeText.getText().toString());
        assertEquals(70, storedInt());
        screen.transSeek.setProgress(30);
        assertEquals("30", screen.transText.getText().toString());
        assertEquals(30, storedInt());
        screen.borderSeek.setProgress(3);
        assertEquals("3", screen.borderText.getText().toString());
        // The preview popup label is expected to read one more than its progress, and the chat
        // font label 16 for progress 4; border and preview popup are checked only on screen.
        screen.previewPopupSeek.setProgress(1);
        assertEquals("2", screen.previewPopupText.getText().toString());
        screen.chatFontSeek.setProgress(4);
        assertEquals("16", screen.chatFontText.getText().toString());
        assertEquals(4, storedInt());
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when there is
     * none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void colourPickerHandsTheTouchedColourToTheSavedButton() {
        ActivityBubbleSetting screen = open();
        screen.borderColor.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorPickerView picker = (ColorPickerView) find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The picker has no size until laid out; at 200 by 200 the touch at (190, 100) lands near
        // the right edge, away from the centre, so the picked colour is expected not to be white.
        picker.layout(0, 0, 200, 200);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 190, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 190, 100, 0));
        int chosen = picker.getSelectedColor();
        assertNotEquals(Color.WHITE, chosen);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main looper before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen, storedInt());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toggleFlipsItsImageAndSavedFlag() {
        ActivityBubbleSetting screen = open();
        // getCreatedFromResId tells which drawable the toggle shows; it starts on.
        assertEquals(R.drawable.text_on, shadowOf(screen.displayBadgeIcon.getDrawable()).getCreatedFromResId());
        screen.displayBadgeIcon.performClick();
        assertEquals(R.drawable.text_off, shadowOf(screen.displayBadgeIcon.getDrawable()).getCreatedFromResId());
        // A default of true means a false result can only come from a stored value; the opposite
        // default further down proves the stored true.
        assertFalse(Preference.getBoolean(null, "", "", true));
        screen.displayBadgeIcon.performClick();
        assertEquals(R.drawable.text_on, shadowOf(screen.displayBadgeIcon.getDrawable()).getCreatedFromResId());
        assertTrue(Preference.getBoolean(null, "", "", false));
    }

    @Test
    public void resetAllRunsAfterTheAdStandInAndRestartsTheScreen() {
        ActivityBubbleSetting screen = open();
        // Turns a saved flag on first so the reset has something to clear.
        screen.rememberLastPosition.performClick();
        assertTrue(Preference.getBoolean(null, "", "", false));
        screen.resetAllView.performClick();
        assertFalse(Preference.getBoolean(null, "", "", true));
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(screen.isFinishing());
        // The screen finishes and starts itself again.
        assertEquals(ActivityBubbleSetting.class.getName(), StartupFlowTest.next(screen));
    }

    @Test
    public void chatWindowEntryOpensTheLayoutScreen() {
        ActivityBubbleSetting screen = open();
        screen.chatWindowLayout.performClick();
        assertEquals(ChatWindowActivity.class.getName(), StartupFlowTest.next(screen));
    }

    @Test
    public void chatWindowBrowsesFiveLayoutsAndApplyIsReadBack() {
        ChatWindowActivity screen = Robolectric.buildActivity(ChatWindowActivity.class).setup().get();
        assertEquals(View.INVISIBLE, screen.previousImg.getVisibility());
        // Four clicks from the first layout reach the fifth and last, which hides the next arrow.
        for (int i = 0; i < 4; i++) screen.nextImg.performClick();
        assertEquals(View.INVISIBLE, screen.nextImg.getVisibility());
        assertEquals(View.VISIBLE, screen.previousImg.getVisibility());
        screen.previousImg.performClick();
        // One step back is index 3, shown as chat_layout_4 because the drawables are numbered from
        // 1.
        assertEquals(R.drawable.chat_layout_4, shadowOf(screen.chatWindowImage.getDrawable()).getCreatedFromResId());
        screen.applyThemeView.performClick();
        assertEquals(3, storedInt());

        // A fresh screen reads the applied index back and shows the same layout.
        ChatWindowActivity again = Robolectric.buildActivity(ChatWindowActivity.class).setup().get();
        assertEquals(3, again.layoutIndex);
        assertEquals(R.drawable.chat_layout_4, shadowOf(again.chatWindowImage.getDrawable()).getCreatedFromResId());
    }
}
