/*
 * Shows the stored message history for one chat, chosen by the name and id extras in the launching
 * intent, and lets the user export that history to a text file and share it. onCreate reads the
 * extras, fills chatHistoryList through loadChatHistory, sets up a bottom-anchored list layout,
 * then starts ChatHistoryLoadTask and registers ChatHistorySetupReceiver on the local broadcast
 * manager. Both of those objects are given this activity, and the static accessor pairs let code
 * outside the class read or replace its private list, adapter, layout manager, recycler view and
 * progress bar. The share button opens a confirmation dialog whose listeners also receive this
 * activity. exportChatHistory writes the rows to a file in app storage and offers it through a
 * chooser. The lifecycle callbacks write boolean flags to the default shared preferences.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import app.chatheads.listeners.ChatHistoryLoadTask;
import app.chatheads.listeners.ChatHistorySetupReceiver;
import app.chatheads.listeners.ConfirmClickListener;
import app.chatheads.listeners.DialogCancelListener;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistoryAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.ChatHistoryDatabaseHelper;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatHistoryPreviewActivity extends AppCompatActivity {

    /**
     * Used for every query in this class; historyDatabase below is only handed out through
     * getHistoryDatabase.
     */
    private ChatHistoryDatabaseHelper chatDatabase = new ChatHistoryDatabaseHelper(this);
    private ChatHistoryDatabaseHelper historyDatabase = new ChatHistoryDatabaseHelper(this);
    /**
     * Holds the deduplicated history rows; replaced as a whole by loadChatHistory or
     * setChatHistoryList.
     */
    private ArrayList<ChatHistoryModel> chatHistoryList;
    private RecyclerView chatRecyclerView;
    private LinearLayoutManager layoutManager;
    private ChatHistoryAdapter adapter;
    private String chatId, chatName;
    private File historyFile;
    /**
     * Scratch model shared by loadChatHistory and findCurrentChat; after loadChatHistory it holds
     * the last row built, whether or not it was added.
     */
    private ChatHistoryModel currentChat;
    private ImageView chatImage;
    private ProgressBar progressBar;
    /**
     * Built with this activity at field initialisation; registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver chatUpdateReceiver = new ChatHistorySetupReceiver(this);
    /**
     * Created in onCreate and reused by exportChatHistory to carry the exported file's URI, so
     * onCreate must run before any export.
     */
    private Intent actionIntent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The light bars are applied first and are replaced by setStatusBarDark below when the
        // global switch reads true.
        setStatusBarLight();
        actionIntent = new Intent(getApplicationContext().getPackageName() + ChatHeadArrangement.xorDecode(""));
        setContentView(R.layout.activity_chat_history_preview);
        Advertisement.showBanner(this,findViewById(R.id.ll_banner));
        TextView title = findViewById(R.id.tv_toolbar);
        ImageView la_back = findViewById(R.id.la_back);
        LottieAnimationView share = findViewById(R.id.la_info);
        RelativeLayout rlChatPreview = findViewById(R.id.rlChatPreview);
        RelativeLayout icInclude = findViewById(R.id.ic_include);

        if(Preference.getGlobalSwitch(false)){
            setStatusBarDark();

            rlChatPreview.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
            icInclude.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
        }

        // Both extras must be read before loadChatHistory runs, because it calls chatName.trim();
        // a missing name extra makes that call throw a NullPointerException.
        chatName = getIntent().getStringExtra(ChatMessage.xorDecode(""));
        chatId = getIntent().getStringExtra(ChatHeadArrangement.xorDecode(""));
        title.setText(chatName);

        chatImage = findViewById(R.id.chatDP);
        Bitmap icon = getIntent().getParcelableExtra(ChatMessage.xorDecode(""));
        chatImage.setImageBitmap(icon);

        progressBar = findViewById(R.id.progressbar_chatscreen);
        chatRecyclerView = findViewById(R.id.chat_list);

        chatHistoryList = new ArrayList<>();
        // loadChatHistory builds a fresh list and also assigns the field itself.
        chatHistoryList = loadChatHistory();

        layoutManager = new LinearLayoutManager(getApplicationContext());
        chatRecyclerView.setLayoutManager(layoutManager);
        // Stacking from the end fills the list from the bottom, so the newest rows sit next to the
        // bottom edge.
        layoutManager.setStackFromEnd(true);

        // No adapter is attached in onCreate; the adapter field stays null here until something
        // calls setAdapter.
        new ChatHistoryLoadTask(ChatHistoryPreviewActivity.this, null).execute();

        LocalBroadcastManager.getInstance(this).registerReceiver(chatUpdateReceiver, (
                new IntentFilter(ChatHeadArrangement.xorDecode(""))));

        // Routes through the onBackPressed override, so the back arrow opens ChatHistoryActivity
        // instead of only closing this screen.
        la_back.setOnClickListener(v -> ChatHistoryPreviewActivity.this.onBackPressed());

        share.setOnClickListener(v -> showConfirmDialog());



    }

    /**
     * Queries by trimmed name and id, taking the text from column 0 and passing column 1 to
     * applyDateHeader. A row is kept only if no earlier kept row has the same text, so rows "hi",
     * "ok", "hi" give the list "hi", "ok". The first occurrence wins and cursor order is
     * preserved. An empty cursor gives an empty list.
     */
    public ArrayList<ChatHistoryModel> loadChatHistory() {
        chatHistoryList = new ArrayList<>();
        Cursor cursor = chatDatabase.getChatMessages(chatName.trim(), chatId);


        while (cursor.moveToNext()) {
            currentChat = new ChatHistoryModel();
            currentChat.setRawText(cursor.getString(0));
            currentChat.applyDateHeader(cursor.getString(1));

            // An empty list has nothing to compare against, so the first row is always added.
            if (chatHistoryList.size() > 0) {
                // Adds the message only if no stored entry has the same text
                boolean duplicate = false;
                for(int i = 0; i < chatHistoryList.size(); i ++){
                    // Only the text is compared, so two rows with the same text and different
                    // dates count as duplicates.
                    if (chatHistoryList.get(i).getRawText().equals(cursor.getString(0))) {
                         duplicate = true;
                    }
                }
                if(!duplicate)
                    chatHistoryList.add(currentChat);
            } else {
                chatHistoryList.add(currentChat);
            }
        }
        cursor.close();

        return chatHistoryList;
    }


    /**
     * The dialog is not cancelable, so back presses and outside touches do not dismiss it; only
     * the two buttons do.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(ChatMessage.xorDecode(""))
                .setCancelable(false)
                .setPositiveButton(ChatHeadArrangement.xorDecode(""), new ConfirmClickListener(this))
                .setNegativeButton(ChatMessage.xorDecode(""), new DialogCancelListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    /**
     * Queries by id only, then keeps rows whose trimmed column 3 equals chatName exactly, since
     * chatName itself is not trimmed here. Each match overwrites the text (column 4) and the date
     * header (column 6), so the last matching row wins. Returns null when nothing matches.
     */
    public ChatHistoryModel findCurrentChat() {
        Cursor cursor = chatDatabase.queryChats(this.chatId);
        currentChat = new ChatHistoryModel();
        boolean hasData = false;

        while (cursor.moveToNext()) {
            String name = cursor.getString(3).trim();

            if (name.equals(this.chatName)) {
                hasData = true;
                currentChat.setRawText(cursor.getString(4));
                currentChat.applyDateHeader(cursor.getString(6));
            }
        }
        cursor.close();

        if (hasData) {
            return currentChat;
        }
        return null;
    }

    /**
     * The static accessors give outside code access to private fields; each setter returns the
     * value it stored.
     */
    public static String getChatId(ChatHistoryPreviewActivity activity) {
        return activity.chatId;
    }

    public static ProgressBar getProgressBar(ChatHistoryPreviewActivity chatHistoryPreviewActivity) {
        return chatHistoryPreviewActivity.progressBar;
    }

    public static LinearLayoutManager getLayoutManager(ChatHistoryPreviewActivity chatHistoryPreviewActivity) {
        return chatHistoryPreviewActivity.layoutManager;
    }

    public static LinearLayoutManager setLayoutManager(ChatHistoryPreviewActivity chatHistoryPreviewActivity, LinearLayoutManager linearLayoutManager) {
        chatHistoryPreviewActivity.layoutManager = linearLayoutManager;
        return linearLayoutManager;
    }

    public static RecyclerView getChatRecyclerView(ChatHistoryPreviewActivity chatHistoryPreviewActivity) {
        return chatHistoryPreviewActivity.chatRecyclerView;
    }

    public static RecyclerView setChatRecyclerView(ChatHistoryPreviewActivity chatHistoryPreviewActivity, RecyclerView recyclerView) {
        chatHistoryPreviewActivity.chatRecyclerView = recyclerView;
        return recyclerView;
    }

    public static String getChatName(ChatHistoryPreviewActivity activity) {
        return activity.chatName;
    }

    public static ArrayList getChatHistoryList(ChatHistoryPreviewActivity activity) {
        return activity.chatHistoryList;
    }

    public static ArrayList setChatHistoryList(ChatHistoryPreviewActivity activity, ArrayList arrayList) {
        activity.chatHistoryList = arrayList;
        return arrayList;
    }

    public static ChatHistoryAdapter getAdapter(ChatHistoryPreviewActivity activity) {
        return activity.adapter;
    }

    public static ChatHistoryAdapter setAdapter(ChatHistoryPreviewActivity activity, ChatHistoryAdapter chatHistoryAdapter) {
        activity.adapter = chatHistoryAdapter;
        return chatHistoryAdapter;
    }

    public static ChatHistoryDatabaseHelper getHistoryDatabase(ChatHistoryPreviewActivity activity) {
        return activity.historyDatabase;
    }


    /**
     * Each time the screen leaves the foreground, a preference flag is set to true.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean(ChatHeadArrangement.xorDecode(""), true).apply();

    }

    /**
     * Unregistering stops local broadcasts from reaching this destroyed activity; another flag is
     * then set to true.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatUpdateReceiver);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean(ChatMessage.xorDecode(""), true).apply();

    }

    /**
     * The file name is built from decoded pieces around chatName and chatId inside getFilesDir.
     * Both branches end with a freshly written file, because an existing one is deleted first.
     * Each line holds the text column, a decoded separator and the date column. An IOException is
     * only logged, and sharing still goes ahead with whatever file is on disk.
     */
    public void exportChatHistory() {
        String name = ChatHeadArrangement.xorDecode("") + chatName + ChatMessage.xorDecode("") + chatId + ChatHeadArrangement.xorDecode("");
        historyFile = new File(getFilesDir(), name);
        Cursor cursor = chatDatabase.getChatMessages(chatName.trim(), chatId);


        if (!historyFile.exists()) {
            // Creates the parent directory if it is missing, before the PrintWriter opens the
            // file.
            historyFile.getParentFile().mkdirs();
            try {
                PrintWriter printWriter = new PrintWriter(historyFile);
                while (cursor.moveToNext()) {
                    printWriter.print(cursor.getString(0));
                    printWriter.print(ChatMessage.xorDecode(""));
                    printWriter.print(cursor.getString(1));
                    printWriter.println();
                }
                printWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (historyFile.exists()) {
            historyFile.delete();
            historyFile = new File(getFilesDir(), name);
            historyFile.getParentFile().mkdirs();

            try {
                PrintWriter printWriter = new PrintWriter(historyFile);
                while (cursor.moveToNext()) {
                    printWriter.print(cursor.getString(0));
                    printWriter.print(ChatHeadArrangement.xorDecode(""));
                    printWriter.print(cursor.getString(1));
                    printWriter.println();
                }
                printWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closed after both branches, because one cursor serves whichever branch ran.
        cursor.close();

        historyFile = new File(getFilesDir(), name);

        // The authority is the package name plus a decoded suffix; it has to match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uriForFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ChatMessage.xorDecode(""), historyFile);
        actionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        actionIntent.setDataAndType(uriForFile, getContentResolver().getType(uriForFile));
        actionIntent.setData(uriForFile);

        // The share intent takes its action, extras and MIME type from decoded strings and reads
        // its stream URI back from actionIntent. The read-permission flag lets the chosen app open
        // the content URI.
        Intent intent = new Intent(ChatHeadArrangement.xorDecode(""));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(ChatMessage.xorDecode(""), new String[]{});
        intent.putExtra(ChatHeadArrangement.xorDecode(""), chatId + ChatMessage.xorDecode("") + chatName);
        intent.putExtra(ChatHeadArrangement.xorDecode(""), ChatMessage.xorDecode(""));

        intent.setType(ChatHeadArrangement.xorDecode(""));
        intent.putExtra(ChatMessage.xorDecode(""), actionIntent.getData());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(Intent.createChooser(intent, ChatHeadArrangement.xorDecode("")));

    }


    @Override
    public void onResume() {
        super.onResume();

        // When the screen returns to the foreground, every notification this app has posted is
        // cancelled. The null check covers a failed service lookup.
        NotificationManager notificationManager = (NotificationManager) getSystemService(ChatHeadArrangement.xorDecode(""));
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // Clears the flag to false while the screen is visible.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean(ChatMessage.xorDecode(""), false).apply();


    }

    @Override
    public void onBackPressed() {
        // super is not called; opening ChatHistoryActivity and finishing removes this screen from
        // the back stack.
        Intent intent = new Intent(this, ChatHistoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On API 23 and higher the light-status flag is cleared so the status bar icons turn light
     * against the dark bar colour.
     */
    public void setStatusBarDark()
    {
        View decorView = getWindow().getDecorView();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkBlack));
    }


    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * On API 23 and higher the status bar icons turn dark over the white bars. On API 21 and 22,
     * where dark icons cannot be requested, black bars keep the default light icons readable.
     */
    public void setStatusBarLight()
    {
        Window window = getWindow();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView()
                    .setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
        } else {
            window.clearFlags(0);
        }
    }
}
