/*
 * Handles the last-update check and decides whether the station list must be fetched again. On a
 * 200, method a reads the body, gets a date from UtilData.jsonToLastUpdate and compares it with
 * the SyncHandler's date. A newer date starts a fresh station download handled by
 * EmisorasResponseHandler. Otherwise, and on a non-200 d or an exception in b, the
 * DatabaseController's isLoading is set, and the splash listener is notified only if isUpdating is
 * already set. TopStationsCallback does the mirror image, so when both share one controller,
 * whichever finishes second notifies the splash.
 */
package app.network.callbacks;

import android.util.Log;

import app.data.DatabaseController;
import app.data.SyncHandler;
import app.util.UtilData;
import com.radiofmapp.radyoturkiye.R;
import com.radiofmapp.radyoturkiye.SplashActivity;

import e.c0;
import e.e_2;
import e.f_2;
import e.s;
import e.w;
import e.y;
import e.z;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The type Last update callback.
 */
public class LastUpdateCallback implements f_2 {
    /**
     * Supplies context for error reports and connectionListener, which is cast to SyncHandler
     * below.
     */
    public final RadioApiClient holder;
    /**
     * Instantiates a new Last update callback.
     *
     * @param holder the holder
     */

    public LastUpdateCallback(RadioApiClient holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void a(e_2 call, c0 response) {
        // A false l() only builds and reports a message through an immediately caught IOException.
        // The code still continues to the headers and the d check.
        if (!response.l()) {
            try {
                throw new IOException("Unexpected code.runGetLastUpdate" + response);
            } catch (IOException e) {
                String localizedMessage = e.getMessage();
                if (localizedMessage != null) {
                    Log.w("HttpRequestOK.class", "IOException Unexpected code.runGetLastUpdate" + localizedMessage);
                    UtilData.postError(holder.context, "HttpRequestOK.class : IOException Unexpected code :.runGetTopEmisoras", "Exception-" + localizedMessage + "Response - \n" + response.d + response.g + response.h);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("IOException Unexpected code.runGetLastUpdate");
                    sb.append(e.toString());
                    Log.w("HttpRequestOK.class", sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Exception-");
                    sb2.append(e.toString());
                    sb2.append("Response - \n");
                    sb2.append(response.d);
                    sb2.append(response.g);
                    sb2.append(response.h);
                    UtilData.postError(holder.context, "HttpRequestOK.class : IOException Unexpected code :.runGetTopEmisoras", sb2.toString());
                }
            }
        }

        s headers = response.g;
        for (int i = 0; i < headers.f(); i++) {
            Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
        }

        if (response.d == 200) {
            // connectionListener must be a SyncHandler; it supplies the stored date, the
            // DatabaseController and the request sender.
            SyncHandler ps = (SyncHandler) holder.connectionListener;
            String body;
            try {
                // C() reads the body text; its IOException is reported with the controller's
                // context instead of the holder's.
                body = response.h.C();
            } catch (IOException e) {
                String localizedMessage = e.getMessage();
                if (localizedMessage != null) {
                    Log.w("DBController.class", "DbController.onLastUpdateReponse.IOException" + localizedMessage);
                    UtilData.postError(ps.dbController.context, "DbController.onLastUpdateReponse.IOException", localizedMessage);
                } else {
                    Log.w("DBController.class", "DbController.onLastUpdateReponse.IOException" + e.toString());
                    UtilData.postError(ps.dbController.context, "DbController.onLastUpdateReponse.IOException", "Exception-" + e.toString() + "Response - \n" + response.d + response.g + response.h);
                }
                // A null body still goes to jsonToLastUpdate, so that method's result for null
                // decides which branch runs.
                body = null;
            }

            Date date = UtilData.jsonToLastUpdate(body, ps.dbController.context);
            // Download the station list again only when the server data is newer
            if (date != null && date.after(ps.date)) {
                // The URL is assembled from three string resources as
                // api_domain/api_version/pais/api_pais/emisoras.
                RadioApiClient apiClient = ps.requestSender;
                String url = apiClient.context.getResources().getString(R.string.api_domain) + "/"
                        + apiClient.context.getResources().getString(R.string.api_version) + "/pais/"
                        + apiClient.context.getResources().getString(R.string.api_pais) + "/emisoras";
                // A new client is built for this one call, with 5000 and 10000 milliseconds passed
                // to the builder's a and b. The log below prints the client's y and z next to
                // "connect" and "read".
                w.b_2 clientBuilder = new w.b_2();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                clientBuilder.a(5000L, unit);
                clientBuilder.b(10000L, unit);
                w client = new w(clientBuilder);
                z.a_2 requestBuilder = new z.a_2();
                requestBuilder.f(url);
                requestBuilder.c();
                // addBasicAuth wraps the built request before the call is created from it.
                z request = RadioApiClient.addBasicAuth(requestBuilder.a());
                Log.d("HttpRequestOK.class", "MS connect " + client.y + " Ms Read " + client.z);
                e_2 stationsCall = client.a(request);
                // This branch does not set isLoading or call the splash listener; the result goes
                // to EmisorasResponseHandler.
                EmisorasResponseHandler callback = new EmisorasResponseHandler(apiClient);
                ((y) stationsCall).a(callback);
            } else {
                // This branch runs when the date is null or not strictly after ps.date. after() is
                // strict, so an equal date counts as no update.
                DatabaseController dbController = ps.dbController;
                // Setting isLoading marks this check as finished. The splash only hears
                // onLoadComplete if the top-stations side has already set isUpdating. Otherwise
                // that side sees isLoading and notifies.
                dbController.isLoading = true;
                if (dbController.isUpdating) {
                    ((SplashActivity.SplashListener) dbController.listener).onLoadComplete();
                }
            }
        } else {
            // A non-200 d is logged and reported, then follows the same flag handshake as the
            // no-update path, but signals onLoadError.
            StringBuilder sb3 = new StringBuilder();

            sb3.append("Invalid code in json.runGetLastUpdate");
            sb3.append(response.d);
            Log.w("HttpRequestOK.class", sb3.toString());

            StringBuilder sb4 = new StringBuilder();
            sb4.append("Code in json - ");
            sb4.append(response.d);
            sb4.append(response.g);
            sb4.append(response.h);
            UtilData.postError(holder.context, "HttpRequestOK.class.runGetLastUpdate : Invalid code in json", sb4.toString());

            // holder.connectionListener is cast again here because ps exists only inside the 200
            // branch.
            DatabaseController dbController = ((SyncHandler) holder.connectionListener).dbController;

            dbController.isLoading = true;

            if (dbController.isUpdating) {
                ((SplashActivity.SplashListener) dbController.listener).onLoadError();
            }
        }
    }

    /**
     * A failed call also sets isLoading, so the top-stations side can still finish the handshake.
     * No postError report is sent from here.
     */
    @Override
    public void b(e_2 call, IOException e) {
        StringBuilder sb = new StringBuilder();
        sb.append("IOException try call.runGetLastUpdate ");
        sb.append(e.getMessage());
        Log.w("HttpRequestOK.class", sb.toString());

        DatabaseController dbController = ((SyncHandler) holder.connectionListener).dbController;

        dbController.isLoading = true;

        if (dbController.isUpdating) {
            ((SplashActivity.SplashListener) dbController.listener).onLoadError();
        }

    }
}
