/*
 * Handles the result of the station-list request. On failure, or when d is not 200, it marks the
 * controller as loading and reports onStationsError while isUpdating is set. When d is 200 it
 * reads the body once, records the server's update time, parses the JSON into Station objects and
 * rewrites the emisora table. All state is shared through the DatabaseController reached via
 * client.dbListener: isLoading, isUpdating, listener, context and the writable database are read
 * or set here, and each outcome sets isLoading to true. The casts expect dbListener to be a
 * FavoriteRequestHandler and listener a SplashActivity.SplashListener; any other type throws
 * ClassCastException.
 */
package app.network.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.radiofmapp.radyoturkiye.SplashActivity;
import com.radiofmapp.radyoturkiye.stations.Station;

import app.data.DatabaseController;
import app.data.FavoriteRequestHandler;

import app.util.LogUtil;
import app.util.UtilData;

import e.c0;
import e.e_2;
import e.f_2;
import e.s;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On an HTTP 200 response, this handler stores the server update time in last_update. If at least
 * one station was parsed, it replaces the emisora table. When isUpdating is set, it then notifies
 * the SplashListener, with onStationsError when no station was parsed.
 */
public class EmisorasResponseHandler implements f_2 {
    /**
     * Supplies the context for the HTTP error reports and the dbListener through which every path
     * reaches the DatabaseController.
     */
    public final RadioApiClient client;

    public EmisorasResponseHandler(RadioApiClient radioApiClient) {
        client = radioApiClient;
    }

    /**
     * Failure path: logs the message, sets isLoading and notifies onStationsError only while
     * isUpdating is set; with isUpdating clear, no listener is called.
     */
    @Override
    public void b(e_2 call, IOException e) {
        Log.w("HttpRequestOK.class", "IOException try call.runGetEmisoras " + e.getMessage());

        DatabaseController databaseController = ((FavoriteRequestHandler) client.dbListener).dbController;
        databaseController.isLoading = true;
        if (databaseController.isUpdating) {
            ((SplashActivity.SplashListener) databaseController.listener).onStationsError();
        }
    }

