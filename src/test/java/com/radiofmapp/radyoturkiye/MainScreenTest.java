/*
 * Tests the main station list. Each test starts the app through startMain, acts on the list, the
 * search view, the rows or the menu, and then checks the adapter, the row texts, the player,
 * StationStore and the server's log. Changing the stored CountryCode to "de" puts geo-blocked
 * stations behind a notice and stops them from playing.
 */
package com.radiofmapp.radyoturkiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.store.StationStore;

import com.radiofmapp.radyoturkiye.stations.Station;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class MainScreenTest extends AppTestBase {

    /**
     * Reads the text of one view inside a row.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stationListShowsEveryStoredStationWithTheGeoBlockNoticeOutsideTheCountry() {
        MainActivity activity = startMain();
        ListView list = list(activity, R.id.emisorasListView);
        // All five stations stored by the splash appear in the list.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Kral FM", text(list.getChildAt(1), R.id.TextViewEmisorasList));
        // The row description shows the station's province.
        assertEquals("İstanbul", text(list.getChildAt(1), R.id.TextViewEmisorasListDescription));
        assertEquals("İstanbul", text(list.getChildAt(2), R.id.TextViewEmisorasListDescription));

        prefs("RadioFmApp").edit().putString("CountryCode", "de").commit();
        // The row texts are not refreshed when the preference changes, so the adapter is told to
        // rebind them.
        activity.stationsFragment.stationsAdapter.notifyDataSetChanged();
        settle(activity);
        // The notice replaces the description only on the third row; the second row still shows
        // its province, so the block applies to each station separately.
        assertEquals("Only available in Türkiye", text(list.getChildAt(2), R.id.TextViewEmisorasListDescription));
        assertEquals("İstanbul", text(list.getChildAt(1), R.id.TextViewEmisorasListDescription));
    }

    /**
     * Sets the query without submitting it. Filtering gives the adapter a new stations list, so
     * the method waits for the reference to change and then returns the row count.
     */
    public static int search(MainActivity activity, String query) {
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        List<Station> shown = activity.stationsFragment.stationsAdapter.stations;
        searchView.setQuery(query, false);
        StationApiServer.waitFor(() -> activity.stationsFragment.stationsAdapter.stations != shown, true);
        return list(activity, R.id.emisorasListView).getAdapter().getCount();
    }

    @Test
    public void searchMatchesNameCityAndProvinceIgnoringCaseAndAccents() {
        MainActivity activity = startMain();
        boolean[] invalidated = {false};
        // Records any invalidation, since the test requires that filtering never invalidates the
        // adapter.
        activity.stationsFragment.stationsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                invalidated[0] = true;
            }
        });
        // "SUPER" matches the one station whose name is spelt with ü, so case and accents are
        // ignored.
        assertEquals(1, search(activity, "SUPER"));
        assertEquals("Süper FM", activity.stationsFragment.stationsAdapter.stations.get(0).name);
        // The lowercase dotted "izmir" matches through the station's city.
        assertEquals(1, search(activity, "izmir"));
        assertEquals("Radyo Ege", activity.stationsFragment.stationsAdapter.stations.get(0).name);
        assertEquals(2, search(activity, "ankara"));
        // An empty query brings back all five stations.
        assertEquals(5, search(activity, ""));
        assertFalse(invalidated[0]);
    }

    @Test
    public void tapPlaysTheStationAndCountsTheListenUnlessGeoBlocked() {
        // ShadowMediaPlayer can only play a source it knows, so the stream is registered with the
        // longest possible duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stream.example.com/radyoege"), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        MainActivity activity = startMain();
        ListView list = list(activity, R.id.emisorasListView);
        // Tapping position 3 (station 4) starts playback, stores 4 as the current station, shows
        // its name as the subtitle, highlights the row, and logs the first listen.
        list.performItemClick(list.getChildAt(3), 3, 4);
        settle(activity);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(4, new StationStore().getCurrentStationId(activity));
        assertEquals("Radyo Ege", activity.getActionBar().getSubtitle());
        assertEquals(activity.getColor(R.color.list_view_background_activated), ((ColorDrawable) list.getChildAt(3).getBackground()).getColor());
        assertEquals("listen 4 count=1", server.line("listen 4"));

        activity.stopPlayback();
        // With the country set to "de", the third station is blocked, so the tap only shows a
        // toast and leaves the player null.
        prefs("RadioFmApp").edit().putString("CountryCode", "de").commit();
        list.performItemClick(list.getChildAt(2), 2, 3);
        settle(activity);
        assertEquals("This station can only be heard in its country.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void starAddsAndRemovesTheFavouriteInTheStoreAndOnTheServer() {
        MainActivity activity = startMain();
        ListView list = list(activity, R.id.emisorasListView);
        // One tap on the third row's star adds station 3 to the store and raises its server count
        // from 7 to 8.
        list.getChildAt(2).findViewById(R.id.ImageEmisorasFavList).performClick();
        List<Station> favorites = new StationStore().getFavorites(activity);
        assertEquals(1, favorites.size());
        assertEquals(3, favorites.get(0).id);
        assertEquals("favorita 3 true count=8", server.line("favorita 3 true"));

        // A second tap removes it right away and brings the count back to 7, without the cancel
        // step that the favourites screen has.
        list.getChildAt(2).findViewById(R.id.ImageEmisorasFavList).performClick();
        assertTrue(new StationStore().getFavorites(activity).isEmpty());
        assertEquals("favorita 3 false count=7", server.line("favorita 3 false"));
    }

    @Test
    public void topListShowsTheServersMostFavouritedStationsWithTheirCounts() {
        MainActivity activity = startMain();
        // The top list follows the server's favourite counts from highest to lowest.
        shadowOf(activity).clickMenuItem(R.id.action_top);
        settle(activity);
        ListView list = list(activity, R.id.topemisorasListView);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Kral FM", text(list.getChildAt(0), R.id.TopTextViewEmisorasList));
        // A count of 12500 is shown as "12K", while 300 is shown unchanged as "300".
        assertEquals("12K", text(list.getChildAt(0), R.id.TopemisorasNumFav));
        assertEquals("İstanbul", text(list.getChildAt(0), R.id.TopTextViewEmisorasListDescription));
        assertEquals("Radyo Ege", text(list.getChildAt(1), R.id.TopTextViewEmisorasList));
        assertEquals("300", text(list.getChildAt(1), R.id.TopemisorasNumFav));
    }
}
