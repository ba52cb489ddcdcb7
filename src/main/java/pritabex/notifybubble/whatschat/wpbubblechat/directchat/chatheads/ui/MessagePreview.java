/*
 * Shows a message preview as a borderless overlay dialog beside a chat head, with the message
 * text, a sender name and a formatted time. The constructor only stores data. onCreate makes the
 * window a non-focusable overlay, places it through getLayoutParams and builds the view through
 * getPreviewView. showPreview shows the dialog and schedules a DismissPreviewRunnable. setKeepOpen
 * can cancel that timer, and dismiss resets the static count and pending flags shared by all
 * instances.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import app.chatheads.listeners.DismissPreviewRunnable;
import app.chatheads.listeners.MessagePreviewDismissListener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ChatHeadUtils;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class MessagePreview extends Dialog {
    /**
     * Static, so one list is shared by every preview instance.
     */
    public static ArrayList<MessagePreview> previews = new ArrayList<>();
    /**
     * Reset to 0 by every call to dismiss, whether or not the dialog was showing.
     */
    public static int count = 0;
    /**
     * Cleared by dismiss unless keepOpen is set.
     */
    public static boolean pending = false;
    private ChatHeadService chatHeadService;
    private View previewView;
    private boolean useChatHeadPosition;
    private TextView messageView;
    private TextView nameView;
    private RelativeLayout bubbleLayout;
    private SpannableString message;
    private SpannableString sender;
    /**
     * Unboxed by new Date(timestamp) in getPreviewView, so a null here throws a
     * NullPointerException there.
     */
    private Long timestamp;
    /**
     * Key used to look up this preview's chat head; the text after its first '#' is shown as the
     * name.
     */
    private String rawText;
    private Context context;
    private boolean keepOpen;
    private Runnable dismissRunnable;
    /**
     * A value of 0 means no dismissal timer is running; showPreview sets it and dismiss resets it.
     */
    private long dismissStartTime = 0;
    private Handler handler;
    /**
     * Holds 3000 until setKeepOpen replaces it with the measured visible time.
     */
    private long dismissDelay = 3000;

    /**
     * Starts from the chat head for rawText, or from the default head's position when
     * useChatHeadPosition is set, then adds the default head's width plus 4dp. Example: x=100,
     * width=150px, 4dp=8px gives 258.
     */
    public int getTargetX() {
        int x = (int) chatHeadService.chatHeadManager.getChatHead(rawText).getX();
        int y = (int) chatHeadService.chatHeadManager.getChatHead(rawText).getY();

        if (useChatHeadPosition) {
            x = chatHeadService.chatHeadManager.getDefaultChatHead().getPosition().x;
            y = chatHeadService.chatHeadManager.getDefaultChatHead().getPosition().y;
        }

        return x + chatHeadService.chatHeadManager.getDefaultChatHead().getWidth() + ChatHeadUtils.dpToPxForDisplay(context, 4);
    }

    public void showPreview() {
        try {
            // Reports focus as lost before showing, matching the non-focusable window flags.
            onWindowFocusChanged(false);
            // Any exception from show is only printed; the dismissal timer below is still
            // scheduled.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissRunnable = new DismissPreviewRunnable(this);
        handler = new Handler();
        dismissStartTime = System.currentTimeMillis();
        // The delay in seconds is the stored int plus one, with a default of 2, so 3000 ms by
        // default; a stored 0 gives 1000 ms.
        handler.postDelayed(this.dismissRunnable, (Preference.getInt(this.getContext(), ChatHistoryModel.xorDecode(""), ChatHistorySubModel.xorDecode(""), 2) + 1) * 1000);
    }


    /**
     * Returns the raw y of the chat head, or of the default head's position, with no offset added.
     */
    public int getTargetY() {
        int y = (int) chatHeadService.chatHeadManager.getChatHead(rawText).getY();

        if (useChatHeadPosition) {
            y = chatHeadService.chatHeadManager.getDefaultChatHead().getPosition().y;
        }

        ChatHeadUtils.dpToPxForDisplay(context, 12);
        return y;
    }

    /**
     * Edits the window's own attribute object and returns it. The preview is mirrored to the other
     * side when the target x lies past the middle of the screen.
     */
    public WindowManager.LayoutParams getLayoutParams(boolean yInMiddle) {
        setNotFocusable();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(ChatHistorySubModel.xorDecode(""));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;


        int marginBetweenBubbleAndHead = ChatHeadUtils.dpToPxForDisplay(getContext(), 6);

        int y = getTargetY();
        // With yInMiddle, the service's yOffset replaces the head's y.
        if (yInMiddle) y = chatHeadService.yOffset;

        // Example: screen width 1080 and target x 700 gives END gravity, and x measured from the
        // right edge is 1080-700+150+12 = 542.
        if (getTargetX() > screenWidth / 2) {
            params.gravity = Gravity.END | Gravity.TOP;
            params.x = screenWidth
                    - getTargetX()
                    + chatHeadService.chatHeadManager.getDefaultChatHead().getWidth()
                    + marginBetweenBubbleAndHead;
            params.y = y;
        } else {
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = getTargetX();
            params.y = y;
        }

        return params;
    }

    /**
     * Builds the view only once and then returns the cached one; it returns null while message is
     * null.
     */
    public View getPreviewView() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());

        if (previewView == null && message != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(ChatHistoryModel.xorDecode(""));
            previewView = inflater.inflate(R.layout.instant_reply, null, false);
            previewView.setFocusable(false);
            previewView.setClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                previewView.setFocusedByDefault(false);
            }
            messageView = previewView.findViewById(R.id.singleMessage);
            nameView = previewView.findViewById(R.id.previewName);
            bubbleLayout = previewView.findViewById(R.id.bubbleBG);
            TextView textView = previewView.findViewById(R.id.timeStamp);


            // Bubble width
            if (!(message.toString().trim().length() < 26)) {
                setBubbleWidth(215);
            } else {
                setBubbleWidth(155);
            }


            // Name: the part of rawText after the first '#'
            String from = rawText;
            // rawText must contain '#': indexOf returns -1 otherwise and substring throws.
            // Example: "abc#Alice" shows "Alice".
            from = from.substring(0, from.indexOf('#'));
            nameView.setText(rawText.substring(from.length() + 1));

            bubbleLayout.setOnClickListener(new MessagePreviewDismissListener(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageView.setText(message + ChatHistorySubModel.xorDecode("") + sender);
            }


            // Text and bubble colours come from preferences, defaulting to black text on white.
            int messageColor = Preference.getInt(this.getContext(), ChatHistoryModel.xorDecode(""), ChatHistorySubModel.xorDecode(""), Color.BLACK);
            int backgroundColor = Preference.getInt(this.getContext(), ChatHistoryModel.xorDecode(""), ChatHistorySubModel.xorDecode(""), Color.WHITE);
            final Drawable d = ContextCompat.getDrawable(context, R.drawable.rounded_time);
            // SRC_IN paints the rounded drawable's shape in backgroundColor while keeping its
            // transparency.
            d.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
            bubbleLayout.setBackground(d);
            messageView.setTextColor(messageColor);
            textView.setTextColor(messageColor);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(params);

            messageView.setPadding(5, 5, 5, 5);
            messageView.setText(message);
            SimpleDateFormat fmt = new SimpleDateFormat(ChatHistoryModel.xorDecode(""));

            Date date = new Date(timestamp);

            SimpleDateFormat sdf = null;
            // The stored boolean picks the second pattern; false, the default, keeps fmt.
            if (pref.getBoolean(ChatHistorySubModel.xorDecode(""), false)) {
                sdf = new SimpleDateFormat(ChatHistoryModel.xorDecode(""));
            } else {
                sdf = fmt;
            }
            String timeStr = sdf.format(date);

            textView.setText(timeStr);
        }
        return previewView;
    }

    /**
     * Window features and type are set before setContentView, since requestWindowFeature fails
     * once content exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        else
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window never takes focus, so keys and input keep going to the app underneath;
        // WATCH_OUTSIDE_TOUCH still delivers touches outside it as ACTION_OUTSIDE.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // The returned params are ignored because getLayoutParams already writes gravity, x and y
        // into the window's attributes.
        getLayoutParams(false);
        setContentView(getPreviewView());
    }

    /**
     * The argument is in dp and is converted to pixels. messageView must already be found, so this
     * only works from inside getPreviewView.
     */
    public void setBubbleWidth(int widthInPixels) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
        params.width = ChatHeadUtils.dpToPxForDisplay(getContext(), widthInPixels);
        messageView.setLayoutParams(params);

        messageView.invalidate();
    }


    /**
     * Stores data only; the view and window are set up later in onCreate.
     */
    public MessagePreview(Context context, SpannableString message, SpannableString sender, String rawText, Long timestamp, boolean useChatHeadPosition, ChatHeadService chatHeadService) {
        super(context);
        this.context = context;
        this.message = message;
        this.sender = sender;
        this.rawText = rawText;
        this.timestamp = timestamp;
        this.useChatHeadPosition = useChatHeadPosition;
        this.chatHeadService = chatHeadService;
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
        if (keepOpen) {
            // No timer has started yet, so the default delay is restored.
            if (dismissStartTime == 0) {
                // Default settings
                dismissDelay = 3000;
            } else {
                // Only the first call after a timer starts records the elapsed time; for example,
                // 1200 ms after showPreview, dismissDelay becomes 1200.
                if (dismissDelay == 3000) {
                    // Save the amount of time the preview was visible for
                    dismissDelay = System.currentTimeMillis() - dismissStartTime;
                }

                // Cancel this preview dismissal
                if (handler != null) {
                    handler.removeCallbacks(dismissRunnable);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        count = 0;
        // The real dismiss runs only if the view is attached and the dialog is showing, so repeat
        // calls do nothing but reset the flags.
        if (previewView != null && previewView.getParent() != null && isShowingPreview()) {
            try {
                super.dismiss();

                // Cancel this preview dismissal
                if (handler != null && !keepOpen) {
                    handler.removeCallbacks(dismissRunnable);
                    dismissStartTime = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (!keepOpen) {
            pending = false;
        }
    }

    /**
     * After clearFlags the check always passes, so the net effect is that FLAG_NOT_FOCUSABLE is
     * set.
     */
    public void setNotFocusable() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Returns null until getPreviewView has built the view.
     */
    public static View getViewOf(MessagePreview messagePreview) {
        return messagePreview.previewView;
    }

    public boolean isShowingPreview() {
        return isShowing();
    }

    /**
     * Recomputes the placement only when the dialog is showing, its view exists, the service is
     * set and the chat head for rawText still exists; setAttributes then applies it to the window.
     */
    public void refreshPosition() {
        if (this.isShowingPreview()) {
            if (this.getPreviewView() != null) {
                if (this.chatHeadService != null) {
                    if (this.chatHeadService.chatHeadManager.getChatHead(this.rawText) != null) {
                        this.getWindow().setAttributes(this.getLayoutParams(false));
                    }
                }
            }
        }
    }
}
