/*
 * Restores a CustomSlide.State from a parcel that holds the state's ordinal.
 */
package app.chatheads.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.CustomSlide;

public final class SlideStateCreator implements Parcelable.Creator<CustomSlide.State> {
    @Override
    public CustomSlide.State createFromParcel(final Parcel source) {
        // The int is used as an index into values(), so any value outside the range of ordinals
        // throws ArrayIndexOutOfBoundsException.
        return CustomSlide.State.values()[source.readInt()];
    }

    @Override
    public CustomSlide.State[] newArray(final int size) {
        return new CustomSlide.State[size];
    }
}
