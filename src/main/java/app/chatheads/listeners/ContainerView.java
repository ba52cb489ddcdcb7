/*
 * A plain View that only holds a reference to a WindowManagerContainer, passed in with the
 * Context; it adds no drawing or input handling of its own.
 */
package app.chatheads.listeners;

import android.content.Context;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container.WindowManagerContainer;

public final class ContainerView extends View {

    public final WindowManagerContainer container;

    public ContainerView(final WindowManagerContainer container, final Context context) {
        super(context);
        this.container = container;
    }

}
