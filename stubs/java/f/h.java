package f;

import okio.ByteString;

/**
 * Stand-in for the byte string under the name the app uses, on okio: a is its base64.
 */
public class h {

    public final ByteString bytes;

    public h(byte[] data) {
        bytes = ByteString.of(data);
    }

    public String a() {
        return bytes.base64();
    }
}
