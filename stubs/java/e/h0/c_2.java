package e.h0;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HTTP client's utilities under the name the app uses: j is UTF-8.
 */
public class c_2 {

    public static final Charset j = StandardCharsets.UTF_8;
}
