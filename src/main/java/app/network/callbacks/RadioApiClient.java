/*
 * Builds HTTP requests and sends them through one shared static client, each with its own inline
 * callback. Each method builds a request with z.a_2 and gets a call from httpClient.a. It then
 * passes a callback to a() on that call cast to y. Every method except checkRedirect first adds
 * Basic authorization through addBasicAuth. checkRedirect reports its parsed JSON to
 * redirectListener. getRequest takes the callback from its caller, as EmisorasResponseHandler
 * does; the other sends only log headers and body.
 */
package app.network.callbacks;

import android.content.Context;
import android.util.Log;

import app.ads.alerts.AlertMessage;
import app.util.LogUtil;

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
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioApiClient {

    /**
     * One client shared by every instance and by the static methods, built from a default w.b_2.
     */
    public static final w httpClient = new w(new w.b_2());
    /**
     * Read by checkRedirect for string resources and by EmisorasResponseHandler for error reports;
     * stays null only if null is passed to the constructor.
     */
    public Context context = null;

    public RadioApiClient(Context c){
        context=c;
    }
    /**
     * The listener interfaces declare no methods; callbacks cast the stored objects to concrete
     * types, such as redirectListener to SplashActivity.SplashRedirectListener.
     */
    public interface RedirectListener{}
    public ConnectionListener connectionListener;
    public ProgressListener progressListener;
    public RedirectListener redirectListener;
    /**
     * EmisorasResponseHandler casts this to FavoriteRequestHandler to reach the
     * DatabaseController, so it must hold that type before a station response arrives.
     */
    public DbListener dbListener;
    public StatusListener statusListener;

    public interface ProgressListener {
    }

    public interface ConnectionListener {
    }

    public interface DbListener {

    }

    public interface StatusListener {
    }

    /**
     * Rebuilds the request through z.a_2 with the Authorization header set by d(), using the fixed
     * credential string below; each send method except checkRedirect routes its request through
     * here.
     */
    public static z addBasicAuth(z request){
        // "Basic " + base64 of "user:password"
        String basicAuthorization = "Basic " + ByteString.of("YOUR_API_USER:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8)).base64();
        z.a_2 builder = new z.a_2(request);
        builder.d("Authorization", basicAuthorization);
        return builder.a();
    }
    /**
     * Sends emailMessage as the form field error with PUT; being static, it needs no instance, and
     * a failure is only printed.
     */
    public static void putSendEmailInfo(String url, String emailMessage) {
        RequestBody formBody = new FormBody.Builder().add("error", emailMessage).build();
        z.a_2 builder = new z.a_2();
        builder.f(url);
        builder.e("PUT", formBody);
        z request = builder.a();
        request = addBasicAuth(request);

        final e_2 call = httpClient.a(request);
        final f_2 callback = new f_2() {
            @Override
            public void b(e_2 call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void a(e_2 call, c0 response) throws IOException {
                if (!response.l()) {
                    // When l() is false, the callback throws before any header or body is read.
                    throw new IOException("Unexpected code.runPutSendEmailInfra " + response);
                }
                s headers = response.g;
                for (int i = 0; i < headers.f(); i++) {
                    Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
                }
                // The body is read once here, for logging only.
                Log.i("HttpRequestOK.class",response.h.C());
            }
        };
        ((y)call).a(callback);

    }

    /**
     * Requests api_domain + "/json/redirect/" + api_pais + ".json" without Basic authorization and
     * reports onRedirect or onNoRedirect to redirectListener.
     */
    public void checkRedirect() {

        final String url = context.getString(R.string.api_domain)+"/json/redirect/"+context.getString(R.string.api_pais)+".json";
        z.a_2 builder = new z.a_2();
        builder.f(url);
        builder.c_4.a("Content-Type", "application/json");
        z request = builder.a();

        final e_2 call = httpClient.a(request);
        final f_2 callback = new f_2() {
            // Each failure path, from the network or from parsing, ends in onNoRedirect, so the
            // splash flow still receives an answer.
            @Override
            public void b(e_2 call, IOException e) {
                ((SplashActivity.SplashRedirectListener) redirectListener).onNoRedirect();
                Log.e("HttpRequestOK.class","runGetRedirect.Failure."+e.getMessage());
            }

            @Override
            public void a(e_2 call, c0 response) {

                try {
                    JSONObject json = null;
                    json = new JSONObject(response.h.C());

                    Boolean active = json.getBoolean("active");
                    // The key is read as "tittle" exactly as written; a missing key throws
                    // JSONException.
                    String title = new String(json.getString("tittle").getBytes("UTF-8"));
                    String message = new String(json.getString("message").getBytes("UTF-8"));
                    // A malformed url throws MalformedURLException, which the generic Exception
                    // catch turns into onNoRedirect, as it does an IOException from reading the
                    // body.
                    URL stringurl = new URL(json.getString("url"));

                        // All four fields are parsed before active is checked, so an inactive
                        // entry with a missing field also ends in onNoRedirect, but through a
                        // catch.
                        if (active) {
                            ((SplashActivity.SplashRedirectListener) redirectListener).onRedirect(new AlertMessage(true, title, message, stringurl));
                        } else {
                            ((SplashActivity.SplashRedirectListener) redirectListener).onNoRedirect();
                        }


                } catch (JSONException e) {
                    ((SplashActivity.SplashRedirectListener) redirectListener).onNoRedirect();
                    LogUtil.warn("runGetRedirect.JSONException.Exception:", e.getMessage(), "HttpRequestOK.class");

                }
                catch (Exception e){
                    ((SplashActivity.SplashRedirectListener) redirectListener).onNoRedirect();
                    LogUtil.warn("runGetRedirect.JSONException.Exception:", e.getMessage(), "HttpRequestOK.class");

                }

            }
        };

        ((y)call).a(callback);
    }


    /**
     * Posts the caller's body with Basic authorization; the outcome is only logged or printed.
     */
    public void postRequest(final RequestBody params, String url) {

        z.a_2 builder = new z.a_2();
        builder.f(url);
        builder.e("POST", params);
        z request = builder.a();
        request = addBasicAuth(request);

        final e_2 call = httpClient.a(request);
        final f_2 callback = new f_2() {
            @Override
            public void b(e_2 call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void a(e_2 call, c0 response) throws IOException {
                if (!response.l()) {
                    throw new IOException("Unexpected code.runPostRequest" + response);
                }

                s headers = response.g;
                for (int i = 0; i < headers.f(); i++) {
                    Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
                }

                Log.i("HttpRequestOK.class", response.h.C());

            }
        };
        ((y)call).a(callback);
    }
    /**
     * Sends a GET with Basic authorization. The outcome goes to the given callback.
     */
    public void getRequest(String url, f_2 callback) {

        z.a_2 builder = new z.a_2();
        builder.f(url);
        builder.c();
        z request = builder.a();
        request = addBasicAuth(request);

        final e_2 call = httpClient.a(request);
        ((y)call).a(callback);
    }
    /**
     * Unboxing favorita means a null argument throws NullPointerException before any request is
     * built; otherwise the field carries the text true or false.
     */
    public void putFavorita(String url, Boolean favorita) {

        String valor = Boolean.toString(favorita);
        RequestBody formBody = new FormBody.Builder().add("favorita", valor).build();

        //Create request for remote resource.
        z.a_2 builder = new z.a_2();
        builder.f(url);
        builder.e("PUT", formBody);
        z request = builder.a();
        request = addBasicAuth(request);

        final e_2 call = httpClient.a(request);
        final f_2 callback = new f_2() {
            @Override
            public void b(e_2 call, IOException e) {
                e.printStackTrace();
            }


            @Override
            public void a(e_2 call, c0 response) throws IOException {
                if (!response.l()) {
                    throw new IOException("Unexpected code. runPutFavoritaRequest" + response);
                }

                s headers = response.g;
                for (int i = 0; i < headers.f(); i++) {
                    Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
                }

                Log.i("HttpRequestOK.class", response.h.C());

            }
        };
        ((y)call).a(callback);
    }
    public void putListen(String url) {
        z.a_2 builder = new z.a_2();
        // The PUT carries an empty form body, so only the URL differs from one call to the next.
        RequestBody formBody = new FormBody.Builder().build();

        //Create request for remote resource.
        builder.e("PUT", formBody);
        builder.f(url);
        z request = builder.a();
        request = addBasicAuth(request);

        final e_2 call = httpClient.a(request);
        final f_2 callback = new f_2() {
            @Override
            public void b(e_2 call, IOException e) {
                e.printStackTrace();
            }


            @Override
            public void a(e_2 call, c0 response) throws IOException {
                if (!response.l()) {
                    throw new IOException("Unexpected code. runPutListenRequest" + response);
                }

                s headers = response.g;
                for (int i = 0; i < headers.f(); i++) {
                    Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
                }

                Log.i("HttpRequestOK.class", response.h.C());

            }
        };
        ((y)call).a(callback);
    }
}
