package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;

/**
 * Stores every captured message, one row each. Column order is what the readers index:
 * 0 id, 1 tag (the source the chat belongs to), 2 picture (PNG blob), 3 conversation name,
 * 4 message, 5 message copy, 6 date, 7 saved flag.
 */
public final class ChatHistoryDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chat_history.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "chat_history";

    public ChatHistoryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, picture BLOB,"
                + " name TEXT, message TEXT, message_copy TEXT, date TEXT, saved INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public long insertMessage(String tag, ByteArrayOutputStream picture, String name, String message,
                              String messageCopy, String date, Boolean saved) {
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("picture", picture == null ? new byte[0] : picture.toByteArray());
        values.put("name", name);
        values.put("message", message);
        values.put("message_copy", messageCopy);
        values.put("date", date);
        values.put("saved", saved);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    // Every row of the source, oldest first (the list keeps the newest per chat)
    public Cursor queryChats(String tag) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE tag = ? ORDER BY id", new String[]{tag});
    }

    // The newest row of the source, for a message that just arrived
    public Cursor queryDetails(String tag) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE tag = ? ORDER BY id DESC LIMIT 1", new String[]{tag});
    }

    // (message, date) of one conversation, oldest first
    public Cursor getChatMessages(String name, String tag) {
        return getReadableDatabase().rawQuery("SELECT message, date FROM " + TABLE
                + " WHERE trim(name) = ? AND tag = ? ORDER BY id", new String[]{name, tag});
    }

    // Marks the conversation's rows as saved
    public int saveChat(String name, String tag) {
        ContentValues values = new ContentValues();
        values.put("saved", true);
        return getWritableDatabase().update(TABLE, values, "trim(name) = ? AND tag = ?", new String[]{name.trim(), tag});
    }

    public int deleteByTitle(String title, String tag) {
        return getWritableDatabase().delete(TABLE, "name = ? AND tag = ?", new String[]{title, tag});
    }
}
