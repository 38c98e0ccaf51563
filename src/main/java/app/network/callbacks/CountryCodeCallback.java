/*
 * Handles the result of the country-code lookup. Method a logs an l() failure and every header.
 * When d is 200, it parses the body with UtilData.jsonToCountryCode, trims and lowercases the
 * value, and stores it under "CountryCode" in the private "RadioFmApp" preferences. Any other d is
 * reported through UtilData.postError. Method b only logs the exception. The holder's
 * statusListener must be a CountryCodeController, because a casts it to one to get its context.
 */
package app.network.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.country.CountryCodeController;
import app.util.UtilData;

import e.c0;
import e.e_2;
import e.f_2;
import e.s;

import java.io.IOException;
import java.util.Locale;

/**
 * The type Country code callback.
 */
public class CountryCodeCallback implements f_2 {
    /**
     * Gives access to context for error reports and to statusListener, whose context is used for
     * parsing and preferences.
     */
    public final RadioApiClient holder;
    /**
     * Instantiates a new Country code callback.
     *
     * @param holder the holder
     */

    public CountryCodeCallback(RadioApiClient holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void a(e_2 call, c0 response) {
        // When l() is false, an IOException is thrown and caught at once only to build the log and
        // report text. Execution goes on to the header log and the 200 check either way.
        if (!response.l()) {
            try {
                throw new IOException("Unexpected code.runGetCountryCode" + response);
            } catch (IOException e) {
                String localizedMessage = e.getMessage();
                if (localizedMessage != null) {
                    Log.w("HttpRequestOK.class", "IOException Unexpected code.runGetCountryCode" + localizedMessage);
                    // The report appends d, the headers g and h directly after the exception
                    // message.
                    UtilData.postError(holder.context, "HttpRequestOK.class : IOException Unexpected code :.runGetCountryCode", "Exception-" + localizedMessage + "Response - \n" + response.d + response.g + response.h);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("IOException Unexpected code.runGetEmisoras");
                    sb.append(e.toString());
                    Log.w("HttpRequestOK.class", sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Exception-");
                    sb2.append(e.toString());
                    sb2.append("Response - \n");
                    sb2.append(response.d);
                    sb2.append(response.g);
                    sb2.append(response.h);
                    UtilData.postError(holder.context, "HttpRequestOK.class : IOException Unexpected code :.runGetCountryCode", sb2.toString());
                }
            }
        }

        // Each header is logged as "name: value", reading index 0 up to f() - 1 through d(i) and
        // h(i).
        s headers = response.g;
        for (int i = 0; i < headers.f(); i++) {
            Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
        }

        // Only a d of exactly 200 stores a code. Any other value goes to the error report below.
        if (response.d == 200) {
            // This throws ClassCastException if statusListener is some other type.
            CountryCodeController ps = (CountryCodeController) holder.statusListener;
            try {
                // Locale.US keeps lowercasing independent of the device locale, so " TR " becomes
                // "tr" everywhere. An IOException from reading or parsing the body is caught
                // below, and then nothing is stored.
                String countryCode = UtilData.jsonToCountryCode(response.h.C(), ps.context).trim().toLowerCase(Locale.US);
                Context context = ps.context;
                // apply() writes asynchronously and reports no failure.
                SharedPreferences.Editor editor = context.getSharedPreferences("RadioFmApp", Context.MODE_PRIVATE).edit();
                // Each 200 response overwrites any earlier value under this key.
                editor.putString("CountryCode", countryCode);
                editor.apply();
                Log.d("Utildata.class", "El c\u00f3digo de pais :" + countryCode);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Utildata.class", "onGetCountryCodeResponse.IOException" + e.getMessage());
            }
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("Invalid code in json.runGetCountryCode");
            sb3.append(response.d);
            Log.w("HttpRequestOK.class", sb3.toString());

            StringBuilder sb4 = new StringBuilder();
            sb4.append("Code in json - ");
            sb4.append(response.d);
            sb4.append(response.g);
            sb4.append(response.h);
            UtilData.postError(holder.context, "HttpRequestOK.class.runGetCountryCode: Invalid code in json", sb4.toString());

            // On this path nothing is written, so a previously stored country code stays in
            // preferences.
            Log.d("Utildata.class", "onGetCountryCodeFailure");
        }
    }

    /**
     * The exception message is logged under two tags. Unlike a, this path sends no postError
     * report and leaves preferences untouched.
     */
    @Override
    public void b(e_2 call, IOException e) {
        StringBuilder sb = new StringBuilder();
        sb.append("IOException try call.runGetCountryCode ");
        sb.append(e.getMessage());
        Log.w("HttpRequestOK.class", sb.toString());
        Log.d("Utildata.class", "onGetCountryCodeFailure");
    }
}
