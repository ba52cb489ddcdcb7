/*
 * Sets a given drawable on the image view held by a setDrawable target, and defers that to
 * whichever thread runs it.
 */
package app.chatheads.listeners;

import android.graphics.drawable.Drawable;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.setDrawable;

public final class ImageDrawableUpdater implements Runnable {
    public final setDrawable target;
    public final Drawable drawable;

    public ImageDrawableUpdater(setDrawable target, Drawable drawable) {
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // The view is read when run executes, and if it is null the drawable is dropped.
        if(this.target.imageView != null) {
            this.target.imageView.setImageDrawable(drawable);
        }
    }
}
