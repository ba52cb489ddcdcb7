/*
 * Click handler for the home fragment that shows a full-screen ad and opens the bubble settings
 * screen by passing that navigation to the ad as a callback.
 */
package app.chatheads.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment.FragmentHome;

public final class HomeAdClickListener implements View.OnClickListener {
    public final FragmentHome home;

    public HomeAdClickListener(FragmentHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        // home.context must be an Activity, since it is cast for both the ad lookup and the
        // display call; the Intent is built only when the callback runs.
        Advertisement.getInstance((Activity) home.context).showFull(
                (Activity) home.context, () ->
                        home.startActivity(
                                new Intent(home.context, ActivityBubbleSetting.class)));
    }
}