    /**
     * The l() check below only logs and posts an error and does not return, so in every case
     * processing continues to the header dump and the d == 200 test.
     */
    @Override
    public void a(e_2 call, c0 response) {

        if (!response.l()) {
            try {
                // The exception is thrown and caught at once so that its message, which includes
                // the response's text form, can be logged and posted.
                throw new IOException("Unexpected code.runGetEmisoras" + response);
            } catch (IOException e) {
                String stracktrace = e.getMessage();
                if (stracktrace != null) {
                    LogUtil.warn("IOException Unexpected code.runGetEmisoras", stracktrace, "HttpRequestOK.class");
                    UtilData.postError(client.context, "HttpRequestOK.class : IOException Unexpected code :.runGetEmisoras", "Exception-" + stracktrace + "Response - \n" + response.d + response.g + response.h);
                } else {
                    Log.w("HttpRequestOK.class", LogUtil.newBuilder("IOException Unexpected code.runGetEmisoras").append(e.toString()).toString());
                    UtilData.postError(client.context, "HttpRequestOK.class : IOException Unexpected code :.runGetEmisoras", LogUtil.newBuilder("Exception-").append(e.toString()).append("Response - \n").append(response.d).append(response.g).append(response.h).toString());
                }
            }
        }

        s headers = response.g;
        // Logs each header pair d(i): h(i) for i from 0 up to but not including f().
        for (int i = 0; i < headers.f(); i++) {
            Log.i("HttpRequestOK.class", headers.d(i) + ": " + headers.h(i));
        }

        // Only the value 200 in d takes the parse-and-store path; any other value goes to the
        // error branch at the end.
        if (response.d == 200) {

            DatabaseController databaseController = ((FavoriteRequestHandler) client.dbListener).dbController;
            // This stays 1 unless the parsed list is empty. It alone decides whether
            // onStationsUpdated or onStationsError fires.
            int resultado = 1;//data size -> ok
            // isLoading is set before any parsing, so it is already true if a later step throws.
            databaseController.isLoading = true;


            ArrayList<Station> emisoraList = new ArrayList<>();
            // data stays null when reading the body fails; the JSON parsing is then skipped, the
            // list stays empty and the method ends in onStationsError.
            String data = null;
            try {
                // h.C() is called only once; the same text feeds both the update time and the
                // station list.
                data = response.h.C();
            } catch (IOException e) {
                String stracktrace = e.getMessage();
                if (stracktrace != null) {
                    LogUtil.warn("DbController.onGetEmisorasResponse.IOException", stracktrace, "DBController.class");
                    UtilData.postError(databaseController.context, "DbController.onGetEmisorasResponse.IOException", stracktrace);
                } else {
                    Log.w("DBController.class", LogUtil.newBuilder("DbController.onGetEmisorasResponse.IOException").append(e.toString()).toString());
                    UtilData.postError(databaseController.context, "DbController.onGetEmisorasResponse.IOException", LogUtil.newBuilder("Exception-").append(e.toString()).append("Response - \n").append(response.d).append(response.g).append(response.h).toString());
                }
            }

                //Obtengo fecha de update del servidor según data recibida
                Date updatedAt = UtilData.jsonToLastUpdate(data, databaseController.context);
                //Guardo el updated at correcto en la base de datos.
                String stringUpdatedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(updatedAt);
                // last_update holds one row: the delete with where clause "1" removes every row
                // before the insert. The date is formatted as yyyy-MM-dd HH:mm:ss with Locale.US,
                // so the digits stay ASCII under any device locale. Locking on the database object
                // serializes the pair with other code that synchronizes on that object.
                SQLiteDatabase writableDatabase = databaseController.getWritableDatabase();
                synchronized (writableDatabase) {
                    writableDatabase.delete("last_update", "1", null);
                    ContentValues values = new ContentValues();
                    values.put("updated_at", stringUpdatedAt);
                    writableDatabase.insert("last_update", null, values);
                }

                //ACTUALIZA LISTA EMISORAS
            Context context = databaseController.context;
            // The body must be a JSON object whose code field is 200 and whose data array holds
            // one object per station.
            if (data != null) {
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("code");
                    // A code other than 200 inside the JSON, even in a response whose d is 200, is
                    // posted as an error and leaves the list empty.
                    if (code != 200) {
                        Log.w("Utildata.class", "UtilData.jsonToStationList.Invalid code in json" + code);
                        UtilData.postError(context, "UtilData.jsonToStationList.Invalid code in json", Integer.toString(code));
                        emisoraList = new ArrayList<>();
                    } else {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // id, nombre, url, imagen and geoblocked are required; a missing one
                            // throws JSONException, which discards the whole list and not just
                            // this entry.
                            int id = jsonObject.getInt("id");
                            // Each text field is encoded to UTF-8 bytes and decoded back with the
                            // default charset; getBytes("UTF-8") is the call that can throw
                            // UnsupportedEncodingException.
                            String nombre = new String(jsonObject.getString("nombre").getBytes("UTF-8"));
                            String url = new String(jsonObject.getString("url").getBytes("UTF-8"));
                            String imagen = new String(jsonObject.getString("imagen").getBytes("UTF-8"));
                            Station station = new Station(id, nombre, url, null, imagen);
                            // isNull is true for both an absent key and an explicit JSON null, so
                            // either case gives a Java null, and that column is later left out of
                            // the row.
                            station.url2 = jsonObject.isNull("url2") ? null : jsonObject.getString("url2");
                            station.url3 = jsonObject.isNull("url3") ? null : jsonObject.getString("url3");
                            station.city = jsonObject.isNull("ciudad") ? null : jsonObject.getString("ciudad");
                            station.frequency = jsonObject.isNull("frecuencia") ? null : jsonObject.getString("frecuencia");
                            station.geoBlocked = jsonObject.getInt("geoblocked");
                            emisoraList.add(station);
                        }
                    }
                } catch (JSONException e) {
                    String message = e.getMessage();
                    // Both catch blocks reset emisoraList, so stations parsed before the bad entry
                    // are dropped and the stored table is left as it was.
                    Log.w("Utildata.class", "UtilData.jsonToStationList.JSONException.Exception:" + message + ".Data:" + data);
                    UtilData.postError(context, "UtilData.jsonToStationList.JSONException.Exception:", message + ".Data:" + data);
                    emisoraList = new ArrayList<>();
                } catch (UnsupportedEncodingException e) {
                    String message = e.getMessage();
                    Log.w("Utildata.class", "UtilData.jsonToStationList.UnsupportedEncodingException" + message);
                    UtilData.postError(context, "UtilData.jsonToStationList.UnsupportedEncodingException", message);
                    emisoraList = new ArrayList<>();
                }
            }
            // The table is replaced only when at least one station was parsed, so an empty or
            // failed body never clears the stored stations.
            if (emisoraList.size() > 0) {
                SQLiteDatabase database = databaseController.getWritableDatabase();
                synchronized (database) {
                    // The delete and each insert take the lock separately, with no transaction
                    // around them, so rows reappear one by one after the table is emptied.
                    database.delete("emisora", "1", null);
                }
                for (int i = 0; i < emisoraList.size(); i++) {
                    Station station = emisoraList.get(i);
                    SQLiteDatabase stationDatabase = databaseController.getWritableDatabase();
                    synchronized (stationDatabase) {
                        ContentValues values = new ContentValues();
                        values.put("id", Integer.valueOf(station.id));
                        values.put("nombre", station.name);
                        // URLs, including the optional url2 and url3, pass through
                        // UtilData.trimUrl before storage; name, frequency and city are stored as
                        // parsed.
                        values.put("url", UtilData.trimUrl(station.url));
                        values.put("imagen", station.getImageName());
                        values.put("geoblocked", Integer.valueOf(station.geoBlocked));
                        String url2 = station.url2;
                        if (url2 != null) {
                            values.put("url2", UtilData.trimUrl(url2));
                        }
                        String url3 = station.url3;
                        if (url3 != null) {
                            values.put("url3", UtilData.trimUrl(url3));
                        }
                        String frequency = station.frequency;
                        if (frequency != null) {
                            values.put("frecuencia", frequency);
                        }
                        String city = station.city;
                        if (city != null) {
                            values.put("ciudad", city);
                        }
                        // The parser above never assigns website, so www is written only if the
                        // Station already holds a value.
                        String website = station.website;
                        if (website != null) {
                            values.put("www", website);
                        }
                        stationDatabase.insert("emisora", null, values);
                    }
                    Log.i("DBController.class", LogUtil.newBuilder("Inserting").append(emisoraList.get(i).name).toString());
                }
            } else {
                //STATIONS NO UPDATE
                Log.i("DBController.class", "La lista de emisoras estaba vacía");
                // An empty list ends in onStationsError.
                resultado = 0;
            }


