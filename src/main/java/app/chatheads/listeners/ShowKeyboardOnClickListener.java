/*
 * Click listener that moves focus to the service's chat input field and asks the input method
 * manager to show the soft keyboard for it.
 */
package app.chatheads.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;

public final class ShowKeyboardOnClickListener implements View.OnClickListener {
    public final ChatHeadService service;

    public ShowKeyboardOnClickListener(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // A view must be focusable in touch mode for requestFocus to succeed while the device is
        // in touch mode.
        service.ChatEditText.setFocusableInTouchMode(true);
        service.ChatEditText.requestFocus();
        // The cast only works if the helper returns the input method service name.
        InputMethodManager imm = (InputMethodManager) service.getSystemService(
                Security.decryptString(""));
        // SHOW_IMPLICIT is a request rather than a forced show, so the system may decline it.
        imm.showSoftInput(service.ChatEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
