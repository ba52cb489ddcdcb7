/*
 * Holds one chat bubble message: its side, styled text, time, image bytes and the row view showing
 * it, all as public fields set by the constructor.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.model;

import android.text.Spannable;
import android.view.View;

public final class ChatMessage {
    public boolean left;
    public Spannable message;
    public Long time;
    public byte[] bmpArray;
    public View row;

    public ChatMessage(boolean left, Spannable message, View row, Long time, byte[] bmpArray) {
        super();
        this.left = left;
        this.message = message;
        this.row = row;
        this.time = time;
        this.bmpArray = bmpArray;

    }

    /**
     * For a 3-character input, index 2 is XORed with 119, index 1 with 113 and index 0 with 119
     * again.
     */
    public static String xorDecode(Object object) {
        String initial = (String) object;
        char[] toReturn = new char[initial.length()];
        // alternates XOR keys 119 and 113, walking from the last character backwards
        for (int a = toReturn.length - 1; a >= 0; a--) {
            toReturn[a] = (char) (initial.charAt(a) ^ 119);
            if ((a -= 1) < 0) {
                break;
            }
            toReturn[a] = (char) (initial.charAt(a) ^ 113);
        }
        return new String(toReturn);
    }

}
