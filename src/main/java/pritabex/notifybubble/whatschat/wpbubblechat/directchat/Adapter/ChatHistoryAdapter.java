package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;

/**
 * Shows each ChatHistoryModel as one row, so the row count always equals the list size.
 */
public final class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter$ChatViewHolder> {
    private Context context;
    private ArrayList<ChatHistoryModel> chatList;

    public ChatHistoryAdapter(Context context, ArrayList<ChatHistoryModel> chatList) {
        this.context = context;
        // The list is kept by reference, so the caller must notify the adapter after changing it.
        this.chatList = chatList;
    }


    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public void onBindViewHolder(ChatHistoryAdapter$ChatViewHolder holder, int position) {
        ChatHistoryModel model = chatList.get(position);
        holder.messageText.setText(model.getRawText());
        holder.timeText.setText(model.getDisplayText());
    }

    @Override
    public ChatHistoryAdapter$ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent supplies its layout params, while false leaves attaching the row to the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false);
        return new ChatHistoryAdapter$ChatViewHolder(this, view);
    }


}
