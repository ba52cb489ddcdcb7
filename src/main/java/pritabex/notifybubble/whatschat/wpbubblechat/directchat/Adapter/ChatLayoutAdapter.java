/*
 * RecyclerView adapter over a list of ChatMessage objects. Each message's left flag sets the view
 * type, which picks the left or right row layout. Binding fills the text, an optional time and an
 * optional image, and stores the row view back on the message. Every created row gets a
 * ChatLayoutTouchListener tied to this adapter and sets longPressed on a long click.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter;

import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import app.chatheads.listeners.ChatLayoutTouchListener;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;

/**
 * The messages of one conversation in its chat head's list: received ones on the left, sent ones on the right.
 */
public final class ChatLayoutAdapter extends RecyclerView.Adapter<ChatLayoutAdapter.MessageHolder> {
    /**
     * The caller's list is held by reference, so its changes show after a notify call.
     */
    private final List<ChatMessage> messages;
    // Set by a long press on a message, so that the touch's release is not taken as a tap.
    public boolean longPressed;

    public ChatLayoutAdapter(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a received message and 1 a sent one; onCreateViewHolder relies on this
        // mapping.
        return messages.get(position).left ? 0 : 1;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.item_message_left : R.layout.item_message_right, parent, false);
        view.setOnTouchListener(new ChatLayoutTouchListener(this));
        // The lambda returns the value of the assignment, true, which marks the long click as
        // consumed.
        view.setOnLongClickListener(v -> longPressed = true);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        ChatMessage message = messages.get(position);
        // Rows are recycled, so a message's row is the view it was last bound to, and that view
        // may later show another message.
        message.row = holder.itemView;
        holder.text.setText(message.message);
        // A null time shows an empty string; otherwise the millis are formatted with the device's
        // time format, such as 12- or 24-hour.
        holder.time.setText(message.time == null ? "" : DateFormat.getTimeFormat(holder.itemView.getContext()).format(new Date(message.time)));
        if (message.bmpArray != null) {
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(message.bmpArray, 0, message.bmpArray.length));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // Hiding is required because a recycled row may still show an earlier message's
            // bitmap.
            holder.image.setVisibility(View.GONE);
        }
    }

    public static final class MessageHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView time;
        final ImageView image;

        MessageHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.messageText);
            time = itemView.findViewById(R.id.messageTime);
            image = itemView.findViewById(R.id.messageImage);
        }
    }
}
