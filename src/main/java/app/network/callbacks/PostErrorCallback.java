/*
 * Handles replies to an error report. Method a throws IOException when l() is false; otherwise it
 * logs each header and the body read by h.C(). Method b prints the stack trace. The holder
 * argument is not kept.
 */
package app.network.callbacks;

import android.util.Log;

import e.c0;
import e.e_2;
import e.f_2;
import e.s;

import java.io.IOException;

/**
 * The type Post error callback.
 */
public class PostErrorCallback implements f_2 {
    /**
     * Instantiates a new Post error callback.
     *
     * @param holder the holder
     */
    public PostErrorCallback(RadioApiClient holder) {
        super();
    }

    @Override
    public void a(e_2 call, c0 response) throws IOException {
        if (!response.l()) {
            // The throw leaves a before any logging and is declared in a's signature.
            throw new IOException("Unexpected code.runPostErrorRequest" + response);
        }

        s responseHeaders = response.g;
        for (int i = 0; i < responseHeaders.f(); i++) {
            Log.i("HttpRequestOK.class", responseHeaders.d(i) + ": " + responseHeaders.h(i));
        }

        Log.i("HttpRequestOK.class", response.h.C());
    }

    @Override
    public void b(e_2 call, IOException e) {
        e.printStackTrace();
    }
}
