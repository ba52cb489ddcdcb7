/*
 * Robolectric tests for the chat history list and its preview screen, backed by a real
 * ChatHistoryDatabaseHelper on the test application. setUp clears the static list adapter and
 * opens the helper; openList waits for the screen's own load to publish an adapter, appends models
 * to the activity's list and runs LoadChatHistoryData.onPostExecute so a new adapter shows them.
 * Loading and filtering finish off the main thread, so tests poll with await, which idles the main
 * looper between checks. Database effects are read back with queryChats, whose columns follow the
 * helper's order: 3 for the name and 7 for the saved flag.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistorySubAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.ChatHistoryDatabaseHelper;

/**
 * The chat history list and preview. The tag, the intent keys and the date pattern are hidden strings (""): rows are
 * stored under tag "", the tapped item hands the preview "" as name and id, and a stored row makes
 * the list's date header throw, so list items are added as the list's query builds them, without
 * the date.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    private ChatHistoryDatabaseHelper db;

    @Before
    public void setUp() {
        // The adapter is static and outlives a test, so it is cleared here, and the await in
        // openList sees only this test's load.
        ChatHistoryActivity.setAdapter(null);
        db = new ChatHistoryDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 seconds; it does not
     * fail on timeout, the assertions after it do.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void store(String name, String message) {
        store("", name, message);
    }

    private void store(String tag, String name, String message) {
        // An empty picture stream is stored as an empty blob; the message copy repeats the message
        // and the row starts unsaved.
        db.insertMessage(tag, new ByteArrayOutputStream(), name, message, message, "", false);
    }

    private ChatHistoryActivity openList(String... names) throws InterruptedException {
        ChatHistoryActivity activity = Robolectric.buildActivity(ChatHistoryActivity.class).setup().get();
        // Waits for the activity's own load to publish its adapter before the list is touched.
        await(() -> ChatHistoryActivity.getAdapter() != null);
        // The activity's backing list: models appended here appear once a new adapter is built
        // from it.
        ArrayList<ChatHistorySubModel> list = ChatHistoryActivity.getChatHistoryList(activity);
        for (String name : names) {
            ChatHistorySubModel chat = new ChatHistorySubModel();
            chat.setRawText(name);
            chat.setTitle("last from " + name);
            list.add(chat);
        }
        // the list is handed to a new adapter as the load task does, so the adapter keeps it whole
        new ChatHistoryActivity.LoadChatHistoryData(activity).onPostExecute(null);
        // Lets the main-thread work of attaching the new adapter run before the test looks at the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ChatHistorySubAdapter.ProgrammingViewHolder holder(ChatHistoryActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.fragment_tab2);
        // Without measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (ChatHistorySubAdapter.ProgrammingViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    // A tapped item hands over name, picture and id under the same key "", so the id (the tag) wins
    private ChatHistoryPreviewActivity openPreview(String nameAndId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryPreviewActivity.class)
                .putExtra("", nameAndId);
        return Robolectric.buildActivity(ChatHistoryPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void emptyDatabaseShowsEmptyView() throws Exception {
        ChatHistoryActivity activity = openList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_bg_txt_whatsapp).getVisibility());
        // With no stored rows and no names the adapter is empty and the empty view shows.
        assertEquals(0, ChatHistoryActivity.getAdapter().getItemCount());
    }

    @Test
    public void listShowsNamesAndFiltersByName() throws Exception {
        ChatHistoryActivity activity = openList("Alice", "Bob");
        assertEquals("Alice", holder(activity, 0).nameText.getText().toString());
        assertEquals("last from Alice", holder(activity, 0).messageText.getText().toString());

        // The upper-case query is expected to match Bob, so the filter ignores case; filtering
        // finishes off the main thread, hence the waits.
        activity.filterChats("BO");
        await(() -> ChatHistoryActivity.getAdapter().getItemCount() == 1);
        assertEquals("Bob", holder(activity, 0).nameText.getText().toString());

        // An empty query brings back every item.
        activity.filterChats("");
        await(() -> ChatHistoryActivity.getAdapter().getItemCount() == 2);
        assertEquals(2, ChatHistoryActivity.getAdapter().getItemCount());

        // With no match the empty view shows and the list itself is gone.
        activity.filterChats("zed");
        await(() -> ChatHistoryActivity.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_bg_txt_whatsapp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_tab2).getVisibility());
    }

    @Test
    public void removeSelectedDeletesTheChatsRows() throws Exception {
        ChatHistoryActivity activity = openList("Alice", "Bob", "Cy");
        store("Alice", "one");
        store("Alice", "two");
        store("Bob", "three");
        store("Cy", "four");
        // Selected positions are kept statically in the adapter; 0 and 2 are Alice and Cy.
        ChatHistorySubAdapter.getSelectedPositions().add(0);
        ChatHistorySubAdapter.getSelectedPositions().add(2);
        // Removing the selection also deletes those chats' rows: both of Alice's and Cy's one,
        // leaving Bob's single row out of four.
        ChatHistoryActivity.getAdapter().removeSelected("");
        assertEquals(1, ChatHistoryActivity.getAdapter().getItemCount());
        assertEquals("Bob", ((ChatHistorySubModel) ChatHistoryActivity.getChatHistoryList(activity).get(0)).getRawText());
        Cursor rows = db.queryChats("");
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // Column 3 holds the conversation name.
        assertEquals("Bob", rows.getString(3));
        // a later search starts from what is left
        boolean[] searched = {false};
        // Filtering again with an empty query still yields one item, so the filter's source list
        // lost the removed chats too.
        ChatHistoryActivity.getAdapter().getFilter().filter("", count -> searched[0] = true);
        await(() -> searched[0]);
        assertEquals(1, ChatHistoryActivity.getAdapter().getItemCount());
    }

    @Test
    public void listViewReadsItsXmlAttributes() {
        // Builds a RecyclerView from an attribute set and checks that it applies
        // descendantFocusability from XML.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.descendantFocusability, "blocksDescendants").build());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, list.getDescendantFocusability());
    }

    @Test
    public void closedScreensStopListeningAndLetGoOfTheList() throws Exception {
        // Clears the LocalBroadcastManager singleton so receivers left by earlier tests are gone.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        ActivityController<ChatHistoryActivity> list = Robolectric.buildActivity(ChatHistoryActivity.class).setup();
        ActivityController<ChatHistoryPreviewActivity> preview = Robolectric.buildActivity(ChatHistoryPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatHistoryPreviewActivity.class).putExtra("", "")).setup();
        await(() -> ChatHistoryActivity.getAdapter() != null && ChatHistoryPreviewActivity.getAdapter(preview.get()) != null);
        // After full teardown the static adapter must be null, and sendBroadcast returning false
        // means no receiver is still registered for that action.
        list.pause().stop().destroy();
        preview.pause().stop().destroy();
        assertNull(ChatHistoryActivity.getAdapter());
        assertFalse(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("")));
    }

    @Test
    public void tappedChatOpensPreviewAndBackReturns() throws Exception {
        ChatHistoryActivity activity = openList("Alice");
        // Tapping the item starts the preview and finishes the list.
        holder(activity, 0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatHistoryPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the preview's list loads in the background once the screen is laid out, and is attached on the main thread
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks wait in the paused executor until runAll, so the load only runs after
        // setup has laid the screen out.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ChatHistoryPreviewActivity preview = Robolectric.buildActivity(ChatHistoryPreviewActivity.class, started).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // No rows were stored, so the preview's list is empty.
        assertEquals(0, ((RecyclerView) preview.findViewById(R.id.chat_list)).getAdapter().getItemCount());
        // Back starts the list screen again and finishes the preview.
        preview.findViewById(R.id.la_back).performClick();
        assertEquals(ChatHistoryActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void confirmDialogNoClosesYesSavesAndReturns() throws Exception {
        ChatHistoryPreviewActivity preview = openPreview("");
        // Rows are added after the preview opened, so the test expects the save to read the
        // database at click time.
        store("", "kept");
        store("Other", "not kept");

        // la_info opens a confirm dialog; its negative button only closes it.
        preview.findViewById(R.id.la_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.la_info).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChatHistoryActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        Cursor rows = db.queryChats("");
        rows.moveToFirst();
        // Rows come back in id order: the first, matching the preview's conversation, is saved as
        // 1; the other stays 0.
        assertEquals(1, rows.getInt(7));
        rows.moveToNext();
        assertEquals(0, rows.getInt(7));
    }

    @Test
    public void exportOffersFileOfTheChatsMessages() throws Exception {
        // With the tag "" the file name is empty and FileProvider throws; a named chat shows the export
        ChatHistoryPreviewActivity preview = openPreview("Ann");
        // Two messages of the chat Ann and one from another conversation, all under the same tag.
        store("Ann", "Ann", "first");
        store("Ann", "Other", "elsewhere");
        store("Ann", "Ann", "second");

        // Export writes the chat's messages to a file and offers it through a chooser.
        preview.exportChatHistory();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent inside the chooser carries the file as a content URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = (Uri) share.getExtras().get("");
        // The FileProvider authority is expected to be the package name.
        assertEquals(preview.getPackageName(), file.getAuthority());
        File shared = new File(preview.getFilesDir(), file.getLastPathSegment());
        // Only Ann's messages end up in the file, in insertion order.
        assertEquals(List.of("first", "second"), Files.readAllLines(shared.toPath()));
    }
}
