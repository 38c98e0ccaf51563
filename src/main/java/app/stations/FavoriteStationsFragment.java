/*
 * Lists the user's saved favorite stations in a DynamicListView and turns a tap on a row into
 * playback. onCreateView reads the favorites from StationStore and hands the list to the list view
 * and, when it is not null, to a FavoritesAdapter. On a tap, the handler may first show a one-time
 * drag-and-drop hint over the tapped row. It then either refuses a geo-blocked station with a
 * toast, or starts the station through the host activity and reports the listen to the radio API.
 * TopStationsAdapter reads and writes the same StationStore favorites.
 */
package app.stations;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.network.callbacks.RadioApiClient;
import app.store.StationStore;
import app.target.StationTarget;
import app.ui.Toaster;

import com.github.amlcurran.showcaseview.FadeInStartListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.radiofmapp.radyoturkiye.MainActivity;
import com.radiofmapp.radyoturkiye.R;
import com.radiofmapp.radyoturkiye.listview.DynamicListView;
import com.radiofmapp.radyoturkiye.stations.Station;

import java.util.List;

public class FavoriteStationsFragment extends Fragment {

    /**
     * Created only when StationStore returns a non-null favorites list; the tap handler reads
     * counts and rows from it.
     */
    public FavoritesAdapter favoritesAdapter;
    /**
     * The reorderable list; it gets the raw station list as well as the adapter.
     */
    public DynamicListView favoritesListView;

    /**
     * Host that the tap handler casts to MainActivity to start playback.
     */
    public StationHost mainActivity;

    /**
     * Source of both the favorites list and the stored country used for the geo-block check.
     */
    public StationStore stationStore = new StationStore();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // enables menu for fragment
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.emisorasfav_tab, container, false);
        // The same list object goes to both setStationList and the adapter, so both see one shared
        // list.
        favoritesListView = rootView.findViewById(R.id.emisorasfavListView);

        List<Station> stations = stationStore.getFavorites(getActivity().getApplicationContext());
        favoritesListView.setStationList(stations);
        if (stations != null) {
            favoritesAdapter = new FavoritesAdapter(getActivity().getApplicationContext(), R.layout.emi_rowlistview, stations);
            favoritesListView.setAdapter(favoritesAdapter);
        }

        favoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Show the drag-and-drop hint once, when there are at least two favorites
                if (favoritesAdapter.getCount() >= 2) {
                    SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("RadioFmApp", Context.MODE_PRIVATE);
                    // A missing "FirstRun" key counts as true, so the hint shows on the first
                    // qualifying tap and stops once the flag below is written as false.
                    if (sharedPreferences.contains("FirstRun") ? sharedPreferences.getBoolean("FirstRun", true) : true) {
                        Activity activity = getActivity();
                        ShowcaseView sv = new ShowcaseView(activity, false);
                        sv.setTarget(Target.NONE);
                        // The hint is attached directly to the activity's content root so it
                        // overlays the whole screen.
                        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                        int childCount = contentView.getChildCount();
                        sv.setContentTitle(getActivity().getApplicationContext().getResources().getString(R.string.draganddrop_title));
                        sv.setContentText(getActivity().getApplicationContext().getResources().getString(R.string.draganddrop_description));
                        // Points the showcase at the tapped row view, so the highlight sits on the
                        // row the user touched.
                        ShowcaseView.setShowcase(sv, new StationTarget(getActivity().getApplicationContext().getResources(), view));
                        ShowcaseView.setHideOnTouch(sv, true);
                        // Adding at index childCount places the hint after every existing child,
                        // so it is drawn on top of them.
                        contentView.addView(sv, childCount);
                        // The library's own shot store can also suppress the hint; in that case
                        // the view is added but hidden.
                        if (!sv.shotStateStore.hasShot()) {
                            // Before the view is laid out its measured size is zero, so the target
                            // is only marked once real dimensions exist.
                            if (sv.getMeasuredHeight() > 0 && sv.getMeasuredWidth() > 0) {
                                sv.markTarget();
                            }
                            sv.animationFactory.fadeInView(sv, sv.fadeInMillis, new FadeInStartListener(sv));
                        } else {
                            sv.setVisibility(View.GONE);
                        }
                        // Writing false makes the check above fail on every later tap, so the hint
                        // appears at most once; apply saves asynchronously.
                        SharedPreferences.Editor editor = getActivity().getApplicationContext().getSharedPreferences("RadioFmApp", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("FirstRun", false);
                        editor.apply();
                    }
                }
                // Asks the list to rebind its rows, so row styling that depends on stored state is
                // refreshed after the tap.
                favoritesAdapter.notifyDataSetChanged();
                // Geo-blocked stations only play when the stored country matches the app's country
                if(favoritesAdapter.getItem(position).geoBlocked == 1 && !stationStore.getCountry(getContext()).trim().equals(getContext().getResources().getString(R.string.api_pais).trim())){
                    Log.d("Pais", stationStore.getCountry(getContext()) + "-" + getContext().getResources().getString(R.string.api_pais));
                    Toaster toaster = new Toaster(getContext());
                    toaster.show(getResources().getString(R.string.geoblocked_toast), Gravity.CENTER, Toast.LENGTH_LONG);
                } else {
                    // Playback starts before the listen report, so a failure while reporting
                    // cannot stop the station.
                    Station station = favoritesAdapter.getItem(position);
                    ((MainActivity) mainActivity).playStation(station);

                    // Add onItemClick record to API
                    try {
                        RadioApiClient radioApiClient = new RadioApiClient(getActivity().getApplicationContext());
                        // Builds domain/version/pais/<country>/listen/<id>; for a station with id
                        // 42 the path ends in /listen/42.
                        String urlRadioApi = getActivity().getApplicationContext().getResources().getString(R.string.api_domain) + "/" + getActivity().getApplicationContext().getResources().getString(R.string.api_version) + "/pais/" + getActivity().getApplicationContext().getResources().getString(R.string.api_pais) + "/listen/" + Integer.toString(favoritesAdapter.getItem(position).id);
                        radioApiClient.putListen(urlRadioApi);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("StationsFavFragment", String.valueOf(e.getMessage()));
                    }
                }
            }
        });
        return rootView;
    }
}
