/*
 * On API 23 and later, if Settings.canDrawOverlays reports no overlay permission, starts an
 * activity for result. Its action comes from the decoder, and its URI is a decoded prefix followed
 * by this app's package name. Otherwise nothing happens.
 */
package app.chatheads.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ManageOverlayClickListener
        implements View.OnClickListener
{
    public final PermissionActivity activity;

    public ManageOverlayClickListener( PermissionActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // Settings.canDrawOverlays exists only from API 23, so older devices skip the request
        // entirely.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            if ( !Settings.canDrawOverlays( activity ) )
            {
                Intent intent = new Intent(
                        ChatHistoryModel.xorDecode(""),
                        Uri.parse( Preference.xorTransform("") + activity.getPackageName() ) );
                // Request code 101 is shared with OverlayPermissionDialogListener, so results from
                // both arrive under the same code.
                activity.startActivityForResult( intent, 101 );
            }
        }
    }
}
