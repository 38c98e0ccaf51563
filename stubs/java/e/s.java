package e;

import okhttp3.Headers;

/**
 * Stand-in for the HTTP headers under the name the app uses, on okhttp3.
 */
public class s {

    public final Headers headers;

    public s(Headers headers) {
        this.headers = headers;
    }

    public int f() {
        return headers.size();
    }

    public String d(int index) {
        return headers.name(index);
    }

    public String h(int index) {
        return headers.value(index);
    }

    @Override
    public String toString() {
        return headers.toString();
    }

    public static class a_2 {
        public final Headers.Builder builder;

        public a_2(Headers.Builder builder) {
            this.builder = builder;
        }

        /** Adds a header. */
        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }
    }
}
