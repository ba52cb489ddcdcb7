/*
 * Narrows the chat history adapter's shown list to entries whose raw text contains the query,
 * ignoring case. Matching always reads the adapter's full item list, so each query starts from
 * every entry rather than from the last result. The matches then replace the shown list, the
 * no-result listener learns whether it is empty, and the adapter redraws.
 */
package app.chatheads.listeners;

import android.widget.Filter;

import java.util.ArrayList;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatHistorySubAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;

public final class ChatHistoryFilter extends Filter {

    public final ChatHistorySubAdapter adapter;

    public ChatHistoryFilter(ChatHistorySubAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        // Filter runs this off the UI thread; an empty query keeps every entry because
        // contains("") is always true.
        String filterString = constraint.toString();
        FilterResults results = new FilterResults();
        final ArrayList<ChatHistorySubModel> originalModelArrayList = ChatHistorySubAdapter.getAllItems(adapter);

        int count = originalModelArrayList.size();
        final ArrayList<ChatHistorySubModel> filteredList = new ArrayList<>(count);
        ChatHistorySubModel filterableModel;

        for (int i = 0; i < count; i++) {
            filterableModel = originalModelArrayList.get(i);
            // Both sides are lower-cased, so the query "hi" matches raw text "Oh HI there".
            if (filterableModel.getRawText().toLowerCase().contains(filterString.toLowerCase())) {
                filteredList.add(originalModelArrayList.get(i));
            }
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // Filter calls this on the UI thread with the list built in performFiltering.
        ChatHistorySubAdapter.setItems(adapter, new ArrayList<ChatHistorySubModel>());
        ChatHistorySubAdapter.setItems(adapter, (ArrayList<ChatHistorySubModel>) results.values);

        // The listener gets true when nothing matched and false otherwise; with no listener set,
        // only the redraw below happens.
        if (ChatHistorySubAdapter.getItems(adapter).size() == 0) {
            if (ChatHistorySubAdapter.getNoResultListener(adapter) != null) {
                ChatHistorySubAdapter.getNoResultListener(adapter).onNoResultChanged(true);
            }
        } else {
            if (ChatHistorySubAdapter.getNoResultListener(adapter) != null) {
                ChatHistorySubAdapter.getNoResultListener(adapter).onNoResultChanged(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
