/*
 * Shows the five chat-window layout drawables one at a time so the user can step through them and
 * save one as their choice. onCreate reads the saved index from Preference, shows that drawable
 * and its 1-based number in the toolbar, and hides whichever arrow would go past either end. The
 * previous and next listeners move layoutIndex, then compare the saved value with it to choose the
 * apply button's label. The apply listener writes layoutIndex back to Preference, and the next
 * screen opened reads it back.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatWindowActivity extends AppCompatActivity {

    public TextView applyThemeView;
    public ImageView chatWindowImage, nextImg,
            previousImg;
    /**
     * Drawables in the order they are browsed; the bounds 0 and 4 checked below assume exactly
     * these five entries.
     */
    public int[] chatLayouts = new int[]{
            R.drawable.chat_layout_1, R.drawable.chat_layout_2, R.drawable.chat_layout_3, R.drawable.chat_layout_4, R.drawable.chat_layout_5
    };
    /**
     * Index of the layout on screen, kept within 0 to 4 by the arrow listeners; it becomes the
     * saved choice only when apply is tapped.
     */
    public int layoutIndex = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before setContentView so the window's bar colours are in place before the layout is
        // inflated.
        applyStatusBarStyle();
        setContentView(R.layout.activity_chat_window);
        TextView toolbarText = findViewById(R.id.tv_toolbar);
        LottieAnimationView backButton = findViewById(R.id.la_back);
        // Starts on the saved index, defaulting to 0 (the first layout) when nothing has been
        // saved yet.
        layoutIndex = Preference.getInt(this, ChatHeadConfig.decryptString(""), BuildConfig.decryptString(""), 0);
        chatWindowImage = findViewById(R.id.chat_window_img);
        applyThemeView = findViewById(R.id.applytheme);
        previousImg = findViewById(R.id.previous_img);
        // Toolbar shows the number from 1, so index 0 appears as 1 and index 4 as 5.
        toolbarText.setText(Html.fromHtml(ChatHeadConfig.decryptString("") + (this.layoutIndex + 1) + BuildConfig.decryptString("")));
        backButton.setOnClickListener(v -> {
            ChatWindowActivity.this.onBackPressed();
        });
        applyThemeView.setOnClickListener(v -> {
            ChatWindowActivity.this.applyThemeView.setText(BuildConfig.decryptString(""));
            // Persists the index on screen under the same key pair it was read from in onCreate.
            Preference.saveInt(ChatWindowActivity.this, ChatHeadConfig.decryptString(""), BuildConfig.decryptString(""), ChatWindowActivity.this.layoutIndex);
            Toast.makeText(ChatWindowActivity.this, ChatHeadConfig.decryptString("") + (ChatWindowActivity.this.layoutIndex + 1) + BuildConfig.decryptString(""), Toast.LENGTH_SHORT).show();
        });
        this.applyThemeView.setText(ChatHeadConfig.decryptString(""));
        chatWindowImage.setImageResource(chatLayouts[layoutIndex]);
        // At the first layout there is nothing earlier, so the previous arrow is hidden but still
        // takes up its space.
        if (layoutIndex == 0) {
            previousImg.setVisibility(View.INVISIBLE);

        }
        // This listener calls nextImg, which is assigned further down; that works because the
        // listener only runs after onCreate has finished.
        previousImg.setOnClickListener(v -> {
            // From index 3, going back gives 2 and shows the next arrow again, since a later
            // layout now exists.
            if (layoutIndex > 0) {
                nextImg.setVisibility(View.VISIBLE);
                layoutIndex--;

            }

            // The label depends on whether the layout on screen equals the saved one, so moving
            // back onto the applied layout shows its applied label again.
            if (Preference.getInt(this, BuildConfig.decryptString(""), ChatHeadConfig.decryptString(""), 0) ==
                    layoutIndex) {
                applyThemeView.setText(BuildConfig.decryptString(""));
            } else {
                applyThemeView.setText(ChatHeadConfig.decryptString(""));
            }
            if (layoutIndex == 0) {
                previousImg.setVisibility(View.INVISIBLE);

            }
            toolbarText.setText(Html.fromHtml(BuildConfig.decryptString("") + (this.layoutIndex + 1) + ChatHeadConfig.decryptString("")));
            chatWindowImage.setImageResource(chatLayouts[layoutIndex]);
        });
        nextImg = findViewById(R.id.next_img);
        // Index 4 is the last of the five drawables, so the next arrow is hidden there.
        if (layoutIndex == 4) {
            nextImg.setVisibility(View.INVISIBLE);

        }
        nextImg.setOnClickListener(v -> {
            // From index 3 this gives 4, after which the check below hides the next arrow.
            if (layoutIndex < 4) {
                previousImg.setVisibility(View.VISIBLE);
                layoutIndex++;
            }

            if (Preference.getInt(this, BuildConfig.decryptString(""), ChatHeadConfig.decryptString(""), 0) ==
                    layoutIndex) {
                applyThemeView.setText(BuildConfig.decryptString(""));
            } else {
                applyThemeView.setText(ChatHeadConfig.decryptString(""));
            }
            if (layoutIndex == 4) {
                nextImg.setVisibility(View.INVISIBLE);

            }
            toolbarText.setText(Html.fromHtml(BuildConfig.decryptString("") + (this.layoutIndex + 1) + ChatHeadConfig.decryptString("")));
            chatWindowImage.setImageResource(chatLayouts[layoutIndex]);
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without saving, so an index that was browsed to but not applied is
        // dropped.
        finish();
    }

    public void applyStatusBarStyle() {
        Window window = getWindow();
        // On API 23 and above, light-status-bar mode gives dark icons, which stay readable on the
        // white bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
        } else {
            window.clearFlags(0);
        }
    }
}
