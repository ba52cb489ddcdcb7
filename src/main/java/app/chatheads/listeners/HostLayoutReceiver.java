/*
 * Asks the container's current host layout to refresh itself each time a broadcast arrives.
 */
package app.chatheads.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.HostFrameLayout;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container.WindowManagerContainer;

public final class HostLayoutReceiver extends BroadcastReceiver {
    public final WindowManagerContainer container;

    public HostLayoutReceiver(WindowManagerContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The host layout is looked up when the broadcast arrives rather than at construction, so
        // a layout set later is still reached.
        HostFrameLayout hostFrameLayout = this.container.getHostLayout();
        // If the container returns no host layout, the broadcast is ignored.
        if(hostFrameLayout != null) {
            hostFrameLayout.refreshLayout();
        }
    }
}
