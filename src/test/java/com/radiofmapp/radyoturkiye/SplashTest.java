/*
 * Tests the splash sync. useServer swaps the shared server for one whose data has been edited,
 * splash runs SplashActivity until it opens the next activity, and rows reads the resulting
 * database tables as text. Stations are downloaded only when the server reports a newer update
 * time. An active redirect shows its dialog and opens nothing else, and a missing server or bad
 * list still ends on MainActivity with the sync error toast. The last test calls the response
 * callbacks directly with built responses to check which error reaches the SplashListener.
 */
package com.radiofmapp.radyoturkiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.DatabaseController;
import app.data.FavoriteRequestHandler;
import app.data.StationRequestHandler;
import app.network.callbacks.EmisorasResponseHandler;
import app.network.callbacks.RadioApiClient;
import app.network.callbacks.TopStationsCallback;

import e.c0;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SplashTest extends AppTestBase {

    /**
     * The old server is stopped before the new one starts; the replacement is stored in the shared
     * field, so the class teardown stops it.
     */
    public static void useServer(StationApiServer.DataEdit edit) throws Exception {
        server.stop();
        server = StationApiServer.withData(edit);
    }

    /** The rows of a query, each as its columns joined by '|'. */
    public static List<String> rows(String sql) {
        SQLiteDatabase db = DatabaseController.getInstance(app()).getReadableDatabase();
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void firstStartStoresTheServersDataAndOpensMainActivity() throws Exception {
        // An empty edit starts a fresh server with the data unchanged.
        useServer(data -> { });
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        List<String> stations = rows("SELECT * FROM emisora ORDER BY id");
        assertEquals(5, stations.size());
        assertEquals("2|Kral FM|http://stream.example.com/kralfm|kralfm.png|0|http://stream2.example.com/kralfm"
                + "|http://stream3.example.com/kralfm|92.0|İstanbul|null", stations.get(1));
        assertEquals("3|Süper FM|http://stream.example.com/superfm|superfm.png|1|http://stream2.example.com/superfm"
                + "|null|90.6|İstanbul|null", stations.get(2));
        assertEquals("[2026-12-01 10:00:00]", rows("SELECT * FROM last_update").toString());
        // The favourite table is ordered by count from highest to lowest: 12500, 300, 40, 7, 0.
        assertEquals("[2|12500, 4|300, 1|40, 3|7, 5|0]", rows("SELECT * FROM emi_favorita").toString());
        // The country code is stored in lower case.
        assertEquals("tr", prefs("RadioFmApp").getString("CountryCode", null));
    }

    @Test
    public void stationsAreDownloadedOnlyWhenTheServersDateIsNewer() throws Exception {
        useServer(data -> { });
        splash();
        // The local edit survives a second splash because the server's update time has not
        // changed.
        DatabaseController.getInstance(app()).getWritableDatabase().execSQL("UPDATE emisora SET nombre = 'Kept' WHERE id = 1");
        splash();
        assertEquals("[Kept]", rows("SELECT nombre FROM emisora WHERE id = 1").toString());

        // A later update time together with a renamed station makes the splash download again,
        // replacing the name and the stored time.
        useServer(data -> {
            data.put("updated_at", "2026-12-15 08:30:00");
            data.getJSONArray("stations").getJSONObject(0).put("nombre", "Radyo Ankara 2");
        });
        splash();
        assertEquals("[Radyo Ankara 2]", rows("SELECT nombre FROM emisora WHERE id = 1").toString());
        assertEquals("[2026-12-15 08:30:00]", rows("SELECT * FROM last_update").toString());
    }

    @Test
    public void activeRedirectShowsItsNoticeAndOpensNothing() throws Exception {
        // The dialog's title comes from the redirect's "tittle" key, spelt that way in the data.
        useServer(data -> data.getJSONObject("redirect").put("active", true));
        Robolectric.buildActivity(SplashActivity.class).setup();
        StationApiServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        JSONObject redirect = StationApiServer.data().getJSONObject("redirect");
        assertEquals(redirect.getString("tittle"), shadowOf(dialog).getTitle().toString());
        assertEquals(redirect.getString("message"), shadowOf(dialog).getMessage().toString());
        // The pause and the idle give the splash time to start an activity; none is started.
        Thread.sleep(500);
        shadowOf(app().getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The positive button opens the redirect's url in a VIEW intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(app().getMainLooper()).idle();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(redirect.getString("url"), open.getDataString());
    }

    @Test
    public void withoutTheServerTheStartEndsOnMainActivityWithTheMessage() throws Exception {
        // With no server, the start still reaches MainActivity and shows sync_error.
        server.stop();
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app().getString(R.string.sync_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a 200 OkHttp response with a JSON body and wraps it in c0.
     */
    public static c0 ok(String body) {
        return new c0(new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build());
    }

    @Test
    public void anEmptyOrUnreadableListStillEndsTheStartWithTheMessage() throws Exception {
        // An empty station list is treated as a failed sync.
        useServer(data -> data.put("stations", new JSONArray()));
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals(app().getString(R.string.sync_error), ShadowToast.getTextOfLatestToast());

        // Each list arriving second, after the other request has finished.
        List<String> calls = new ArrayList<>();
        DatabaseController db = DatabaseController.getInstance(app());
        // Records each callback name in the order the callbacks are called.
        db.listener = new SplashActivity.SplashListener() {
            public void onLoadComplete() { calls.add("onLoadComplete"); }
            public void onLoadError() { calls.add("onLoadError"); }
            public void onStationsUpdated() { calls.add("onStationsUpdated"); }
            public void onStationsError() { calls.add("onStationsError"); }
        };
        RadioApiClient client = new RadioApiClient(app());
        client.progressListener = new StationRequestHandler(db);
        client.dbListener = new FavoriteRequestHandler(db);
        // The loading flags are set by hand before each call. With them, a 500 code on the top
        // list gives onLoadError, and an unreadable station body gives onStationsError, in that
        // order.
        db.isLoading = true;
        db.isUpdating = false;
        new TopStationsCallback(client).a(null, ok("{\"code\": 500}"));
        db.isLoading = false;
        new EmisorasResponseHandler(client).a(null, ok("unreadable"));
        assertEquals("[onLoadError, onStationsError]", calls.toString());
    }
}
