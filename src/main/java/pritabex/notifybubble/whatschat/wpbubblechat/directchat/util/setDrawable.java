/*
 * Loads an icon through the chat-head service off the main thread, then posts this task and the
 * result to ImageDrawableUpdater on the main looper.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import app.chatheads.listeners.ImageDrawableUpdater;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;

public final class setDrawable extends AsyncTask<String, Void, Drawable> {

    public ImageView imageView;

    public setDrawable(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public Drawable doInBackground(String... param) {

        // execute() needs at least two strings; fewer throws ArrayIndexOutOfBoundsException.
        return NotificationService.chatHeadService.loadAppIcon(param[0], param[1]);
    }

    @Override
    public void onPostExecute(Drawable result) {
        // Posting queues the update for a later pass of the main thread instead of running it
        // inside onPostExecute.
        new Handler(Looper.getMainLooper()).post(new ImageDrawableUpdater(this, result));
    }

}
