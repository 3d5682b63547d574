// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable 1.2.17): the library's view
// reaches into the native GifDrawable (saved state, GIF sources), which cannot load on the
// Robolectric host. This is a plain ImageView; the app gives it GifDrawables with setImageDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
