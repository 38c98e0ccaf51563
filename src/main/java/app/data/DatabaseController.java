/*
 * Stores the cached station list and the user's favourites in a SQLite database managed through
 * SQLiteOpenHelper, reached through one process-wide instance. onCreate builds a station table, a
 * one-row table holding the server update time, a favourites table, and a view joining favourites
 * to stations. onUpgrade drops all four objects and rebuilds them. getStations and
 * getFavoriteStations read rows by column position into Station and StationFav objects, and
 * getLastUpdate parses the stored timestamp. The column order in the CREATE statements is
 * therefore part of what the read methods rely on.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.radiofmapp.radyoturkiye.stations.Station;
import com.radiofmapp.radyoturkiye.stations.StationFav;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DatabaseController extends SQLiteOpenHelper {

    /**
     * Shared instance, created lazily by getInstance; code that calls the constructor directly
     * gets a separate helper.
     */
    public static DatabaseController instance;

    // DATABASE NAME
    private static final String DATABASE_NAME = "2131623973.db";

    // TABLE NAME
    private static final String TABLE_EMISORA = "emisora";

    // STATIONS TABLE COLUMNS
    private static final String KEY_ID = "id";
    private static final String KEY_NOMBRE = "nombre";
    private static final String KEY_URL = "url";
    private static final String KEY_FRECUENCIA = "frecuencia";
    private static final String KEY_CIUDAD = "ciudad";
    private static final String KEY_WWW = "www";
    private static final String KEY_IMAGEN = "imagen";
    private static final String KEY_GEOBLOCKED = "geoblocked";
    private static final String KEY_URL2 = "url2";
    private static final String KEY_URL3 = "url3";

    // LAST UPDATE TABLE COLUMN
    private static final String KEY_UPDATE = "updated_at";

    // FAVORITE STATIONS TABLE COLUMN
    private static final String KEY_IDFAVORITEA = "idEmiFavorita";
    private static final String KEY_FAVORITA = "favorita";

    // TABLE NAMES
    private static final String TABLE_LAST_UPDATE = "last_update";
    private static final String TABLE_EMI_FAVORITA = "emi_favorita";
    private static final String TABLE_ALL_STATIONS = "topemisoras";

    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which wipes and
     * recreates every table and the view.
     */
    private static final int DATABASE_VERSION = 2;

    public DataListener listener = null;

    public boolean isLoading = false;
    public boolean isUpdating = false;

    public Context context = null;

    /**
     * Only records the context and logs the size of the database file in bytes. The database
     * itself opens on the first getReadableDatabase or getWritableDatabase call, and File.length
     * reports 0 while the file does not yet exist.
     */
    public DatabaseController(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;

        File databasePath = context.getDatabasePath(DATABASE_NAME);

        Log.i("DBController.class", "SIZE:"+databasePath.length());
    }

    /**
     * Synchronized so two threads cannot both see null and build two helpers. The application
     * context is stored instead of the caller's, so the long-lived singleton does not hold on to
     * an activity.
     */
    public static synchronized DatabaseController getInstance(Context context) {

        if (instance == null ) {

            instance = new DatabaseController(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // This column order fixes the indices getStations reads: id 0, nombre 1, url 2, imagen 3,
        // geoblocked 4, url2 5, url3 6, frecuencia 7, ciudad 8, www 9.
        String CREATE_EMISORA_TABLE = "CREATE TABLE " + TABLE_EMISORA + " ( "
                + KEY_ID + " INTEGER, "
                + KEY_NOMBRE + " TEXT , "
                + KEY_URL + " TEXT, "
                + KEY_IMAGEN + " TEXT ,"
                + KEY_GEOBLOCKED + " INTEGER, "
                + KEY_URL2 + " TEXT, "
                + KEY_URL3 + " TEXT, "
                + KEY_FRECUENCIA + " TEXT, "
                + KEY_CIUDAD + " TEXT, "
                + KEY_WWW + " TEXT)";

        db.execSQL(CREATE_EMISORA_TABLE);

        String CREATE_LAST_UPDATE_TABLE = "CREATE TABLE " + TABLE_LAST_UPDATE + " (" + KEY_UPDATE + " TEXT)";

        db.execSQL(CREATE_LAST_UPDATE_TABLE);

        // Seeds the single row with a very old timestamp, so getLastUpdate finds parsable text
        // from the start and returns a time in 1900 before any real update is stored.
        ContentValues fila = new ContentValues();
        fila.put(KEY_UPDATE, "1900-01-01 00:00:00");

        db.insert(TABLE_LAST_UPDATE, null, fila);

        String CREATE_EMI_FAVORITE_TABLE = "CREATE TABLE " + TABLE_EMI_FAVORITA + " ("
                + KEY_IDFAVORITEA + " INTEGER, "
                + KEY_FAVORITA + " INTEGER)";

        db.execSQL(CREATE_EMI_FAVORITE_TABLE);

        // An inner join: a favourite whose id has no matching station row never appears in
        // getFavoriteStations, and duplicate ids appear more than once. The view's columns are
        // idEmiFavorita 0, nombre 1, url 2, imagen 3, favorita 4, geoblocked 5, url2 6, url3 7,
        // frecuencia 8, ciudad 9, www 10. Because favorita sits at index 4, every column after it
        // is one place later than in the station table.
        String CREATE_TOP_STATIONS_VIEW = "CREATE VIEW " + TABLE_ALL_STATIONS + " AS select "
                +TABLE_EMI_FAVORITA + "." + KEY_IDFAVORITEA + " AS idEmiFavorita, "
                +TABLE_EMISORA + "." + KEY_NOMBRE + " AS nombre , "
                +TABLE_EMISORA + "." + KEY_URL + " AS url,"
                +TABLE_EMISORA + "." + KEY_IMAGEN + " AS imagen ,"
                +TABLE_EMI_FAVORITA + "." + KEY_FAVORITA + " AS favorita, "
                +TABLE_EMISORA + "." + KEY_GEOBLOCKED + " AS geoblocked, "
                +TABLE_EMISORA + "." + KEY_URL2 + " AS url2, "
                +TABLE_EMISORA + "." + KEY_URL3 + " AS url3, "
                +TABLE_EMISORA + "." + KEY_FRECUENCIA + " AS frecuencia, "
                +TABLE_EMISORA + "." + KEY_CIUDAD + " AS ciudad, "
                +TABLE_EMISORA + "." + KEY_WWW + " AS www "
                +"from (" + TABLE_EMI_FAVORITA + " join " + TABLE_EMISORA + ") "
                +"where (" + TABLE_EMI_FAVORITA + "." + KEY_IDFAVORITEA + " = " + TABLE_EMISORA + "." + KEY_ID + ")";

        db.execSQL(CREATE_TOP_STATIONS_VIEW);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every object is dropped, so stations, favourites and the update time are all lost on a
        // version change; onCreate then rebuilds them, including the seed row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMISORA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAST_UPDATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMI_FAVORITA);
        db.execSQL("DROP VIEW IF EXISTS " + TABLE_ALL_STATIONS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Returns the favorite stations read from the database as a list
     */
    public ArrayList<StationFav> getFavoriteStations() {

        // Maps each view row by position. The fourth constructor argument is always null here,
        // favorita from index 4 goes to the constructor, and geoblocked through www are read from
        // indices 5 to 10. An empty view yields an empty list.
        SQLiteDatabase database = getReadableDatabase();

        ArrayList<StationFav> stations = new ArrayList<StationFav>();

        String select_stations = "SELECT * FROM " + TABLE_ALL_STATIONS;
        Cursor cursor = database.rawQuery(select_stations, null);

        try {

            if (cursor.moveToFirst()) {

                do {

                    StationFav station = new StationFav(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            null,
                            cursor.getString(3),
                            cursor.getInt(4)
                    );

                    station.geoBlocked = cursor.getInt(5);
                    station.url2 = cursor.getString(6);
                    station.url3 = cursor.getString(7);
                    station.frequency = cursor.getString(8);
                    station.city = cursor.getString(9);
                    station.website = cursor.getString(10);

                    // Adding to list
                    stations.add(station);

                } while (cursor.moveToNext());
            }

        }
        finally {

            // Runs in finally, so the cursor is closed even when a getter throws partway through
            // the loop.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return stations;
    }

    /**
     * Close the database if it is open
     */
    public void closeDatabase(){

        SQLiteDatabase mDatabase = getWritableDatabase();

        if (mDatabase != null && mDatabase.isOpen()) {

            mDatabase.close();
        }

    }

    /**
     * The server's update time of the stored stations, read from last_update.
     */
    public Date getLastUpdate() {

        // Epoch fallback, returned when the table has no row or the stored text does not match the
        // pattern.
        Date lastUpdate = new Date(0);

        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + KEY_UPDATE + " FROM " + TABLE_LAST_UPDATE, null);

        try {

            if (cursor.moveToFirst()) {

                // The pattern matches the seeded text format, and Locale.US keeps digit parsing
                // independent of the device language. No time zone is set, so the text is read as
                // device-local time.
                lastUpdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(cursor.getString(0));
            }
        }
        catch (ParseException e) {

            Log.w("DBController.class", "DbController.getLastUpdate.ParseException" + e.getMessage());
        }
        finally {

            cursor.close();
        }

        return lastUpdate;
    }

    /**
     * Reads the station table by the column positions set in onCreate. The query has no ORDER BY,
     * so row order is whatever SQLite returns, and an empty table gives an empty list.
     */
    public ArrayList<Station> getStations() {

        SQLiteDatabase database = getReadableDatabase();

        ArrayList<Station> stations = new ArrayList<Station>();

        String select_stations = "SELECT * FROM " + TABLE_EMISORA;
        Cursor cursor = null;

        try {

            // The query runs inside try, so the finally block's null check covers a rawQuery that
            // throws before a cursor exists.
            cursor = database.rawQuery(select_stations, null);

            if (cursor.moveToFirst()) {

                do {

                    Station station = new Station(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            null,
                            cursor.getString(3)
                    );

                    station.geoBlocked = cursor.getInt(4);

                    station.url2 = cursor.getString(5);
                    station.url3 = cursor.getString(6);
                    station.frequency = cursor.getString(7);
                    station.city = cursor.getString(8);
                    station.website = cursor.getString(9);


                    stations.add(station);

                } while (cursor.moveToNext());

            }

        }
        finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return stations;
    }
}
