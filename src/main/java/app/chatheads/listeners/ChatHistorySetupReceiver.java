/*
 * Rebuilds the chat history list on the given ChatHistoryPreviewActivity each time a broadcast
 * arrives. onReceive reloads the history through the activity's loadChatHistory and stores it with
 * the activity's static setters. It then connects a new ChatHistoryAdapter and LinearLayoutManager
 * to the chat_list RecyclerView. All list, view and adapter state lives in the activity, and the
 * receiver only keeps a reference to it.
 */
package app.chatheads.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryPreviewActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistoryAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;

public final class ChatHistorySetupReceiver extends BroadcastReceiver {
    public final ChatHistoryPreviewActivity activity;

    public ChatHistorySetupReceiver(ChatHistoryPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            ChatHistoryPreviewActivity.setChatHistoryList(this.activity, new ArrayList<>());
            ChatHistoryPreviewActivity.setChatHistoryList(this.activity, this.activity.loadChatHistory());
            ChatHistoryPreviewActivity.setChatRecyclerView(this.activity, this.activity.findViewById(R.id.chat_list));
            ChatHistoryPreviewActivity.getChatRecyclerView(this.activity).setLayoutManager(ChatHistoryPreviewActivity.setLayoutManager(this.activity, new LinearLayoutManager(this.activity.getApplicationContext())));
            // Fills the list from the bottom, so the entries at the end of the history are visible
            // first.
            ChatHistoryPreviewActivity.getLayoutManager(this.activity).setStackFromEnd(true);
            ChatHistoryPreviewActivity.setAdapter(this.activity, new ChatHistoryAdapter(this.activity.getApplicationContext(), ChatHistoryPreviewActivity.getChatHistoryList(this.activity)));
            ChatHistoryPreviewActivity.getChatRecyclerView(this.activity).setAdapter(ChatHistoryPreviewActivity.getAdapter(this.activity));
        } catch (Exception exception) {
            // Any exception stops the rebuild at that step and is only logged, and steps already
            // done stay applied.
            exception.printStackTrace();
        }
    }
}
