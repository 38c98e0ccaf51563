/*
 * Stores the favourite stations as one JSON array string under Favorite_Stations in private
 * preferences, and reads the current station id and the country code from the same file.
 * getFavorites parses the array back into Station objects, and saveFavorites rewrites the whole
 * array. addFavorite chains the two, so each added station re-reads and re-writes every favourite.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.radiofmapp.radyoturkiye.stations.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the user's station data in the RadioFmApp preferences: the favourites (in their
 * order), the station that plays and the country code.
 */
public class StationStore {

    public static final String PREFS_NAME = "RadioFmApp";
    public static final String FAVORITES = "Favorite_Stations";

    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored favourites, or null while none were ever saved.
     */
    public ArrayList<Station> getFavorites(Context context) {
        // A null default tells a key that was never written apart from a saved empty list, which
        // parses to an empty ArrayList instead.
        String json = prefs(context).getString(FAVORITES, null);
        if (json == null) {
            return null;
        }
        ArrayList<Station> favorites = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Only id is required: getInt throws when it is missing. Every other text field
                // falls back to null, matching saveFavorites, where putting a null value leaves
                // the key out.
                Station station = new Station(item.getInt("id"), item.optString("name", null),
                        item.optString("url", null), item.optString("province", null), item.optString("image", null));
                station.city = item.optString("city", null);
                station.frequency = item.optString("frequency", null);
                station.website = item.optString("website", null);
                station.url2 = item.optString("url2", null);
                station.url3 = item.optString("url3", null);
                // optInt gives 0 when geoBlocked is absent.
                station.geoBlocked = item.optInt("geoBlocked");
                favorites.add(station);
            }
        } catch (JSONException e) {
            // One malformed entry discards the whole list, so callers see the same null as when
            // nothing was ever saved.
            return null;
        }
        return favorites;
    }

    public void saveFavorites(Context context, List<Station> favorites) {
        JSONArray array = new JSONArray();
        try {
            for (Station station : favorites) {
                array.put(new JSONObject()
                        .put("id", station.id)
                        .put("name", station.name)
                        .put("url", station.url)
                        .put("province", station.province)
                        .put("image", station.image)
                        .put("city", station.city)
                        .put("frequency", station.frequency)
                        .put("website", station.website)
                        .put("url2", station.url2)
                        .put("url3", station.url3)
                        .put("geoBlocked", station.geoBlocked));
            }
        } catch (JSONException e) {
            // Failing to build the array throws here, before the old stored list is touched, so a
            // partial list is never written.
            throw new IllegalStateException(e);
        }
        // apply writes to disk in the background, but later reads through these preferences see
        // the new string at once.
        prefs(context).edit().putString(FAVORITES, array.toString()).apply();
    }

    public void addFavorite(Context context, Station station) {
        List<Station> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // contains uses Station.equals, so a station whose id is already stored is not added
        // twice. The list is still saved either way.
        if (!favorites.contains(station)) {
            favorites.add(station);
        }
        saveFavorites(context, favorites);
    }

    /** The id of the station that plays, or -1. */
    public int getCurrentStationId(Context context) {
        // The key that MainActivity.playStation writes in the same RadioFmApp file.
        return prefs(context).getInt("Current_Station_Id", -1);
    }

    /** The user's country code as CountryCodeCallback stored it, or "". */
    public String getCountry(Context context) {
        return prefs(context).getString("CountryCode", "");
    }
}
