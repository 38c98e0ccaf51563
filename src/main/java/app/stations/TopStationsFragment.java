/*
 * Shows the top-stations ranking from the local database and plays a station on tap. The
 * TopStationsAdapter is built once from DatabaseController's favorite-station rows and kept in a
 * field. Later view recreations reuse it without querying again. A tap either refuses a
 * geo-blocked station outside the app's country with a toast, or plays it through the host
 * activity and reports the listen to the radio API.
 */
package app.stations;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.data.DatabaseController;
import app.network.callbacks.RadioApiClient;
import app.store.StationStore;
import app.ui.Toaster;

import com.radiofmapp.radyoturkiye.MainActivity;
import com.radiofmapp.radyoturkiye.R;
import com.radiofmapp.radyoturkiye.stations.StationFav;

import java.util.ArrayList;

public class TopStationsFragment extends Fragment {

    /**
     * Cached across view recreation; the tap handler reads its favorites list directly by
     * position.
     */
    public TopStationsAdapter topStationsAdapter;
    /**
     * Cast to MainActivity in the tap handler to start playback.
     */
    public StationHost mainActivity;
    /**
     * Provides the stored country used in the geo-block check.
     */
    public StationStore stationStore = new StationStore();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // Enables the fragment menu
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.top20emisoras_tab, container, false);
        ListView stationListView = rootView.findViewById(R.id.topemisorasListView);
        ProgressBar progressBar = rootView.findViewById(R.id.topemisoras_progress);

        // The database query runs only when no adapter exists yet; later views reattach the cached
        // one.
        if(topStationsAdapter == null) {
            DatabaseController dbController = DatabaseController.getInstance(getActivity().getApplicationContext());
            ArrayList<StationFav> stations = dbController.getFavoriteStations();
            // The activity itself is the adapter's context, which it uses for inflation, colours
            // and its own StationStore calls.
            topStationsAdapter = new TopStationsAdapter(getActivity(), R.id.topemisorasListView, stations);
            stationListView.setAdapter(topStationsAdapter);
            progressBar.setVisibility(View.GONE);
            stationListView.setVisibility(View.VISIBLE);
            // The rows are already in memory in the adapter, so the database is closed once it is
            // built.
            dbController.closeDatabase();
        } else {
            rootView.findViewById(R.id.topemisoras_progress).setVisibility(View.GONE);
            stationListView.setAdapter(topStationsAdapter);
            stationListView.setVisibility(View.VISIBLE);
        }

        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebinds the rows, so favorite icons and the current-station highlight are
                // redrawn from stored state after the tap.
                topStationsAdapter.notifyDataSetChanged();
                // Geo-blocked stations only play when the stored country matches the app's country
                if(topStationsAdapter.favorites.get(position).geoBlocked == 1 && !stationStore.getCountry(getContext()).trim().equals(getContext().getResources().getString(R.string.api_pais).trim())){
                    Log.d("Pais", stationStore.getCountry(getContext()) + "-" + getContext().getResources().getString(R.string.api_pais));
                    Toaster toaster = new Toaster(getContext());
                    toaster.show(getResources().getString(R.string.geoblocked_toast), Gravity.CENTER, Toast.LENGTH_LONG);
                } else {
                    // The StationFav row is passed straight to playStation, which takes it as a
                    // station.
                    StationFav entry = topStationsAdapter.favorites.get(position);
                    ((MainActivity) mainActivity).playStation(entry);

                    // Add onItemClick record to API
                    try {
                        RadioApiClient radioApiClient = new RadioApiClient(getActivity().getApplicationContext());
                        // Builds domain/version/pais/<country>/listen/<id>; for id 15 the path
                        // ends in /listen/15.
                        String urlRadioApi = getActivity().getApplicationContext().getResources().getString(R.string.api_domain) + "/" + getActivity().getApplicationContext().getResources().getString(R.string.api_version) + "/pais/" + getActivity().getApplicationContext().getResources().getString(R.string.api_pais) + "/listen/" + Integer.toString(topStationsAdapter.favorites.get(position).id);
                        radioApiClient.putListen(urlRadioApi);
                    } catch (Exception e) {
                        // Reporting errors are only logged, because playback has already been
                        // started above.
                        e.printStackTrace();
                        Log.e("Top20StationsFragment", String.valueOf(e.getMessage()));
                    }
                }
            }
        });
        return rootView;
    }
}
