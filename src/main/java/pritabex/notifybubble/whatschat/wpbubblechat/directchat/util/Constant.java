package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.app.Activity;
import android.widget.Toast;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;

public final class Constant {

    // preferences name handed to the settings calls (Preference keeps one store)
    public static final String prefname = BuildConfig.decryptString("");

    // chat window drawables, indexed by the layout chosen in ChatWindowActivity
    public static final int[] chatheader = {R.drawable.chat_header_1, R.drawable.chat_header_2, R.drawable.chat_header_3, R.drawable.chat_header_4, R.drawable.chat_header_5};
    public static final int[] chatblackheader = {R.drawable.chat_black_header_1, R.drawable.chat_black_header_2, R.drawable.chat_black_header_3, R.drawable.chat_black_header_4, R.drawable.chat_black_header_5};
    public static final int[] chatbg = {R.drawable.chat_bg_1, R.drawable.chat_bg_2, R.drawable.chat_bg_3, R.drawable.chat_bg_4, R.drawable.chat_bg_5};
    public static final int[] chatblackbg = {R.drawable.chat_black_bg_1, R.drawable.chat_black_bg_2, R.drawable.chat_black_bg_3, R.drawable.chat_black_bg_4, R.drawable.chat_black_bg_5};
    public static final int[] chatbottom = {R.drawable.chat_bottom_1, R.drawable.chat_bottom_2, R.drawable.chat_bottom_3, R.drawable.chat_bottom_4, R.drawable.chat_bottom_5};

    // first back press on the tab screen: tells that the next one opens the exit sheet
    public static void handleFirstBack(Activity activity) {
        Toast.makeText(activity, R.string.press_back_again, Toast.LENGTH_SHORT).show();
    }
}
