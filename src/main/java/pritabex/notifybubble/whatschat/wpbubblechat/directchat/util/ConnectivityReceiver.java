/*
 * Reports network connectivity both on broadcast, by passing the current state to one static
 * listener, and on demand through isNetworkConnected. Both paths treat a missing active network as
 * disconnected and count connected-or-connecting as connected.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ChatHeadUtils;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ChatHeadUtils.xorDecode(""));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // The listener is set through AppController.setConnectivityListener; with none registered,
        // the broadcast is ignored.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onConnectivityChanged(isConnected);
        }
    }

    /**
     * Uses the application context from AppController.getInstance(), so the app object's
     * constructor must already have run.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                AppController.getInstance().getApplicationContext().getSystemService(AccessibilityPermission.xorDecode(""));

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
