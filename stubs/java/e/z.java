package e;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for the HTTP request and its builder under the names the app uses, on okhttp3.
 */
public class z {

    public final Request request;

    public z(Request request) {
        this.request = request;
    }

    public static class a_2 {
        public final Request.Builder builder;
        public final s.a_2 c_4;

        public a_2() {
            builder = new Request.Builder();
            c_4 = new s.a_2(new Headers.Builder());
        }

        public a_2(z request) {
            builder = request.request.newBuilder();
            c_4 = new s.a_2(request.request.headers().newBuilder());
        }

        /** The url. */
        public a_2 f(String url) {
            builder.url(url);
            return this;
        }

        /** A GET. */
        public a_2 c() {
            builder.get();
            return this;
        }

        /** The method and its body. */
        public a_2 e(String method, RequestBody body) {
            builder.method(method, body);
            return this;
        }

        /** Sets a header. */
        public a_2 d(String name, String value) {
            c_4.builder.set(name, value);
            return this;
        }

        public z a() {
            return new z(builder.headers(c_4.builder.build()).build());
        }
    }
}
