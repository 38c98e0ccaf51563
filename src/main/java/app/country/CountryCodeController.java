package app.country;

import android.content.Context;

import app.network.callbacks.RadioApiClient;

/**
 * Holds the context that CountryCodeCallback stores the country code with.
 */
public class CountryCodeController implements RadioApiClient.StatusListener {
    public final Context context;

    public CountryCodeController(Context context) {
        this.context = context;
    }
}
