package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;

public final class ChatHistoryAdapter$ChatViewHolder extends RecyclerView.ViewHolder {
    public final ChatHistoryAdapter adapter;

    public TextView messageText;
    public TextView timeText;
    public ChatHistoryAdapter$ChatViewHolder(ChatHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // Views are looked up once per holder so each bind skips the search; both ids must exist
        // in item_chat_list.
        messageText = itemView.findViewById(R.id.tv_chat);
        timeText = itemView.findViewById(R.id.tv_time);
    }

}
