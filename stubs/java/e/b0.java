package e;

import okhttp3.RequestBody;

/**
 * Stand-in for the HTTP request body under the name the app uses.
 */
public abstract class b0 {

    public final RequestBody body;

    public b0(RequestBody body) {
        this.body = body;
    }
}
