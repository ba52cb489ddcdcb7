/*
 * Builds the settings tab. The dark-theme switch writes the global switch and restarts the tab
 * screen, and the history entry opens ChatHistoryActivity. With the theme on, the texts of the
 * root's direct children turn white.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.TabActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

/**
 * Settings tab: the dark-theme switch that every screen reads, and the entry to the chat history.
 */
public final class FragmentSetting extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);

        final SwitchCompat darkSwitch = view.findViewById(R.id.sw_dark_theme);
        // Starts from the stored global switch, which is false when unset, so the switch matches
        // the theme in use.
        darkSwitch.setChecked(Preference.getGlobalSwitch(false));
        // The listener is attached after setChecked, so restoring the stored state does not fire
        // it and restart the screen over and over.
        darkSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            Preference.setGlobalSwitch(isChecked);
            // the tab screen reads the theme when it starts
            startActivity(new Intent(getActivity(), TabActivity.class));
            // Finishing the current activity leaves only the restarted tab screen, so Back does
            // not return to the old theme.
            requireActivity().finish();
        });
        view.findViewById(R.id.tv_chat_history).setOnClickListener(v -> startActivity(new Intent(getActivity(), ChatHistoryActivity.class)));

        if (Preference.getGlobalSwitch(false)) {
            // As on the other screens, a root child that is not a TextView throws here when the
            // theme is on.
            for (int i = 0; i < view.getChildCount(); i++) {
                ((TextView) view.getChildAt(i)).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite));
            }
        }
        return view;
    }
}
