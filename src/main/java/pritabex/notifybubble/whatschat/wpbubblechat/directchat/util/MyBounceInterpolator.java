/*
 * Bounce-style interpolator: a cosine wobble whose size decays, overshooting and then settling at
 * 1.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.view.animation.Interpolator;

public final class MyBounceInterpolator implements Interpolator {
    public double damping;
    public double frequency;

    public MyBounceInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // f(0) = 0; with damping 0.2 and frequency 20, f(1) ≈ 1 − 0.0067 × 0.41 ≈ 0.997.
        return (float) (-1.0D * Math.pow(Math.E,
                -input / damping) * Math.cos(frequency * input) + 1.0D);
    }
}
