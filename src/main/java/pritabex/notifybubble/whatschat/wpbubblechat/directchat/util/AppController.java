/*
 * Serves as the app's Application object, keeping itself in a static field so other code can reach
 * the app context, creating an AppOpenManager in onCreate and installing MultiDex when its base
 * context attaches.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.AppOpenManager;

public final class AppController extends Application {

    public AppOpenManager appOpenManager;
    public static AppController application;

    public AppController() {
        application = this;
    }

    public static synchronized AppController getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appOpenManager = new AppOpenManager(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * An instance made here has not passed through attachBaseContext or onCreate, so its
     * appOpenManager stays null.
     */
    public static AppController getOrCreateInstance() {
        if (application == null) {
            application = new AppController();
        }
        return application;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Only one listener is kept: each call replaces the previous one in the static field that
     * ConnectivityReceiver reads.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
