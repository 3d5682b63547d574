// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable 1.2.17). The library decodes
// through a native library built only for Android ABIs (it needs libjnigraphics/libandroid), which
// cannot load on the Robolectric host: creating a GifDrawable there throws
// ExceptionInInitializerError. This decodes the GIF with android.graphics.ImageDecoder instead and
// plays its frames (an AnimatedImageDrawable; a still frame where the host graphics have no decoder).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

public class GifDrawable extends DrawableWrapper {

    /** Decodes a GIF resource and starts playing it, as the library does. */
    public GifDrawable(Resources res, int id) throws IOException {
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id)));
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /** Number of times the animation plays; 0 plays it for ever. */
    public void setLoopCount(int loopCount) {
        if (getDrawable() instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) getDrawable()).setRepeatCount(
                    loopCount == 0 ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
        }
    }
}
