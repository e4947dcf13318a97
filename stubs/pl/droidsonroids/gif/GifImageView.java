// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): a plain ImageView that
// shows the GifDrawable it is given; inflated from lg_splash_toast.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * Unlike the library's view, this stub does not load src GIFs as GifDrawables.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
