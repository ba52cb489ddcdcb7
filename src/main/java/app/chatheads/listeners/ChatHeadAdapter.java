/*
 * Supplies and tears down the views for floating chat heads keyed by a String, on behalf of a
 * ChatHeadService whose fields and caches it reads and writes directly. getView reuses or builds a
 * chat view, then points the service's shared widget fields at that view's children and themes
 * them from a stored index. dismissChatHead either drops one key's entries from the service cache
 * and the NotificationWear static maps, or clears everything once no chat heads remain. removeView
 * only detaches a view and keeps it cached so a later getView can reattach it.
 */
package app.chatheads.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.Serializable;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatLayoutAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationWear;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadViewAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MessagePreview;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.setDrawable;

/**
 * Adapter the chat head framework calls for views and icons; it holds no state of its own, so
 * every effect lands on the service or on static maps.
 */
public final class ChatHeadAdapter implements ChatHeadViewAdapter<String> {

    /**
     * The {@link ChatHeadService} that owns the Chat Head views.
     */
    public final ChatHeadService service;

    /**
     * Creates a new {@link ChatHeadAdapter} bound to the given service.
     *
     * @param service      The {@link ChatHeadService} that owns the Chat Head views.
     */
    public ChatHeadAdapter(ChatHeadService service) {
        this.service = service;
    }



    /**
     * Inflate default Chat Head View.
     *
     * @return View Returns Chat head View.
     */
    @Override
    public View getView(String key, ChatHead chatHead, ViewGroup parent) {
        // A cache hit reuses the existing view; on a miss service.getView builds one.
        View chatheadView = service.viewCache.get(key);
        if (chatheadView == null) {
            chatheadView = service.getView(key, parent);
        } else {
            // Only on a cache hit with a title set: starts a setDrawable task for this chat head,
            // then clears the title so the task is not started again on the next reuse until a new
            // title arrives.
            if (!service.chatHeadManager.getChatHead(key).getTitle().equals("")) {
                new setDrawable(service.chatHeadManager.getChatHead(key)).execute("", key);
                service.chatHeadManager.getChatHead(key).setTitle("");
                service.ChatEditText = service.viewCache.get(key).findViewById(R.id.sendBox);
                service.ChatEditText.setFocusableInTouchMode(true);
                service.ChatEditText.requestFocus();
            }
        }
        // All lookups from here read viewCache, so a view for key must be cached by now; they
        // overwrite the service's widget fields, which then refer to the most recently shown chat
        // head.
        service.topBar = service.viewCache.get(key).findViewById(R.id.topbar);
        service.backgroundImage = service.viewCache.get(key).findViewById(R.id.background_chat_bg);
        service.bottomContainer = service.viewCache.get(key).findViewById(R.id.bottomContainer);
        service.buttonSend = service.viewCache.get(key).findViewById(R.id.sendButton);
        service.customListView = service.viewCache.get(key).findViewById(R.id.chatList);
        service.chatLayoutAdapter = (ChatLayoutAdapter) service.customListView.getAdapter();

        // The stored value indexes every theme array below, so it must be in range for all of
        // them; for example 2 selects chatblackheader[2] and chatblackbg[2] in night mode or
        // chatheader[2] and chatbg[2] otherwise, and chatbottom[2] in both modes.
        int chatHeadPos = Preference.getInt(service, ChatMessage.xorDecode(""), ChatMessage.xorDecode(""), 0);

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            service.topBar.setBackgroundResource(Constant.chatblackheader[chatHeadPos]);
            service.backgroundImage.setBackgroundResource(Constant.chatblackbg[chatHeadPos]);
        } else {
            service.topBar.setBackgroundResource(Constant.chatheader[chatHeadPos]);
            service.backgroundImage.setBackgroundResource(Constant.chatbg[chatHeadPos]);
        }
        service.bottomContainer.setBackgroundResource(Constant.chatbottom[chatHeadPos]);

        // Focus is requested on every call, not just the cache-hit branch above, so the send box
        // is ready to type in whenever a chat is shown.
        service.ChatEditText = service.viewCache.get(key).findViewById(R.id.sendBox);
        service.ChatEditText.setFocusableInTouchMode(true);
        service.ChatEditText.requestFocus();