            // A non-empty list leads to onStationsUpdated. With isUpdating clear, neither callback
            // fires, although the table has been rewritten.
            if (resultado != 0) {
                if (databaseController.isUpdating) {
                    ((SplashActivity.SplashListener) databaseController.listener).onStationsUpdated();
                }
            } else if (databaseController.isUpdating) {
                ((SplashActivity.SplashListener) databaseController.listener).onStationsError();
            }

        } else {

            //No hubo problemas de conexión, pero no recibí un código
            //de éxito sino uno de error

            Log.w("HttpRequestOK.class", LogUtil.newBuilder("Invalid code in json.runGetEmisoras").append(response.d).toString());
            // The report appends d, the header set g and h as text after the label.
            UtilData.postError(client.context, "HttpRequestOK.class.runGetEmisoras: Invalid code in json", LogUtil.newBuilder("Code in json - ").append(response.d).append(response.g).append(response.h).toString());

            // Same handling as the failure callback: set isLoading, then report onStationsError
            // only while isUpdating is set.
            DatabaseController databaseController = ((FavoriteRequestHandler) client.dbListener).dbController;
            databaseController.isLoading = true;
            if (databaseController.isUpdating) {
                ((SplashActivity.SplashListener) databaseController.listener).onStationsError();
            }

        }
    }
}
