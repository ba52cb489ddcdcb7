/*
 * Lookup table from CustomSlide.State ordinals to fixed case numbers, filled once when the class
 * loads.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.CustomSlide;

/*
 * Maps slide states to the case numbers used when switching over them.
 */
public final class SlideStateSwitchMap {
    /**
     * Sized by the enum's current value count; any state not set below stays 0, so a third state
     * would map to 0 and match neither case.
     */
    public static final int[] $SwitchMap$pritabex$notifybubble$whatschat$wpbubblechat$directchat$chatheads$ui$CustomSlide$State =
            new int[CustomSlide.State.values().length];

    static {
        // Each assignment is guarded separately, so if HIDDEN or SHOWED is missing at run time the
        // NoSuchFieldError is swallowed and the other entry is still set.
        try {
            $SwitchMap$pritabex$notifybubble$whatschat$wpbubblechat$directchat$chatheads$ui$CustomSlide$State[CustomSlide.State
                    .HIDDEN.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            $SwitchMap$pritabex$notifybubble$whatschat$wpbubblechat$directchat$chatheads$ui$CustomSlide$State[CustomSlide.State
                    .SHOWED.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
