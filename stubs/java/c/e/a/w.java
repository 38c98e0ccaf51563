package c.e.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for the image loader's request under the name the app uses, handing on to Picasso.
 */
public class w {

    public final RequestCreator creator;
    /** Fit the image to the target's size once it is laid out. */
    public boolean d;

    public w(RequestCreator creator) {
        this.creator = creator;
    }

    /** The placeholder shown until the image arrives. */
    public w e(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    /** Scales the image to fit inside the target. */
    public w a() {
        creator.centerInside();
        return this;
    }

    /** Loads the image into the target. */
    public void d(ImageView target, Callback callback) {
        if (d) {
            creator.fit();
        }
        creator.into(target, callback);
    }
}
