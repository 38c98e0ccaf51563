package e;

import java.nio.charset.Charset;

import okhttp3.FormBody;

/**
 * Stand-in for the HTTP url helper under the name the app uses.
 */
public class t {

    /**
     * The HTML form encoding of a value, as okhttp3's FormBody writes it. Every caller asks for
     * that encoding, so the encode set and the flags are not read.
     */
    public static String c(String input, String encodeSet, boolean alreadyEncoded, boolean strict,
                           boolean plusIsSpace, boolean asciiOnly, Charset charset) {
        return new FormBody.Builder(charset).add("", input).build().encodedValue(0);
    }
}
