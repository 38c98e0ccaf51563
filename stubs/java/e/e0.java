package e;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Stand-in for the HTTP response body under the name the app uses: C reads it as text.
 */
public class e0 {

    public final ResponseBody body;

    public e0(ResponseBody body) {
        this.body = body;
    }

    public String C() throws IOException {
        return body.string();
    }
}
