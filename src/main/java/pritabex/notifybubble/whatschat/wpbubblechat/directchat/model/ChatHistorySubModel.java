/*
 * Holds one chat-history row with a title, thumbnail bitmap, raw text and a display text that
 * applyDateHeader derives from a date string. Fields are set through setters after construction,
 * and the static xorDecode restores stored strings.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.model;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatHistorySubModel {

    private String title, rawText, displayText;
    private Bitmap thumbnail;

    /**
     * The first 5 characters of today's formatted date are matched against the first 5 of text; on
     * a match the display text becomes a decoded prefix plus text from index 9, otherwise text as
     * given. Text shorter than 9 characters throws.
     */
    public void applyDateHeader(String text) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AccessibilityPermission.xorDecode(""));
        String todayDate = simpleDateFormat.format(new Date(System.currentTimeMillis())).substring(0, 5);
        String dateText = text.substring(0, 5);
        String year = text.substring(9, text.length());

        if (todayDate.equals(dateText)) {
            displayText = Preference.xorTransform("") + year;
        } else {
            displayText = text;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getDisplayText() {
        return displayText;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getRawText() {
        return rawText;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    /**
     * A null argument throws NullPointerException and a non-String one throws ClassCastException.
     */
    public static String xorDecode(Object object) {
        String initial = (String) object;
        char[] toReturn = new char[initial.length()];
        // alternates XOR keys 79 and 117, walking from the last character backwards
        for (int a = toReturn.length - 1; a >= 0; a--) {
            toReturn[a] = (char) (initial.charAt(a) ^ 79);
            if ((a -= 1) < 0) {
                break;
            }
            toReturn[a] = (char) (initial.charAt(a) ^ 117);
        }
        return new String(toReturn);
    }
}
