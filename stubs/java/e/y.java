package e;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for the HTTP client's call under the name the app uses: a enqueues it on okhttp3. An
 * IOException that the callback throws is logged by okhttp3.
 */
public class y implements e_2 {

    public final Call call;

    public y(Call call) {
        this.call = call;
    }

    public void a(final f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.b(y.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.a(y.this, new c0(response));
            }
        });
    }
}
