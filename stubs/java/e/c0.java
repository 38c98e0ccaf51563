package e;

import okhttp3.Response;

/**
 * Stand-in for the HTTP response under the name the app uses: d the code, g the headers, h the body.
 */
public class c0 {

    public final Response response;
    public final int d;
    public final s g;
    public final e0 h;

    public c0(Response response) {
        this.response = response;
        d = response.code();
        g = new s(response.headers());
        h = new e0(response.body());
    }

    /** Whether the code is in 200..299. */
    public boolean l() {
        return response.isSuccessful();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
