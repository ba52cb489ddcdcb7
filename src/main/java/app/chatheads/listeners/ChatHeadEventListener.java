/*
 * Reacts to chat-head manager events for one chat by acting on the owning ChatHeadService. On an
 * arrangement switch it re-notifies the chat controller and sets head visibility from a stored
 * integer preference. When the heads expand from minimized to maximized, it also dismisses the
 * popup, bounces the chat's root layout and fires the read PendingIntent stored for this chat. On
 * removal it can drop the chat's conversation and cached view, and it refocuses the input field
 * while expanded heads remain. It reads and changes state held on the service: viewCache,
 * conversations, popup and ChatEditText.
 */
package app.chatheads.listeners;

import android.app.PendingIntent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationWear;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ChatHeadUtils;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadListener;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.MyBounceInterpolator;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatHeadEventListener implements ChatHeadListener{
    public final ChatHeadService chatHeadService;
    public final View view;
    public final String chatId;

    @Override
    public void onChatHeadSelected(Object key) {
        boolean isOnBubbleMode = chatHeadService.chatHeadManager.getActiveArrangement() instanceof MaximizedArrangement;
    }

    @Override
    public void onChatHeadAdded(ChatHead chatHead) {
    }

    @Override
    public void onChatHeadHidden(ChatHead chatHead) {
    }

    @Override
    public void onArrangementSwitched(ChatHeadArrangement oldArrangement, ChatHeadArrangement newArrangement) {
        // The controller is re-notified only when the manager holds at least one head and the
        // service has a current chat id, and the head is looked up by that id.
        if (chatHeadService.chatHeadManager.getChatHeads() != null && chatHeadService.chatHeadManager.getChatHeads().size() != 0 && chatHeadService.getCurrentChatId() != null) {
            chatHeadService.chatController.onChatHeadAdded(chatHeadService.chatHeadManager.getChatHead(chatHeadService.getCurrentChatId()));
        }

        // Only the minimized-to-maximized expansion gets popup dismissal, animation and read
        // marking; every other switch falls through to the else-if.
        if (oldArrangement instanceof MinimizedArrangement && (newArrangement instanceof MaximizedArrangement)) {

            if (chatHeadService.popup != null) {
                chatHeadService.popup.dismiss();
            }
            // The difference is nonzero whenever the stored int is not 100. A stored 40 gives 60,
            // so heads are shown, while a stored 100 gives 0 and the call is skipped. A missing
            // key defaults to 0, which gives 100 and shows the heads.
            if (100 - Preference.getInt(this.chatHeadService, ChatHistorySubModel.xorDecode(""), ChatHeadUtils.xorDecode(""), 0) != 0) {
                chatHeadService.setChatHeadVisible(true);
            }
            Animation myAnim = AnimationUtils.loadAnimation(this.chatHeadService, R.anim.bounce);
            String uid = chatHeadService.getCurrentChatId();
            // viewCache must hold an entry for uid here, because the result of get is dereferenced
            // directly.
            RelativeLayout root = this.chatHeadService.viewCache.get(uid).findViewById(R.id.root_view1);
            // Fall back to the listener's own view when the cached view has no root layout
            if (root == null) {
                root = this.view.findViewById(R.id.root_view1);
            }
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.15, 6.0);
            myAnim.setInterpolator(interpolator);
            root.startAnimation(myAnim);
            Animation upAnim = AnimationUtils.loadAnimation(this.chatHeadService, R.anim.bounceup);
            upAnim.setInterpolator(interpolator);
            try {
                // The read intent fires only when the expanded chat is the one this listener was
                // built for, so each listener marks only its own chat; uid must be non-null
                // because equals is called on it.
                if (uid.equals(this.chatId)) {
                    if (NotificationWear.readIntent.get(this.chatId) != null) {
                        NotificationWear.readIntent.get(this.chatId).send();
                    }
                }
            } catch (PendingIntent.CanceledException ce) {
                ce.printStackTrace();
            }

        } else if (100 - Preference.getInt(this.chatHeadService, ChatHistorySubModel.xorDecode(""), ChatHeadUtils.xorDecode(""), 0) != 100) {
            chatHeadService.setChatHeadVisible(false);
        }
    }

    @Override
    public void onChatHeadRemoved(Object key, boolean userTriggered) {
        // The boolean preference defaults to false; when it is set, removal discards both the
        // conversation and the cached view under the key.
        if (Preference.getBoolean(this.chatHeadService, ChatHistorySubModel.xorDecode(""), ChatHeadUtils.xorDecode(""), false)) {
            ChatHeadService.conversations.remove(key);
            this.chatHeadService.viewCache.remove(key);
        }
        // While the heads stay expanded with some remaining, focus returns to the shared input
        // field so typing can continue.
        if (this.chatHeadService.chatHeadManager.getActiveArrangement() instanceof MaximizedArrangement && this.chatHeadService.chatHeadManager.getChatHeads().size() > 0) {
            this.chatHeadService.ChatEditText.setFocusableInTouchMode(true);
            this.chatHeadService.ChatEditText.requestFocus();
        }
    }

    /**
     * The given view is the fallback for the root layout when the cached view lacks it.
     */
    public ChatHeadEventListener(ChatHeadService chatHeadService, View view, String chatId) {
        this.chatHeadService = chatHeadService;
        this.view = view;
        this.chatId = chatId;
    }
}
