package c.c.b.c.a;

/**
 * Stand-in for the ad service's load error under the name the app uses.
 */
public class l {

    public final int code;
    public final String message;

    public l(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
