/*
 * Static helpers that read and write one private SharedPreferences file, which getPreferences
 * opens from AppController's instance. Typed getters and setters cover a global switch and string
 * entries keyed for monthly and yearly plans, prices, two permissions and a main URL. Each string
 * getter returns "" when its key is absent. Every write uses apply(), so later reads see the
 * change at once while the disk write happens in the background.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.content.Context;
import android.content.SharedPreferences;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadArrangement;

public final class Preference {

    public static final String GLOBAL_SWITCH = "globalSwitch";

    private static final String activeMonthlyKey = "active_Monthly";
    private static final String activeYearlyKey = "active_Yearly";
    private static final String monthlyPriceKey = "monthly_price";
    private static final String yearlyPriceKey = "yearly_price";
    private static final String removeMonthlyKey = "remove_monthly";
    private static final String removeYearlyKey = "remove_yearly";
    private static final String accessibilityPermissionKey = "Permission_accessbility";
    private static final String overlayPermissionKey = "Permission_overlay";
    private static final String mainUrlKey = "Main_Url";


    /**
     * Reads from the file returned by getPreferences and falls back to defaultValue when the key
     * was never written.
     */
    public static int getInt(Context context, String name, String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    /**
     * The Boolean default is unboxed for getBoolean, so a null defaultValue throws
     * NullPointerException.
     */
    public static Boolean getBoolean(Context context, String name, String key, Boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String name, String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * A null value throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void saveBoolean(Context context, String name, String key, Boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * The file name comes from ChatHeadArrangement.xorDecode, and MODE_PRIVATE limits the file to
     * this app. The store is looked up again on every call.
     */
    private static SharedPreferences getPreferences() {
        Context context = AppController.getOrCreateInstance();
        int mode = Context.MODE_PRIVATE;
        return context.getSharedPreferences(ChatHeadArrangement.xorDecode(""), mode);
    }

    public static void setGlobalSwitch(Boolean globalSwitch) {
        getPreferences().edit().putBoolean(GLOBAL_SWITCH, globalSwitch).apply();
    }

    /**
     * The argument is only the fallback for when GLOBAL_SWITCH has never been written; a null
     * fallback throws when unboxed.
     */
    public static Boolean getGlobalSwitch(Boolean globalSwitch) {
        return getPreferences().getBoolean(GLOBAL_SWITCH, globalSwitch);
    }

    /**
     * Passing null removes the entry, after which getActiveMonthly returns "" again.
     */
    public static void setActiveMonthly(String activeMonthly) {
        getPreferences().edit().putString(activeMonthlyKey, activeMonthly).apply();
    }

    /**
     * Returns "" both when the key is unset and when "" was stored, so callers cannot tell these
     * apart.
     */
    public static String getActiveMonthly() {
        return getPreferences().getString(activeMonthlyKey, "");
    }

    public static void setActiveYearly(String activeYearly) {
        getPreferences().edit().putString(activeYearlyKey, activeYearly).apply();
    }

    public static String getActiveYearly() {
        return getPreferences().getString(activeYearlyKey, "");
    }

    public static void setRemoveMonthly(String removeMonthly) {
        getPreferences().edit().putString(removeMonthlyKey, removeMonthly).apply();
    }

    public static String getRemoveMonthly() {
        return getPreferences().getString(removeMonthlyKey, "");
    }

    public static void setRemoveYearly(String removeYearly) {
        getPreferences().edit().putString(removeYearlyKey, removeYearly).apply();
    }

    public static String getRemoveYearly() {
        return getPreferences().getString(removeYearlyKey, "");
    }

    public static void setMonthlyPrice(String monthlyPrice) {
        getPreferences().edit().putString(monthlyPriceKey, monthlyPrice).apply();
    }

    public static String getMonthlyPrice() {
        return getPreferences().getString(monthlyPriceKey, "");
    }

    public static void setYearlyPrice(String yearlyPrice) {
        getPreferences().edit().putString(yearlyPriceKey, yearlyPrice).apply();
    }

    public static String getYearlyPrice() {
        return getPreferences().getString(yearlyPriceKey, "");
    }

    public static void setAccessibilityPermission(String accessibilityPermission) {
        getPreferences().edit().putString(accessibilityPermissionKey, accessibilityPermission).apply();
    }

    public static String getAccessibilityPermission() {
        return getPreferences().getString(accessibilityPermissionKey, "");
    }

    public static void setOverlayPermission(String overlayPermission) {
        getPreferences().edit().putString(overlayPermissionKey, overlayPermission).apply();
    }

    public static String getOverlayPermission() {
        return getPreferences().getString(overlayPermissionKey, "");
    }

    public static void setMainUrl(String mainUrl) {
        getPreferences().edit().putString(mainUrlKey, mainUrl).apply();
    }

    public static String getMainUrl() {
        return getPreferences().getString(mainUrlKey, "");
    }

    // Decodes a string by XOR-ing its chars from the end, alternating between two keys
    public static String xorTransform(Object obj) {

        // The cast throws ClassCastException for a non-String, and a null argument throws
        // NullPointerException at toCharArray.
        String str = (String) obj;
        char[] chars = str.toCharArray();
        // i starts at the last index and j just before it, and both step back two per pass. For a
        // three-char input, index 2 is XOR-ed with '{', index 1 with 'b' and index 0 with '{'. An
        // empty string skips the loop. Running the method twice returns the input, since XOR with
        // the same key undoes itself.
        for (int i = chars.length - 1, j = i - 1; i >= 0; i = j - 1, j = i - 1) {
            chars[i] ^= '{';
            // With an odd length, the last pass has only index 0 left, and this check keeps j from
            // indexing −1.
            if (j < 0) break;
            chars[j] ^= 'b';
        }

        return new String(chars);
    }
}
