package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryDatabaseHelperTest {

    private final ChatHistoryDatabaseHelper db = new ChatHistoryDatabaseHelper(RuntimeEnvironment.getApplication());

    private void store(String tag, String name, String message) {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        picture.write(7);
        db.insertMessage(tag, picture, name, message, message, "date of " + message, false);
    }

    private static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        return values;
    }

    @Test
    public void readsKeepTagConversationAndOrder() {
        store("a", "Ann", "1");
        store("b", "Ann", "2");
        store("a", " Ann ", "3");
        store("a", "Ben", "4");

        Cursor rows = db.queryChats("a");
        rows.moveToFirst();
        assertEquals(7, rows.getBlob(2)[0]);
        assertEquals("date of 1", rows.getString(6));
        assertEquals(List.of("1", "3", "4"), column(db.queryChats("a"), 4));
        assertEquals(List.of("Ben"), column(db.queryDetails("a"), 3));

        Cursor messages = db.getChatMessages("Ann", "a");
        assertEquals(List.of("1", "3"), column(messages, 0));
        assertEquals(List.of("date of 1", "date of 3"), column(db.getMessagesForExport("Ann", "a"), 1));
    }

    @Test
    public void deleteAndSaveTouchOnlyThatChat() {
        store("a", "Ann", "1");
        store("b", "Ann", "2");
        store("a", "Ben", "3");

        assertEquals(1, db.saveChat("Ann", "a"));
        assertEquals(List.of("1", "0"), column(db.queryChats("a"), 7));

        assertEquals(1, db.deleteByTitle("Ann", "a"));
        assertEquals(List.of("Ben"), column(db.queryChats("a"), 3));
        assertEquals(List.of("Ann"), column(db.queryChats("b"), 3));
    }
}
