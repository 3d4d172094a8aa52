/*
 * Stand-in for android-gif-drawable's GifDrawable (see GifImageView): shows the resource's image
 * as a still picture and keeps the speed it is given.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    private float speed = 1f;

    public GifDrawable(Resources resources, int resId) {
        super(resources, BitmapFactory.decodeResource(resources, resId));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
