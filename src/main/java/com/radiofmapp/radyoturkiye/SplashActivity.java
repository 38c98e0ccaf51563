package com.radiofmapp.radyoturkiye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.ads.alerts.AlertMessage;
import app.country.CountryCodeController;
import app.data.DataListener;
import app.data.DatabaseController;
import app.data.FavoriteRequestHandler;
import app.data.StationRequestHandler;
import app.data.SyncHandler;
import app.network.callbacks.CountryCodeCallback;
import app.network.callbacks.LastUpdateCallback;
import app.network.callbacks.RadioApiClient;
import app.network.callbacks.TopStationsCallback;

/**
 * The launcher: checks the server's redirect notice, then brings the stored stations up to date and
 * opens MainActivity. Java lets no class implement its own nested interfaces, so the activity
 * answers both through its two listener fields.
 */
public class SplashActivity extends Activity {

    /**
     * The start-up sync's outcome, called on the HTTP client's thread.
     */
    public interface SplashListener extends DataListener {

        void onLoadComplete();

        void onLoadError();

        void onStationsUpdated();

        void onStationsError();
    }

    /**
     * The redirect check's outcome, called on the HTTP client's thread.
     */
    public interface SplashRedirectListener extends RadioApiClient.RedirectListener {

        void onRedirect(AlertMessage alertMessage);

        void onNoRedirect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        RadioApiClient radioApiClient = new RadioApiClient(getApplicationContext());
        radioApiClient.redirectListener = redirectListener;
        radioApiClient.checkRedirect();
    }

    public final SplashRedirectListener redirectListener = new SplashRedirectListener() {

        @Override
        public void onRedirect(AlertMessage alertMessage) {
            showRedirect(alertMessage);
        }

        @Override
        public void onNoRedirect() {
            startSync();
        }
    };

    public final SplashListener splashListener = new SplashListener() {

        @Override
        public void onLoadComplete() {
            openMain(null);
        }

        @Override
        public void onLoadError() {
            openMain(getString(R.string.sync_error));
        }

        @Override
        public void onStationsUpdated() {
            openMain(null);
        }

        @Override
        public void onStationsError() {
            openMain(getString(R.string.sync_error));
        }
    };

    /**
     * Shows the notice with a button that opens its url. The app goes no further.
     */
    public void showRedirect(final AlertMessage alertMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle(alertMessage.title)
                        .setMessage(alertMessage.message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.redirect_open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alertMessage.url.toString())));
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Starts the sync: the country code, the last update (which downloads the stations when the
     * server's are newer) and the top stations.
     */
    public void startSync() {
        DatabaseController dbController = DatabaseController.getInstance(getApplicationContext());
        dbController.listener = splashListener;
        dbController.isLoading = false;
        dbController.isUpdating = false;

        RadioApiClient apiClient = new RadioApiClient(getApplicationContext());
        apiClient.statusListener = new CountryCodeController(getApplicationContext());
        apiClient.connectionListener = new SyncHandler(dbController, dbController.getLastUpdate(), apiClient);
        apiClient.progressListener = new StationRequestHandler(dbController);
        apiClient.dbListener = new FavoriteRequestHandler(dbController);

        String api = getString(R.string.api_domain) + "/" + getString(R.string.api_version);
        String pais = api + "/pais/" + getString(R.string.api_pais);
        apiClient.getRequest(api + "/country", new CountryCodeCallback(apiClient));
        apiClient.getRequest(pais + "/lastupdate", new LastUpdateCallback(apiClient));
        apiClient.getRequest(pais + "/topemisoras", new TopStationsCallback(apiClient));
    }

    /**
     * Opens MainActivity once, after showing the message if there is one.
     */
    public void openMain(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (message != null) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
