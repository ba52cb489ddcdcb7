/*
 * Parcelable creator that rebuilds the chat head manager's saved state from a parcel and allocates
 * typed arrays of it for the framework.
 */
package app.chatheads.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container.DefaultChatHeadManager;

public final class SavedStateCreator implements Parcelable.Creator<DefaultChatHeadManager.SavedState> {
    @Override
    public DefaultChatHeadManager.SavedState createFromParcel(Parcel in) {
        // Field reading order is set by the SavedState parcel constructor and must match how the
        // state was written.
        DefaultChatHeadManager.SavedState s = new DefaultChatHeadManager.SavedState(in);
        return s;
    }

    @Override
    public DefaultChatHeadManager.SavedState[] newArray(int size) {
        // The array holds only nulls; callers fill it.
        return new DefaultChatHeadManager.SavedState[size];
    }
}
