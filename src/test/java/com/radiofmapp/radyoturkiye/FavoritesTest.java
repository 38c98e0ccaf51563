/*
 * Tests the favourites screen. favoritesScreen starts the app, saves stored positions 0, 1 and 3
 * (ids 1, 2 and 4) as favourites through StationStore, and opens that screen. Each test then acts
 * on the rows and checks the row views, the stored favourites and the server's log. Removing with
 * the star takes two taps, with a cancel step between them. Dragging a row reorders both the
 * screen and the store, and a tap on an item shows the showcase hint only once.
 */
package com.radiofmapp.radyoturkiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.data.DatabaseController;
import app.store.StationStore;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.radiofmapp.radyoturkiye.stations.Station;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FavoritesTest extends AppTestBase {

    /** The app started with stations 1, 2 and 4 as favourites, on the favourites screen. */
    public static MainActivity favoritesScreen() {
        MainActivity activity = startMain();
        List<Station> stations = DatabaseController.getInstance(app()).getStations();
        // The favourites are saved before the menu switch so that the screen loads them when it
        // opens.
        new StationStore().saveFavorites(app(), new ArrayList<>(List.of(stations.get(0), stations.get(1), stations.get(3))));
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        settle(activity);
        return activity;
    }

    /**
     * The stations are reduced to their ids so that order can be compared.
     */
    public static List<Integer> ids(List<Station> stations) {
        List<Integer> ids = new ArrayList<>();
        for (Station station : stations) {
            ids.add(station.id);
        }
        return ids;
    }

    @Test
    public void starMarksCancelUnmarksAndASecondTapRemoves() {
        MainActivity activity = favoritesScreen();
        ListView list = list(activity, R.id.emisorasfavListView);
        View star = list.getChildAt(0).findViewById(R.id.ImageEmisorasFavList);
        // The first tap only marks the row: the star is tagged "red", the cancel icon appears, and
        // the row stays in the list.
        star.performClick();
        settle(activity);
        assertEquals("red", list.getChildAt(0).findViewById(R.id.ImageEmisorasFavList).getTag());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ImageCancelDelete).getVisibility());

        // Cancel sets the star back to "grey", hides the icon, and keeps all three rows.
        list.getChildAt(0).findViewById(R.id.ImageCancelDelete).performClick();
        settle(activity);
        assertEquals("grey", list.getChildAt(0).findViewById(R.id.ImageEmisorasFavList).getTag());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ImageCancelDelete).getVisibility());
        assertEquals(3, list.getAdapter().getCount());

        // Two taps remove station 1. The store keeps the others in order, and the server's
        // favourite count for station 1 drops from 40 to 39.
        list.getChildAt(0).findViewById(R.id.ImageEmisorasFavList).performClick();
        settle(activity);
        list.getChildAt(0).findViewById(R.id.ImageEmisorasFavList).performClick();
        settle(activity);
        assertEquals(List.of(2, 4), ids(new StationStore().getFavorites(app())));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("favorita 1 false count=39", server.line("favorita 1"));
    }

    @Test
    public void draggingARowOverAnotherSwapsThem() {
        MainActivity activity = favoritesScreen();
        ListView list = list(activity, R.id.emisorasfavListView);
        // A long click starts dragging row 0, and the move and release at the vertical middle of
        // row 1 drop it there, so the order 1, 2, 4 becomes 2, 1, 4.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        View target = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, target.getTop() + target.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, target.getTop() + target.getHeight() / 2f, 0));
        settle(activity);
        assertEquals(List.of(2, 1, 4), ids(activity.favoriteStationsFragment.favoritesListView.stationList));
        assertEquals("Kral FM", MainScreenTest.text(list.getChildAt(0), R.id.TextViewEmisorasList));
        // The new order is also written to the store.
        assertEquals(List.of(2, 1, 4), ids(new StationStore().getFavorites(app())));

        // Leaving the screen and coming back rebuilds it, and the dragged order is still there.
        shadowOf(activity).clickMenuItem(R.id.action_stations);
        settle(activity);
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        settle(activity);
        list = list(activity, R.id.emisorasfavListView);
        assertEquals("Kral FM", MainScreenTest.text(list.getChildAt(0), R.id.TextViewEmisorasList));
        assertEquals(List.of(2, 1, 4), ids(activity.favoriteStationsFragment.favoritesListView.stationList));
        // The third row is now station 4; removing it leaves 2, 1, which shows that removal
        // follows the reordered positions.
        list.getChildAt(2).findViewById(R.id.ImageEmisorasFavList).performClick();
        settle(activity);
        list.getChildAt(2).findViewById(R.id.ImageEmisorasFavList).performClick();
        settle(activity);
        assertEquals(List.of(2, 1), ids(new StationStore().getFavorites(app())));
    }

    /**
     * Counts the ShowcaseView children of the content view, where each hint is attached.
     */
    public static int hints(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int hints = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShowcaseView) {
                hints++;
            }
        }
        return hints;
    }

    @Test
    public void dragHintShowsOnTheFirstTapOnly() {
        MainActivity activity = favoritesScreen();
        ListView list = list(activity, R.id.emisorasfavListView);
        // Tapping the second row selects station 2, shows one hint, and sets FirstRun to false.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        settle(activity);
        assertEquals(1, hints(activity));
        assertEquals(2, new StationStore().getCurrentStationId(app()));
        assertFalse(prefs("RadioFmApp").getBoolean("FirstRun", true));

        // A later tap selects station 1 and logs its listen, but adds no second hint.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        settle(activity);
        assertEquals(1, hints(activity));
        assertEquals(1, new StationStore().getCurrentStationId(app()));
        assertTrue(server.line("listen 1").startsWith("listen 1 count="));
    }
}
