/*
 * Builds two kinds of view animation: a property animator that moves one float property to a
 * target value, and a scale animation that grows or shrinks a view around its centre. Neither is
 * started here; callers start them.
 */
package com.melbevio.a4pics1word.util;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {

    /**
     * ofFloat with a single value animates from the property's current value to toValue; duration
     * is in milliseconds, and the start delay is set only when positive, so zero or a negative
     * value leaves the animator's default.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ObjectAnimator getOfFloatObjectAnimator(View view, String propertyName, float toValue, int duration, int startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, propertyName, toValue);
        objectAnimator.setDuration(duration);
        if (startDelay > 0) {
            objectAnimator.setStartDelay(startDelay);
        }
        return objectAnimator;
    }

    /**
     * Scales both axes from start to end with the pivot at half the view's width and height, so
     * the view grows or shrinks about its centre; for example 1f to 1.2f enlarges it by a fifth.
     * No duration is set here.
     */
    public static Animation getScaleAnimation(float start, float end) {
        Animation enlargeOrShrink = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        enlargeOrShrink.setFillEnabled(true);
        // Fill-after keeps the end scale on the view once the animation stops, instead of snapping
        // back to the start scale.
        enlargeOrShrink.setFillAfter(true);
        return enlargeOrShrink;
    }

}
