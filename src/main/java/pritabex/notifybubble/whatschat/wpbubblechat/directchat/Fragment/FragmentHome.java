/*
 * Builds the home tab. The chat-head switch starts from a stored boolean and hands changes to
 * GlobalSwitchListener. The bubble-setting entry goes to HomeAdClickListener, and the dark theme
 * turns the texts white.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.chatheads.listeners.GlobalSwitchListener;
import app.chatheads.listeners.HomeAdClickListener;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/**
 * Home tab: the chat-head on/off switch and the entry to the bubble settings.
 */
public final class FragmentHome extends Fragment {

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set from the hosting activity on each view creation, and read below for the stored
        // switch state and the text color.
        context = getActivity();
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);

        final SwitchCompat chatHeadSwitch = view.findViewById(R.id.sw_chat_head);
        // The switch defaults to on when no value has been stored yet.
        chatHeadSwitch.setChecked(Preference.getBoolean(context, Constant.prefname, Preference.xorTransform(""), true));
        // The listener is attached after setChecked, so restoring the stored state does not reach
        // it.
        chatHeadSwitch.setOnCheckedChangeListener(new GlobalSwitchListener(this));
        view.findViewById(R.id.tv_bubble_setting).setOnClickListener(new HomeAdClickListener(this));

        if (Preference.getGlobalSwitch(false)) {
            // Every direct child of the root must be a TextView, or the cast throws once the dark
            // theme is on.
            for (int i = 0; i < view.getChildCount(); i++) {
                ((TextView) view.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
        }
        return view;
    }
}
