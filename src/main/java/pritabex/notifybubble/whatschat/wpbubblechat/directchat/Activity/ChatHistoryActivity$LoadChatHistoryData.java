package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import android.os.AsyncTask;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistorySubAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;

public final class ChatHistoryActivity$LoadChatHistoryData extends AsyncTask {

    public final ChatHistoryActivity activity;
    
    public ChatHistoryActivity$LoadChatHistoryData(ChatHistoryActivity activity) {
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
        
        ChatHistorySubAdapter newAdapter = new ChatHistorySubAdapter(
                activity,
                ChatHistoryActivity.getChatHistoryList(activity),
                AccessibilityPermission.xorDecode(""),
                activity
        );
        
        ChatHistoryActivity.setAdapter(newAdapter);
        ChatHistoryActivity.getChatRecyclerView(activity).setAdapter(ChatHistoryActivity.getAdapter());
        ChatHistoryActivity.getChatRecyclerView(activity).setVisibility(View.VISIBLE);
        ChatHistoryActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
}
