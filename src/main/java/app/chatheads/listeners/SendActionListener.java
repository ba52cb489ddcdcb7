/*
 * Lets the keyboard's send key act like the chat head's send button, so sending logic stays in
 * that button's click handler.
 */
package app.chatheads.listeners;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;

public final class SendActionListener implements TextView.OnEditorActionListener {

    public final ChatHeadService service;

    public SendActionListener(ChatHeadService serv) {
        service = serv;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions fall through untouched, as does the send action when the button is
        // null.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (service.buttonSend != null) {
                service.buttonSend.performClick();
                // The keyboard is hidden only in landscape; in portrait it stays open after
                // sending.
                if (service.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(ChatHeadConfig.decryptString(""));
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the editor may still apply its default
        // handling.
        return false;
    }
}
