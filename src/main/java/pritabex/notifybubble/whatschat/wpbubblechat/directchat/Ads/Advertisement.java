package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Plain ad stand-in: no ad service is rebuilt here. It loads and shows no ad (banner, native and
 * full-screen slots stay empty), and showFull goes straight on to the callback so the flow behind
 * every ad runs.
 */
public final class Advertisement {

    private static Advertisement instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static Advertisement getInstance(Activity activity) {
        if (instance == null) {
            instance = new Advertisement();
        }
        return instance;
    }

    public static void preLoadAds(Activity activity) {
    }

    public static void showBanner(Activity activity, LinearLayout container) {
    }

    public static void shoNativeAds(Activity activity, FrameLayout container) {
    }

    public void showFull(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}
