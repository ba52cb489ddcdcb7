package app.chatheads.listeners;

import android.os.AsyncTask;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryPreviewActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistoryAdapter;

/**
 * Loads the chat history for ChatHistoryPreviewActivity and shows it in the activity's recycler
 * view. onPreExecute hides the list and shows the progress bar. doInBackground builds a
 * ChatHistoryAdapter from the activity's history list and stores it on the activity. onPostExecute
 * then reads the adapter back, attaches it and swaps the visibility back. All access goes through
 * the activity's static accessors.
 */
public final class ChatHistoryLoadTask extends AsyncTask {
    public final ChatHistoryPreviewActivity activity;

    @Override
    public Object doInBackground(Object[] params) {
        // The adapter is only built and stored here; it is not attached until onPostExecute.
        ChatHistoryPreviewActivity.setAdapter(this.activity, new ChatHistoryAdapter(this.activity.getApplicationContext(), ChatHistoryPreviewActivity.getChatHistoryList(this.activity)));
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // AsyncTask runs this on the main thread, after doInBackground has stored the adapter.
        ChatHistoryPreviewActivity.getChatRecyclerView(this.activity).setAdapter(ChatHistoryPreviewActivity.getAdapter(this.activity));
        ChatHistoryPreviewActivity.getChatRecyclerView(this.activity).setVisibility(View.VISIBLE);
        ChatHistoryPreviewActivity.getProgressBar(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        ChatHistoryPreviewActivity.getChatRecyclerView(this.activity).setVisibility(View.GONE);
        ChatHistoryPreviewActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
    }

    private ChatHistoryLoadTask(ChatHistoryPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * The receiver argument is ignored; this only delegates to the private constructor.
     */
    public ChatHistoryLoadTask(ChatHistoryPreviewActivity activity, ChatHistorySetupReceiver ignored) {
        this(activity);
    }
}
