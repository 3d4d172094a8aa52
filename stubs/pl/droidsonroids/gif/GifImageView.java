/*
 * Stand-in for android-gif-drawable's GifImageView: the real one needs a native library built for
 * Android, which does not load off a device. A plain ImageView whose resource image comes as a
 * GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(new GifDrawable(getResources(), resId));
    }
}
