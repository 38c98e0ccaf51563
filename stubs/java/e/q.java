package e;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Stand-in for the HTML form body under the name the app uses, on okhttp3's FormBody.
 */
public class q extends b0 {

    /** Takes names and values already in the form encoding (see t.c). */
    public q(List<String> encodedNames, List<String> encodedValues) {
        super(form(encodedNames, encodedValues));
    }

    public static FormBody form(List<String> encodedNames, List<String> encodedValues) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < encodedNames.size(); i++) {
            builder.addEncoded(encodedNames.get(i), encodedValues.get(i));
        }
        return builder.build();
    }

    public static class a_2 {
        public final List<String> names = new ArrayList<>();
        public final List<String> values = new ArrayList<>();

        /** Adds a field. */
        public a_2 a(String name, String value) {
            names.add(t.c(name, null, false, false, true, true, null));
            values.add(t.c(value, null, false, false, true, true, null));
            return this;
        }

        public q b() {
            return new q(names, values);
        }
    }
}
