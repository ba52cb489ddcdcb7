/*
 * Shows chat history entries in a RecyclerView, one card per entry with a name, message, thumbnail
 * and date. Two lists are kept: items is what the list displays, and allItems is a separate copy
 * of the full set made at construction. The filter and the click listener are both built with this
 * adapter and can reach its state through the static accessors. The selection state (positions and
 * selectionMode) is static, so every instance of the adapter shares it. removeSelected deletes the
 * selected rows from the database and from both lists, then clears the selection, and broadcasts
 * locally once nothing is left.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter;

import app.chatheads.listeners.ChatHistoryFilter;
import app.chatheads.listeners.ChatHistoryItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryNoResultfound;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.ChatHistoryDatabaseHelper;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/**
 * Implements Filterable by returning the single ChatHistoryFilter created in the constructor.
 */
public final class ChatHistorySubAdapter extends RecyclerView.Adapter<ChatHistorySubAdapter.ProgrammingViewHolder> implements Filterable {
    // Positions of the items selected for removal
    private static ArrayList<Integer> positions;
    /**
     * Static like positions; clearSelection and removeSelected both set it back to false.
     */
    private static boolean selectionMode;
    private ArrayList<ChatHistorySubModel> items;
    private ArrayList<ChatHistorySubModel> allItems = null;
    private Context context;
    private String tag;
    private ChatHistoryNoResultfound noResultListener;
    private ChatHistoryDatabaseHelper dbHelper;
    private ChatHistoryFilter filter;

    static {
        positions = new ArrayList<>();
    }

    public ChatHistorySubAdapter(Context context, ArrayList<ChatHistorySubModel> items, String mainJobName, ChatHistoryNoResultfound chatHistoryNoResultfound) {
        super();
        this.context = context;
        this.items = items;
        this.tag = mainJobName;
        noResultListener = chatHistoryNoResultfound;
        dbHelper = new ChatHistoryDatabaseHelper(context);
        allItems = new ArrayList<>();
        // A copy rather than the same list, so removing from items or replacing it through
        // setItems does not change allItems; removeSelected removes from each list separately.
        allItems.addAll(items);
        filter = new ChatHistoryFilter(this);
    }

    /**
     * These accessors are static and take the adapter as an argument, so code outside the class
     * can read and set its private fields.
     */
    public static ArrayList getAllItems(ChatHistorySubAdapter chatHistorySubAdapter) {
        return chatHistorySubAdapter.allItems;
    }

    public static Context getContext(ChatHistorySubAdapter chatHistorySubAdapter) {
        return chatHistorySubAdapter.context;
    }

    public static String getTag(ChatHistorySubAdapter chatHistorySubAdapter) {
        return chatHistorySubAdapter.tag;
    }

    public static ArrayList getSelectedPositions() {
        return positions;
    }

    public static boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    public static boolean setSelectionMode(boolean value) {
        selectionMode = value;
        return value;
    }

    public static ArrayList getItems(ChatHistorySubAdapter chatHistorySubAdapter) {
        return chatHistorySubAdapter.items;
    }

    /**
     * Swaps the displayed list without any notify call, so the caller must refresh the view
     * afterwards.
     */
    public static ArrayList setItems(ChatHistorySubAdapter chatHistorySubAdapter, ArrayList arrayList) {
        chatHistorySubAdapter.items = arrayList;
        return arrayList;
    }

    public static ChatHistoryNoResultfound getNoResultListener(ChatHistorySubAdapter chatHistorySubAdapter) {
        return chatHistorySubAdapter.noResultListener;
    }

    public void clearSelection() {
        // Assigns a new list rather than calling clear(), so a list obtained earlier from
        // getSelectedPositions keeps its old contents.
        positions = new ArrayList<>();
        selectionMode = false;
        notifyDataSetChanged();
    }

    // Deletes the selected items from the database and the lists; broadcasts once the list is empty
    public void removeSelected(String str) {
        // Highest position first, so each removal leaves the lower positions in place
        positions.sort(Collections.reverseOrder());
        int i = 0;
        while (true) {
            // Runs once every selected position has been handled; it resets the selection and
            // rebinds all rows.
            if (i >= positions.size()) {
                positions = new ArrayList<>();
                selectionMode = false;
                notifyDataSetChanged();
                // The broadcast is sent only when no rows remain; it carries str and a true flag
                // as extras.
                if (items.size() <= 0) {
                    Intent intent = new Intent(ChatHistorySubModel.xorDecode(""));
                    intent.putExtra(ChatHeadConfig.decryptString(""), str);
                    intent.putExtra(ChatHistorySubModel.xorDecode(""), true);
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                    return;
                }
                return;
            }
            // The row is looked up in items by position before it is removed, and the database row
            // is deleted by its raw text and this adapter's tag. Example: positions [1, 4] sorted
            // to [4, 1] removes index 4, then index 1. Going in ascending order instead, removing
            // 1 would shift the old index 4 down to 3.
            dbHelper.deleteByTitle(items.get(positions.get(i).intValue()).getRawText(), tag);
            // Removed by object rather than by index, because items may have been replaced through
            // setItems and its positions need not match allItems.
            allItems.remove(items.get(positions.get(i).intValue()));
            // intValue() selects remove(int), which removes by index; passing the Integer would
            // call remove(Object) instead.
            items.remove(positions.get(i).intValue());
            notifyItemRemoved(positions.get(i).intValue());
            i++;
        }
    }

    @Override
    public void onBindViewHolder(ProgrammingViewHolder programmingViewHolder, int position) {
        // The global switch is read with a default of false, and the light colours on the card and
        // its three texts are applied only when it is on.
        if (Preference.getGlobalSwitch(false)) {
            programmingViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorShape));
            programmingViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            programmingViewHolder.messageText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            programmingViewHolder.dateText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }
        ChatHistorySubModel model = items.get(position);
        programmingViewHolder.nameText.setText(model.getRawText());
        programmingViewHolder.messageText.setText(model.getTitle());

        // An image is set in both branches, so a recycled holder never keeps the previous row's
        // picture.
        if (model.getThumbnail() != null) {
            programmingViewHolder.profileImage.setImageBitmap(model.getThumbnail());
        } else {
            programmingViewHolder.profileImage.setImageResource(R.drawable.chat_profile);
        }

        programmingViewHolder.dateText.setText(model.getDisplayText());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProgrammingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ProgrammingViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * ViewHolder
     */
    public final class ProgrammingViewHolder extends RecyclerView.ViewHolder {
        public final ChatHistorySubAdapter adapter;
        public CardView cardView;
        public ImageView profileImage;
        public TextView nameText;
        public TextView messageText;
        public TextView dateText;

        /**
         * The click listener is registered once for each created view, not on every bind, and gets
         * both this holder and the adapter.
         */
        public ProgrammingViewHolder(ChatHistorySubAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            cardView = itemView.findViewById(R.id.cv_chat);
            profileImage = itemView.findViewById(R.id.iv_profile);
            nameText = itemView.findViewById(R.id.tv_name);
            messageText = itemView.findViewById(R.id.tv_msg);
            dateText = itemView.findViewById(R.id.tv_date);
            itemView.setOnClickListener(new ChatHistoryItemClickListener(this, this.adapter));
        }
    }
}
