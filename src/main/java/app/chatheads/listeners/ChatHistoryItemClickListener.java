/*
 * Handles taps on a chat-history row. Outside selection mode, it captures the row's name and
 * profile picture, shows a full-screen ad, and then, in the ad's callback, opens the preview
 * activity and finishes the current one. In selection mode, it toggles the row's position in the
 * adapter's static selected set and redraws the list.
 */
package app.chatheads.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryPreviewActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistorySubAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistorySubAdapter.ProgrammingViewHolder;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;

public final class ChatHistoryItemClickListener implements View.OnClickListener {
    public final ProgrammingViewHolder holder;
    public final ChatHistorySubAdapter adapter;

    public ChatHistoryItemClickListener(ProgrammingViewHolder holder, ChatHistorySubAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it reflects where the row is now, even after
        // insertions or removals.
        int position = holder.getAdapterPosition();
        if (!ChatHistorySubAdapter.isSelectionMode()) {
            // Open the preview with the conversation's name and picture after the full-screen ad
            String text = holder.nameText.getText().toString();
            // Enabling the drawing cache lets getDrawingCache return a bitmap of the image as it
            // is currently drawn. It is captured before the ad, so the callback uses this
            // snapshot.
            holder.profileImage.setDrawingCacheEnabled(true);
            Bitmap bitmap = holder.profileImage.getDrawingCache();
            // The intent is built and started only inside the callback passed to showFull, so the
            // preview opens only when Advertisement invokes it.
            Advertisement.getInstance((Activity) ChatHistorySubAdapter.getContext(holder.adapter)).showFull((Activity) ChatHistorySubAdapter.getContext(holder.adapter), () -> {
                Intent intent = new Intent(ChatHistorySubAdapter.getContext(holder.adapter), ChatHistoryPreviewActivity.class);
                intent.putExtra(AccessibilityPermission.xorDecode(""), text);
                intent.putExtra(ChatHistorySubModel.xorDecode(""), bitmap);
                intent.putExtra(AccessibilityPermission.xorDecode(""), ChatHistorySubAdapter.getTag(holder.adapter));
                ChatHistorySubAdapter.getContext(holder.adapter).startActivity(intent);
                ((Activity) ChatHistorySubAdapter.getContext(holder.adapter)).finish();
            });
        } else {
            // Toggle selection; leaving the last item unselected ends selection mode
            if (ChatHistorySubAdapter.getSelectedPositions().contains(position)) {
                // Boxing the value selects the remove(Object) overload, so the stored position
                // value is removed rather than the element at that index.
                ChatHistorySubAdapter.getSelectedPositions().remove(Integer.valueOf(position));
                if (ChatHistorySubAdapter.getSelectedPositions().size() <= 0) {
                    ChatHistorySubAdapter.setSelectionMode(false);
                }
            } else {
                ChatHistorySubAdapter.getSelectedPositions().add(position);
            }
            // Every row is rebound so that all rows reflect the new selection state.
            holder.adapter.notifyDataSetChanged();
        }
    }
}
