/*
 * Handles the top-stations result and stores favourite stations. On a 200, method a reads the body
 * and turns its "data" array into StationFav entries when the JSON "code" is also 200. It then
 * replaces every row of emi_favorita with their idEmiFavorita and favorita values. Read or parse
 * errors and an inner code other than 200 leave an empty list, which keeps the old rows and counts
 * as failure. Every path, including b, sets the DatabaseController's isUpdating flag and signals
 * the splash only when isLoading is already set, mirroring LastUpdateCallback.
 */
package app.network.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.data.DatabaseController;
import app.data.StationRequestHandler;
import app.util.UtilData;
import com.radiofmapp.radyoturkiye.SplashActivity;
import com.radiofmapp.radyoturkiye.stations.StationFav;

import e.c0;
import e.e_2;
import e.f_2;
import e.s;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Top stations callback.
 */
public class TopStationsCallback implements f_2 {
    /**
     * Supplies context for error reports and progressListener, which is cast to
     * StationRequestHandler.
     */
    public final RadioApiClient holder;
    /**
     * Instantiates a new Top stations callback.
     *
     * @param holder the holder
     */

    public TopStationsCallback(RadioApiClient holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void a(e_2 call, c0 response) {
        // A false l() only produces a log entry and a postError report through an immediately
        // caught IOException. Processing continues to the d check.
        if (!response.l()) {
            try {
                throw new IOException("Unexpected code.runGetTopEmisoras" + response);
            } catch (IOException e) {
                String localizedMessage = e.getMessage();
                if (localizedMessage != null) {
                    Log.w("HttpRequestOK.class", "IOException Unexpected code.runGetEmisoras" + localizedMessage);
                    UtilData.postError(holder.context, "HttpRequestOK.class : IOException Unexpected code :.runGetTopEmisoras", "Exception-" + localizedMessage + "Response - \n" + response.d + response.g + response.h);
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
                    UtilData.postError(holder.context, "HttpRequestOK.class : IOException Unexpected code :.runGetTopEmisoras", sb2.toString());
                }
            }
        }

        s headers = response.g;
        for (int i = 0; i < headers.f(); i++) {
            Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
        }

        if (response.d == 200) {
            // This throws ClassCastException unless progressListener is a StationRequestHandler;
            // its dbController owns the flags, listener and database.
            StationRequestHandler ps = (StationRequestHandler) holder.progressListener;
            String body;
            try {
                body = response.h.C();
            } catch (IOException e) {
                String localizedMessage = e.getMessage();
                if (localizedMessage != null) {
                    Log.w("DBController.class", "DbController.onGetTopEmisorasResponse.IOException" + localizedMessage);
                    UtilData.postError(ps.dbController.context, "DbController.onGetTopEmisorasResponse.IOException", localizedMessage);
                } else {
                    Log.w("DBController.class", "DbController.onGetTopEmisorasResponse.IOException" + e.toString());
                    UtilData.postError(ps.dbController.context, "DbController.onGetTopEmisorasResponse.IOException", "Exception-" + e.toString() + "Response - \n" + response.d + response.g + response.h);
                }
                // A null body skips parsing, leaves the list empty and so ends in onLoadError.
                body = null;
            }

            DatabaseController dbController = ps.dbController;
            // isUpdating is set before parsing and before the table is touched, on this path as on
            // the others.
            dbController.isUpdating = true;
            Context context = dbController.context;

            // Parse the favourite stations from the JSON body
            ArrayList<StationFav> stations = new ArrayList<>();
            if (body != null) {
                try {
                    JSONObject json = new JSONObject(body);
                    // Two codes must both be 200: the response's d, checked above, and the "code"
                    // field inside the JSON.
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONArray data = json.getJSONArray("data");
                        // Every item needs idEmiFavorita, nombre, url, imagen and favorita. A
                        // missing key throws JSONException, and the catch replaces the list,
                        // discarding items already parsed.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            int id = item.getInt("idEmiFavorita");
                            // getBytes("UTF-8") followed by new String(...) decodes with the
                            // platform default charset. On Android that default is UTF-8, so the
                            // text comes back unchanged. The named charset is what makes
                            // UnsupportedEncodingException possible.
                            String name = new String(item.getString("nombre").getBytes("UTF-8"));
                            String url = new String(item.getString("url").getBytes("UTF-8"));
                            String image = new String(item.getString("imagen").getBytes("UTF-8"));
                            int favorite = item.getInt("favorita");
                            stations.add(new StationFav(id, name, url, null, image, favorite));
                        }
                    } else {
                        Log.w("Utildata.class", "UtilData.jsonToStationList.Invalid code in json" + code);
                        UtilData.postError(context, "UtilData.jsonToStationList.Invalid code in json", Integer.toString(code));
                        // Resetting to an empty list sends the code below down the failure path.
                        stations = new ArrayList<>();
                    }
                } catch (JSONException e) {
                    String localizedMessage = e.getMessage();
                    Log.w("Utildata.class", "UtilData.jsonToStationFavList.JSONException.Exception:" + localizedMessage + ".Data:" + body);
                    UtilData.postError(context, "UtilData.jsonToStationFavList.JSONException.Exception:", localizedMessage + ".Data:" + body);
                    stations = new ArrayList<>();
                } catch (UnsupportedEncodingException e) {
                    String localizedMessage = e.getMessage();
                    Log.w("Utildata.class", "UtilData.jsonToStationList.UnsupportedEncodingException" + localizedMessage);
                    UtilData.postError(context, "UtilData.jsonToStationList.UnsupportedEncodingException", localizedMessage);
                    stations = new ArrayList<>();
                }
            }

            // Replace the stored favourites with the received list
            boolean saved;
            // An empty list, whatever its cause, keeps the existing rows, because the delete runs
            // only when there is something to insert.
            if (stations.size() > 0) {
                SQLiteDatabase database = dbController.getWritableDatabase();
                synchronized (database) {
                    // The where clause "1" matches every row, so the table is cleared before
                    // inserting. The delete and each insert lock the database object separately;
                    // they are not grouped.
                    database.delete("emi_favorita", "1", null);
                }
                for (int i = 0; i < stations.size(); i++) {
                    StationFav fav = stations.get(i);
                    // getWritableDatabase is fetched again for each station before locking it.
                    SQLiteDatabase db = dbController.getWritableDatabase();
                    synchronized (db) {
                        ContentValues values = new ContentValues();
                        // Only id and favoriteCount are stored; name is used just for the log
                        // line, and url and image stay in memory.
                        values.put("idEmiFavorita", Integer.valueOf(fav.id));
                        values.put("favorita", Integer.valueOf(fav.favoriteCount));
                        db.insert("emi_favorita", null, values);
                    }
                    Log.i("DBController.class", "Inserting emifav" + stations.get(i).name);
                }
                // saved depends only on the list being non-empty; insert results are not read.
                saved = true;
            } else {
                Log.i("DBController.class", "La lista de emisoras estaba vac\u00eda");
                saved = false;
            }

            // When nothing was saved, the splash gets the error signal instead.
            if (saved) {
                // This is the same controller as dbController above. onLoadComplete reaches the
                // splash only if the last-update side has already set isLoading.
                DatabaseController controller = ps.dbController;
                if (controller.isLoading) {
                    ((SplashActivity.SplashListener) controller.listener).onLoadComplete();
                }
            } else if (dbController.isLoading) {
                ((SplashActivity.SplashListener) dbController.listener).onLoadError();
            }
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("Invalid code in json.runGetTopEmisoras");
            sb3.append(response.d);
            Log.w("HttpRequestOK.class", sb3.toString());
            StringBuilder sb4 = new StringBuilder();
            sb4.append("Code in json - ");
            sb4.append(response.d);
            sb4.append(response.g);
            sb4.append(response.h);
            UtilData.postError(holder.context, "HttpRequestOK.class.runGetTopEmisoras: Invalid code in json", sb4.toString());

            // A non-200 d is reported, then marks isUpdating and sends onLoadError when isLoading
            // is already set, without touching the table.
            DatabaseController dbController = ((StationRequestHandler) holder.progressListener).dbController;

            dbController.isUpdating = true;

            if (dbController.isLoading) {
                ((SplashActivity.SplashListener) dbController.listener).onLoadError();
            }
        }
    }

    /**
     * A failed call still sets isUpdating, so the last-update side can complete the handshake. It
     * sends onLoadError itself if isLoading is set.
     */
    @Override
    public void b(e_2 call, IOException e) {
        StringBuilder sb = new StringBuilder();
        sb.append("IOException try call.runGetTopEmisoras ");
        sb.append(e.getMessage());
        Log.w("HttpRequestOK.class", sb.toString());

        DatabaseController dbController = ((StationRequestHandler) holder.progressListener).dbController;

        dbController.isUpdating = true;

        if (dbController.isLoading) {
            ((SplashActivity.SplashListener) dbController.listener).onLoadError();
        }
    }
}
