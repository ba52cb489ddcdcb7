/*
 * Binds a list of chat-history models to RecyclerView rows: each row is inflated from one layout,
 * and its two text views show a model's raw text and display text.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;

public final class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ChatViewHolder> {
    private Context context;
    /**
     * The caller's list is held by reference, so changes to it appear only after the adapter is
     * notified.
     */
    private ArrayList<ChatHistoryModel> chatList;

    public ChatHistoryAdapter(Context context, ArrayList<ChatHistoryModel> chatList) {
        this.context = context;
        this.chatList = chatList;
    }


    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, which reads this same list.
        ChatHistoryModel model = chatList.get(position);
        holder.messageText.setText(model.getRawText());
        holder.timeText.setText(model.getDisplayText());
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false);
        return new ChatViewHolder(this, view);
    }

    public static final class ChatViewHolder extends RecyclerView.ViewHolder {
        public final ChatHistoryAdapter adapter;

        public TextView messageText;
        public TextView timeText;
        public ChatViewHolder(ChatHistoryAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            // Both views are looked up once per holder and then reused on every bind.
            messageText = itemView.findViewById(R.id.tv_chat);
            timeText = itemView.findViewById(R.id.tv_time);
        }

    }
}