        parent.addView(chatheadView);
        parent.setOnTouchListener(new ConsumingTouchListener(this));
        // Marks the conversation as remote when NotificationWear holds a remote entry for it and
        // the service does not already flag it.
        if(NotificationWear.remoteMap.get(key)!=null&&!service.isRemote(key)) {
            service.setRemote(key, true);
        }

        // Uses the contact bitmap when one is available, otherwise the bundled app icon.
        Bitmap bitmap = ChatHeadService.getBitmap(service, key);
        service.userImage = service.viewCache.get(key).findViewById(R.id.userimg);
        if (bitmap != null) {
            service.userImage.setImageBitmap(bitmap);
        } else {
            service.userImage.setImageResource(R.drawable.whatsicon);
        }

        return chatheadView;
    }

    /**
     * Remove Chat Head View from Root view. When no Chat Heads are left, all cached
     * views and conversation state are cleared.
     *
     * @param key       Identifier of the Chat Head.
     * @param chatHead  The {@link ChatHead} being dismissed.
     * @param parent    This in the {@link ViewGroup}.
     */
    @Override
    public void dismissChatHead(String key, ChatHead<? extends Serializable> chatHead, ViewGroup parent) {
        // Any open popup is closed first, whatever else the dismissal does.
        if (service.popup != null && service.popup.isShowing())
            service.popup.dismiss();
        // Full teardown runs only when no chat heads remain and a foreground notification is
        // active; resetting foregroundNotificationId to 0 keeps it from running twice.
        if (service.chatHeadManager.getChatHeads().size() == 0 && service.foregroundNotificationId != 0) {
            MessagePreview.previews.clear();
            MessagePreview.pending = false;
            service.stopForeground(true);
            parent.removeAllViews();
            service.viewCache.clear();
            NotificationWear.replyIntent.clear();
            // Saved conversations are wiped only when this stored flag is true.
            if(Preference.getBoolean(service,ChatMessage.xorDecode(""),ChatMessage.xorDecode(""),false)){
                ChatHeadService.conversations.clear();
            }
            NotificationWear.readIntent.clear();
            NotificationWear.openConv.clear();
            NotificationWear.remoteMap.clear();
            NotificationWear.bundleMap.clear();
            service.foregroundNotificationId = 0;
            Handler refreshWindow = new Handler();
            // The window refresh is deferred by 50 ms rather than run inline.
            refreshWindow.postDelayed(new WindowRefresher(this), 50);
        }
        // The notification id for this key is dropped in every case.
        NotificationWear.notificationID.remove(key);
        // With other chat heads still present, only this key's entries are removed; the view is
        // read before its cache entry is deleted so it can still be detached.
        if (service.chatHeadManager.getChatHeads().size() > 0) {
            View view = service.viewCache.get(key);
            if(Preference.getBoolean(service,ChatMessage.xorDecode(""),ChatMessage.xorDecode(""),false)){
                ChatHeadService.conversations.remove(key);
            }
            NotificationWear.remoteMap.remove(key);
            NotificationWear.replyIntent.remove(key);
            NotificationWear.bundleMap.remove(key);
            NotificationWear.openConv.remove(key);
            service.viewCache.remove(key);
            parent.removeView(view);
        } else {
            // When none remain, the bubble is hidden instead.
            if (service.chatHeadBubble != null) {
                service.chatHeadBubble.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detach the cached Chat Head View from the parent.
     *
     * @param key       Identifier of the Chat Head.
     * @param chatHead  The {@link ChatHead} whose view is removed.
     * @param parent    This in the {@link ViewGroup}.
     */
    @Override
    public void removeView(String key, ChatHead<? extends Serializable> chatHead, ViewGroup parent) {
        // The cache entry is left in place, so getView can reattach the same view later.
        View view = service.viewCache.get(key);
        if (view != null) {
            parent.removeView(view);
        }
    }

    /**
     * Get icon of Chat Head.
     *
     * @param key This in the unique identifier of {@link ChatHead}.
     * @return Returns the {@link ChatHead} Drawable Icon.
     */
    @Override
    public Drawable getIcon(String key) {
        // Returns null when the manager is not set up or has no chat head for the key.
        if (service.chatHeadManager != null && service.chatHeadManager.getChatHead(key) != null) {
            return service.chatHeadManager.getChatHead(key).getDrawable();
        }
        return null;
    }
}
