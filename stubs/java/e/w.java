package e;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP client under the name the app uses: hands each call on to okhttp3.
 */
public class w {

    public static final OkHttpClient base = new OkHttpClient();

    public final OkHttpClient client;
    /** Connect timeout in milliseconds. */
    public final int y;
    /** Read timeout in milliseconds. */
    public final int z;

    public w(b_2 builder) {
        client = base.newBuilder()
                .connectTimeout(builder.connectMillis, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readMillis, TimeUnit.MILLISECONDS)
                .build();
        y = client.connectTimeoutMillis();
        z = client.readTimeoutMillis();
    }

    public e_2 a(e.z request) {
        return new y(client.newCall(request.request));
    }

    public static class b_2 {
        public long connectMillis = 10000;
        public long readMillis = 10000;

        /** Connect timeout. */
        public b_2 a(long timeout, TimeUnit unit) {
            connectMillis = unit.toMillis(timeout);
            return this;
        }

        /** Read timeout. */
        public b_2 b(long timeout, TimeUnit unit) {
            readMillis = unit.toMillis(timeout);
            return this;
        }
    }
}
