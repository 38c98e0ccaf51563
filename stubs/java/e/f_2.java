package e;

import java.io.IOException;

/**
 * Stand-in for the HTTP client's callback under the name the app uses: a is the response, b the
 * failure.
 */
public interface f_2 {

    void a(e_2 call, c0 response) throws IOException;

    void b(e_2 call, IOException e);
}
