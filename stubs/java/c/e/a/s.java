package c.e.a;

import android.app.ActivityThread;
import android.app.Application;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for the image loader under the name the app uses: d is the instance for the running
 * application, handing on to Picasso.
 */
public class s {

    public static s instance;

    public final Application application;
    public final Picasso picasso;

    public s(Application application) {
        this.application = application;
        picasso = new Picasso.Builder(application).build();
    }

    public static synchronized s d() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new s(application);
        }
        return instance;
    }

    /** Starts a request for the image at the url. */
    public w e(String url) {
        return new w(picasso.load(url));
    }
}
