/*
 * Holds one chat-history entry as a raw text and a display text, where applyDateHeader derives the
 * display text by comparing the entry's leading five characters with today's formatted date. The
 * static xorDecode turns a stored string back into readable text.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatHistoryModel {
    public String displayText, rawText;

    /**
     * Needs text of at least 9 characters, or substring throws; for a 14-character text, the first
     * 5 are compared with today's and chars 9 to 13 become year. displayText stays null until this
     * runs.
     */
    public void applyDateHeader(String text) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Preference.xorTransform(""));
        String todayDate = simpleDateFormat.format(new Date(System.currentTimeMillis())).substring(0, 5);
        String dateText = text.substring(0, 5);
        String year = text.substring(9, text.length());

        if (todayDate.equals(dateText)) {
            displayText = ChatHeadArrangement.xorDecode("") + year;
        } else {
            displayText = text;
        }
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public String getRawText() {
        return rawText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public static String xorDecode(Object object) {
        String initial = (String) object;
        char[] toReturn = new char[initial.length()];
        // alternates XOR keys 91 and 29, walking from the last character backwards
        for (int a = toReturn.length - 1; a >= 0; a--) {
            toReturn[a] = (char) (initial.charAt(a) ^ 91);
            if ((a -= 1) < 0) {
                break;
            }
            toReturn[a] = (char) (initial.charAt(a) ^ 29);
        }
        return new String(toReturn);
    }
}
