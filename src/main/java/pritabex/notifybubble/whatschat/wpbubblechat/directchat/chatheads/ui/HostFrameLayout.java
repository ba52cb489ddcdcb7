package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The full-screen layout behind the heads; its view holder takes the selected head's view.
 */
public class HostFrameLayout extends FrameLayout {

    private final ChatHeadManager manager;
    private final FrameLayout viewHolder;

    public HostFrameLayout(Context context, ChatHeadManager manager) {
        super(context);
        this.manager = manager;
        viewHolder = new FrameLayout(context);
        addView(viewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getViewHolder() {
        return viewHolder;
    }

    /** The screen changed: lays this out and the heads again. */
    public void refreshLayout() {
        requestLayout();
        manager.updateChatHeads();
    }
}
