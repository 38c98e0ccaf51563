package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.network.callbacks.PostErrorCallback;
import app.network.callbacks.RadioApiClient;

import com.radiofmapp.radyoturkiye.R;

import e.e_2;
import e.y;
import e.z;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own helpers: error reports, the country code and update time in a response body, the
 * stored form of a stream url and the app's version.
 */
public class UtilData {

    /**
     * The last_update value that DatabaseController seeds, older than any real update.
     */
    public static final String NEVER_UPDATED = "1900-01-01 00:00:00";

    /**
     * Posts an error report to api_domain/api_version/pais/api_pais/error. The answer is logged
     * by PostErrorCallback.
     */
    public static void postError(Context context, String subject, String message) {
        String url = context.getString(R.string.api_domain) + "/" + context.getString(R.string.api_version)
                + "/pais/" + context.getString(R.string.api_pais) + "/error";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("subject", subject);
        formBuilder.add("message", String.valueOf(message));
        formBuilder.add("app_version", getAppVersion(context));
        z.a_2 builder = new z.a_2();
        builder.f(url);
        builder.e("POST", formBuilder.build());
        z request = RadioApiClient.addBasicAuth(builder.a());

        e_2 call = RadioApiClient.httpClient.a(request);
        ((y) call).a(new PostErrorCallback(new RadioApiClient(context)));
    }

    /**
     * The countryCode in the body, or "" when there is none.
     */
    public static String jsonToCountryCode(String body, Context context) {
        try {
            return new JSONObject(String.valueOf(body)).getString("countryCode");
        } catch (JSONException e) {
            Log.w("Utildata.class", "UtilData.jsonToCountryCode.Exception:" + e.getMessage());
            postError(context, "UtilData.jsonToCountryCode.Exception:", e.getMessage() + ".Data:" + body);
            return "";
        }
    }

    /**
     * The updated_at in the body. A body that is missing or can't be read gives the seeded
     * placeholder, so it never marks the data as current.
     */
    public static Date jsonToLastUpdate(String body, Context context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return format.parse(new JSONObject(String.valueOf(body)).getString("updated_at"));
        } catch (JSONException | ParseException e) {
            Log.w("Utildata.class", "UtilData.jsonToLastUpdate.Exception:" + e.getMessage());
            postError(context, "UtilData.jsonToLastUpdate.Exception:", e.getMessage() + ".Data:" + body);
            try {
                return format.parse(NEVER_UPDATED);
            } catch (ParseException never) {
                throw new IllegalStateException(never);
            }
        }
    }

    /**
     * A stream url in the form it is stored: trimmed, nothing decoded.
     */
    public static String trimUrl(String url) {
        return url.trim();
    }

    /**
     * The app's version name.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
