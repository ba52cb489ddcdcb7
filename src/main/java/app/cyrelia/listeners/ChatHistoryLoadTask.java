package app.cyrelia.listeners;

import android.os.AsyncTask;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryPreviewActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistoryAdapter;

public final class ChatHistoryLoadTask extends AsyncTask {
    public final ChatHistoryPreviewActivity activity;

    @Override
    public Object doInBackground(Object[] params) {
        ChatHistoryPreviewActivity activity = this.activity;
        ChatHistoryPreviewActivity.setHistoryAdapter(activity, new ChatHistoryAdapter(activity.getApplicationContext(), ChatHistoryPreviewActivity.getHistory(this.activity)));
        ChatHistoryPreviewActivity.getListView(this.activity).setAdapter(ChatHistoryPreviewActivity.getHistoryAdapter(this.activity));
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        ChatHistoryPreviewActivity.getListView(this.activity).setVisibility(0);
        ChatHistoryPreviewActivity.getProgressView(this.activity).setVisibility(8);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        ChatHistoryPreviewActivity.getListView(this.activity).setVisibility(8);
        ChatHistoryPreviewActivity.getProgressView(this.activity).setVisibility(0);
    }

    private ChatHistoryLoadTask(ChatHistoryPreviewActivity activity) {
        this.activity = activity;
    }

    public ChatHistoryLoadTask(ChatHistoryPreviewActivity activity, ChatHistorySetupReceiver ignored) {
        this(activity);
    }
}
