/*
 * Broadcast receiver that refreshes ChatHistoryActivity when a matching broadcast arrives. If the
 * activity already holds a history list, it appends the newest chat details, drops entries whose
 * raw text equals the last title, re-adds the current chat and notifies the shared adapter.
 * Otherwise it builds the list, layout manager and adapter from scratch. A clear flag in the same
 * intent then empties the list and swaps the recycler for the empty-state animation.
 */
package app.chatheads.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.ListIterator;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistorySubAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;

public final class ChatHistoryUpdateReceiver extends BroadcastReceiver {
    public final ChatHistoryActivity activity;

    public ChatHistoryUpdateReceiver(ChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both extras are read under keys from the decoder, and the clear flag defaults to false
        // when absent.
        String messageText = intent.getStringExtra(ChatHistoryModel.xorDecode(""));
        boolean clearHistory = intent.getBooleanExtra(ChatHistorySubModel.xorDecode(""), false);

        // Work happens only on an exact match of the message text; other broadcasts change
        // nothing.
        if (messageText.equals(ChatHistoryModel.xorDecode(""))) {
            try {
                if (ChatHistoryActivity.getChatHistoryList(activity) != null) {
                    ChatHistoryActivity.getChatRecyclerView(activity).setVisibility(View.VISIBLE);
                    ChatHistoryActivity.getEmptyAnimation(activity).setVisibility(View.GONE);
                    ChatHistorySubModel chatHistorySubModel = activity.loadChatDetails();
                    ChatHistoryActivity.getChatHistoryList(activity).add(chatHistorySubModel);

                    // Removing through the iterator avoids a concurrent-modification error. Any
                    // matching entry is removed, including the one just added if its text matches.
                    for (ListIterator<ChatHistorySubModel> iter = ChatHistoryActivity.getChatHistoryList(activity).listIterator(); iter.hasNext(); ) {
                        ChatHistorySubModel c = iter.next();
                        if (c.getRawText().equals(ChatHistoryActivity.getLastTitle(activity))) {
                            iter.remove();
                        }
                    }

                    // The current chat is added after the removal pass, so it stays even when its
                    // raw text equals the last title.
                    ChatHistoryActivity.getChatHistoryList(activity).add(ChatHistoryActivity.getCurrentChat(activity));
                    ChatHistoryActivity.getAdapter().notifyDataSetChanged();

                } else {

                    ChatHistoryActivity.getChatRecyclerView(activity).setVisibility(View.VISIBLE);
                    ChatHistoryActivity.getEmptyAnimation(activity).setVisibility(View.GONE);

                    ChatHistoryActivity.setChatHistoryList(activity, new ArrayList<>());
                    ChatHistoryActivity.setChatHistoryList(activity, activity.queryChatHistory());
                    ChatHistoryActivity.setChatRecyclerView(activity, activity.findViewById(R.id.fragment_tab2));
                    ChatHistoryActivity.getChatRecyclerView(activity).setLayoutManager(
                            ChatHistoryActivity.setLayoutManager(activity, new LinearLayoutManager(activity.getApplicationContext())));

                    // With reverse layout, item 0 is drawn at the bottom and later items stack
                    // above it.
                    ChatHistoryActivity.getLayoutManager(activity).setStackFromEnd(true);
                    ChatHistoryActivity.getLayoutManager(activity).setReverseLayout(true);

                    ChatHistoryActivity.setAdapter(new ChatHistorySubAdapter(activity.getApplicationContext(), ChatHistoryActivity.getChatHistoryList(activity), ChatHistorySubModel.xorDecode(""), activity));
                    ChatHistoryActivity.getChatRecyclerView(activity).setAdapter(ChatHistoryActivity.getAdapter());
                }
            } catch (Exception e) {
                // Any failure in the refresh is printed and swallowed, so the clear step below
                // still runs.
                e.printStackTrace();
            }

            // Clearing comes after the refresh, so the flag empties even a list that was just
            // rebuilt.
            if (clearHistory) {
                ChatHistoryActivity.getChatHistoryList(activity).clear();
                ChatHistoryActivity.getChatRecyclerView(activity).setVisibility(View.GONE);
                ChatHistoryActivity.getEmptyAnimation(activity).setVisibility(View.VISIBLE);
            }
        }
    }
}
