/*
 * Shows chat-history entries read from a local database in a RecyclerView, with an animation shown
 * in place of the list when there are none. onCreate builds the views, fills chatHistoryList
 * through queryChatHistory, and runs LoadChatHistoryData, whose onPostExecute wraps that list in a
 * ChatHistorySubAdapter kept in a static field and attaches it to the list. The static accessors
 * let code holding an instance, such as the nested task, read and replace the private fields. A
 * local broadcast receiver is registered in onCreate and unregistered in onDestroy, which also
 * clears the static adapter.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import app.chatheads.listeners.ChatHistoryUpdateReceiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.ListIterator;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistorySubAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.WebUtils;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryNoResultfound;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.ChatHistoryDatabaseHelper;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatHistoryActivity extends AppCompatActivity implements ChatHistoryNoResultfound {

    private LottieAnimationView emptyAnimation;
    private ChatHistoryDatabaseHelper databaseHelper;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    private RecyclerView chatRecyclerView;
    private TextView toolbarTitle;
    private ArrayList<ChatHistorySubModel> chatHistoryList;
    /**
     * Static, so it outlives any one instance: set in LoadChatHistoryData.onPostExecute and nulled
     * in onDestroy. filterChats and refreshAdapter dereference it directly, so they may only be
     * called while it is set.
     */
    private static ChatHistorySubAdapter adapter;
    private boolean hasLoaded = false;
    /**
     * currentChat and lastTitle are overwritten for each cursor row, so after a query they hold
     * the values of the last row read.
     */
    private ChatHistorySubModel currentChat;
    private String lastTitle;
    private String searchText = "";
    
    /**
     * Built with this activity; it only receives broadcasts between the register call in onCreate
     * and the unregister call in onDestroy.
     */
    private BroadcastReceiver chatUpdateReceiver = new ChatHistoryUpdateReceiver(this);

    /**
     * Each setter in this group assigns the field on the given instance and returns the same value
     * it was passed.
     */
    public static ProgressBar getProgressBar(ChatHistoryActivity activity) {
        return activity.progressBar;
    }

    public static LinearLayoutManager getLayoutManager(ChatHistoryActivity activity) {
        return activity.layoutManager;
    }

    public static LinearLayoutManager setLayoutManager(ChatHistoryActivity activity, LinearLayoutManager value) {
        activity.layoutManager = value;
        return value;
    }

    public static RecyclerView getChatRecyclerView(ChatHistoryActivity activity) {
        return activity.chatRecyclerView;
    }

    public static RecyclerView setChatRecyclerView(ChatHistoryActivity activity, RecyclerView value) {
        activity.chatRecyclerView = value;
        return value;
    }

    public static LottieAnimationView getEmptyAnimation(ChatHistoryActivity activity) {
        return activity.emptyAnimation;
    }

    public static String getLastTitle(ChatHistoryActivity activity) {
        return activity.lastTitle;
    }

    public static ArrayList getChatHistoryList(ChatHistoryActivity activity) {
        return activity.chatHistoryList;
    }

    public static ArrayList setChatHistoryList(ChatHistoryActivity activity, ArrayList value) {
        activity.chatHistoryList = value;
        return value;
    }

    public static ChatHistorySubAdapter getAdapter() {
        return adapter;
    }

    public static ChatHistorySubAdapter setAdapter(ChatHistorySubAdapter value) {
        adapter = value;
        return value;
    }

    public static ChatHistorySubModel getCurrentChat(ChatHistoryActivity activity) {
        return activity.currentChat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and sets the light status bar; the dark-mode branch below may
        // undo it.
        setupStatusBar();

        this.setContentView(R.layout.activity_chat_history);
        
        LinearLayout bannerContainer = this.findViewById(R.id.ll_banner);
        Advertisement.showBanner(this, bannerContainer);
        
        this.toolbarTitle = this.findViewById(R.id.tv_toolbar);
        ImageView backButton = this.findViewById(R.id.la_back);
        RelativeLayout rlChatHistory = this.findViewById(R.id.rlChatHistory);
        View icInclude = this.findViewById(R.id.ic_include);

        this.toolbarTitle.setText(getString(R.string.chat_list));
        toolbarTitle = this.findViewById(R.id.title);
        progressBar = this.findViewById(R.id.progressbar_whatsapp);
        emptyAnimation = this.findViewById(R.id.tab_bg_txt_whatsapp);
        chatRecyclerView = this.findViewById(R.id.fragment_tab2);
        progressBar = this.findViewById(R.id.progressbar_whatsapp);

        // The call passes false; when the switch reads true, the status bar becomes dark and both
        // containers are painted darkBlack.
        if (Preference.getGlobalSwitch(false)) {
            setStatusBarDark();
            rlChatHistory.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
            icInclude.setBackgroundColor(ContextCompat.getColor(this, R.color.darkBlack));
        }

        databaseHelper = new ChatHistoryDatabaseHelper(this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        chatRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setStackFromEnd(true);
        // With reverse layout, list position 0 is drawn at the bottom, so the entry appended last
        // by queryChatHistory appears at the top.
        layoutManager.setReverseLayout(true);

        chatHistoryList = new ArrayList<>();
        // queryChatHistory assigns the field itself and returns that same list.
        chatHistoryList = queryChatHistory();

        // This first visibility choice uses the synchronous query; the task then hides the list in
        // onPreExecute and shows it again in onPostExecute.
        if (chatHistoryList.isEmpty()) {
            chatRecyclerView.setVisibility(View.GONE);
            emptyAnimation.setVisibility(View.VISIBLE);
        } else {
            chatRecyclerView.setVisibility(View.VISIBLE);
            emptyAnimation.setVisibility(View.GONE);
        }

        // onPreExecute runs here on the main thread; onPostExecute runs later on the main thread,
        // after doInBackground returns.
        new LoadChatHistoryData(this).execute();

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(chatUpdateReceiver, new IntentFilter(WebUtils.decryptString("")));

        backButton.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the register call in onCreate on the same application-context manager.
        // Nulling the static adapter keeps it from referring to this destroyed activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(chatUpdateReceiver);
        adapter = null;
    }

    /**
     * Reads column 2 as a thumbnail blob, column 3 as raw text, column 4 as title and column 6 as
     * a date, building one model per row and returning the list it also stores in chatHistoryList.
     */
    public ArrayList<ChatHistorySubModel> queryChatHistory() {
        Cursor cursor = databaseHelper.queryChats(WebUtils.decryptString(""));
        chatHistoryList = new ArrayList<>();

        while (cursor.moveToNext()) {
            currentChat = new ChatHistorySubModel();
            lastTitle = cursor.getString(3);
            currentChat.setRawText(cursor.getString(3));
            currentChat.setTitle(cursor.getString(4));
            currentChat.applyDateHeader(cursor.getString(6));
            // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, so a
            // thumbnail may be null.
            currentChat.setThumbnail(BitmapFactory.decodeStream(new ByteArrayInputStream(cursor.getBlob(2))));

            // Keep only the newest entry per chat: drop earlier rows with the same title
            ListIterator<ChatHistorySubModel> iterator = chatHistoryList.listIterator();
            // The match uses column 3 (stored in lastTitle), not the title column. For rows with
            // column-3 values A, B, A the list goes [A1], then [A1, B], then [B, A3], so each key
            // keeps only its latest row.
            while (iterator.hasNext()) {
                ChatHistorySubModel existingChat = iterator.next();
                if (existingChat.getRawText().equals(lastTitle)) {
                    iterator.remove();
                }
            }
            chatHistoryList.add(currentChat);
        }
        cursor.close();
        return chatHistoryList;
    }

    @Override
    public void onNoResultChanged(boolean noResult) {
        if (noResult) {
            chatRecyclerView.setVisibility(View.GONE);
            emptyAnimation.setVisibility(View.VISIBLE);
            return;
        }
        chatRecyclerView.setVisibility(View.VISIBLE);
        emptyAnimation.setVisibility(View.GONE);
    }

    /**
     * Reuses one model for every row, so each row overwrites the last and the result holds only
     * the final row's values. With no rows it returns a new model whose fields were never set.
     */
    public ChatHistorySubModel loadChatDetails() {
        Cursor cursor = databaseHelper.queryDetails(ChatHistorySubModel.xorDecode(""));
        currentChat = new ChatHistorySubModel();

        while (cursor.moveToNext()) {
            lastTitle = cursor.getString(3);
            currentChat.setRawText(cursor.getString(3));
            currentChat.setTitle(cursor.getString(4));
            currentChat.applyDateHeader(cursor.getString(6));
            currentChat.setThumbnail(BitmapFactory.decodeStream(new ByteArrayInputStream(cursor.getBlob(2))));
        }
        cursor.close();
        return currentChat;
    }

    /**
     * Filter.filter runs asynchronously: the filtering happens off the main thread and results are
     * published back to the adapter later.
     */
    public void filterChats(String text) {
        adapter.getFilter().filter(text);
    }

    public void refreshAdapter() {
        // Delegates to the adapter's clearSelection; despite the name, it does not reload the
        // data.
        adapter.clearSelection();
    }

    public void setupStatusBar() {
        Window window = this.getWindow();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so only there are white bars paired
        // with dark icons. API 21 and 22 get black bars instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView()
                    .setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
        } else {
            window.clearFlags(0);
        }
    }

    public void setStatusBarDark() {
        View decorView = this.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clearing the light flag with & ~ switches the status bar icons back to light so they
            // show against darkBlack.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkBlack));
    }

    /**
     * doInBackground does no work and returns null, so the adapter is built from the list
     * queryChatHistory already filled in onCreate. The task's visible effect is the progress bar
     * shown in onPreExecute and hidden in onPostExecute.
     */
    public static final class LoadChatHistoryData extends AsyncTask {

        public final ChatHistoryActivity activity;

        public LoadChatHistoryData(ChatHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ChatHistoryActivity.getChatRecyclerView(activity).setVisibility(View.GONE);
            ChatHistoryActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object... params) {
            return null;
        }

        @Override
        public void onPostExecute(Object unused) {
            super.onPostExecute(unused);

            // Passes the activity's current list reference, the activity in two argument
            // positions, and a value from AccessibilityPermission.xorDecode.
            ChatHistorySubAdapter newAdapter = new ChatHistorySubAdapter(
                    activity,
                    ChatHistoryActivity.getChatHistoryList(activity),
                    AccessibilityPermission.xorDecode(""),
                    activity
            );

            // Stored in the static field before being attached, so filterChats and refreshAdapter
            // can use it from this point on.
            ChatHistoryActivity.setAdapter(newAdapter);
            ChatHistoryActivity.getChatRecyclerView(activity).setAdapter(ChatHistoryActivity.getAdapter());
            ChatHistoryActivity.getChatRecyclerView(activity).setVisibility(View.VISIBLE);
            ChatHistoryActivity.getProgressBar(activity).setVisibility(View.GONE);
        }
    }
}
