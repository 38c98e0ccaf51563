/*
 * Shows the full station catalogue from the local database and plays a station on tap. The adapter
 * is built once from DatabaseController and kept in a field. Later view recreations reuse it
 * instead of querying again. A tap either shows a toast for a geo-blocked station outside the
 * app's country, or plays it through the host activity and reports the listen to the radio API.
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
import com.radiofmapp.radyoturkiye.stations.Station;

import java.util.ArrayList;

public class StationsFragment extends Fragment {

    /**
     * Kept across view recreation; its station list is indexed directly by tap position in the
     * click handler.
     */
    public StationsAdapter stationsAdapter;
    /**
     * Cast to MainActivity in the tap handler to start playback.
     */
    public StationHost mainActivity;
    /**
     * Supplies the stored country compared against api_pais for geo-blocking.
     */
    public StationStore stationStore = new StationStore();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // enables menu for fragment
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.emisoras_tab, container, false);
        ListView stationListView = rootView.findViewById(R.id.emisorasListView);
        ProgressBar progressBar = rootView.findViewById(R.id.emisoras_progress);

        // The database is read only the first time; a recreated view reattaches the cached adapter
        // and skips the query.
        if(stationsAdapter == null) {
            DatabaseController dbController = DatabaseController.getInstance(getActivity().getApplicationContext());
            // getStations returns the rows as an in-memory list, so the database can be closed
            // right after building the adapter.
            ArrayList<Station> stations = dbController.getStations();
            stationsAdapter = new StationsAdapter(getActivity().getApplicationContext(), R.id.emisorasListView, stations);
            stationListView.setAdapter(stationsAdapter);
            // Loading is synchronous, so the progress bar is hidden and the list shown in the same
            // pass.
            progressBar.setVisibility(View.GONE);
            stationListView.setVisibility(View.VISIBLE);
            dbController.closeDatabase();
        } else {
            // On reuse no loading happens, so the progress indicator is hidden straight away.
            rootView.findViewById(R.id.emisoras_progress).setVisibility(View.GONE);
            stationListView.setAdapter(stationsAdapter);
            stationListView.setVisibility(View.VISIBLE);
        }

        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Rebinds the rows, so any per-row styling that depends on stored state is
                // refreshed after the tap.
                stationsAdapter.notifyDataSetChanged();
                // Geo-blocked stations only play when the stored country matches the app's country
                if(stationsAdapter.stations.get(position).geoBlocked == 1 && !stationStore.getCountry(getContext()).trim().equals(getContext().getResources().getString(R.string.api_pais).trim())){
                    Log.d("Pais", stationStore.getCountry(getContext()) + "-" + getContext().getResources().getString(R.string.api_pais));
                    Toaster toaster = new Toaster(getContext());
                    toaster.show(getResources().getString(R.string.geoblocked_toast), Gravity.CENTER, Toast.LENGTH_LONG);
                } else {
                    // Playback is started before the listen report, so a reporting failure cannot
                    // block it.
                    Station station = stationsAdapter.stations.get(position);
                    ((MainActivity) mainActivity).playStation(station);

                    // Add onItemClick record to API
                    try {
                        RadioApiClient radioApiClient = new RadioApiClient(getActivity().getApplicationContext());
                        // Builds domain/version/pais/<country>/listen/<id>; a station with id 7
                        // gives a path ending /listen/7.
                        String urlRadioApi = getActivity().getApplicationContext().getResources().getString(R.string.api_domain) + "/" + getActivity().getApplicationContext().getResources().getString(R.string.api_version) + "/pais/" + getActivity().getApplicationContext().getResources().getString(R.string.api_pais) + "/listen/" + Integer.toString(stationsAdapter.stations.get(position).id);
                        radioApiClient.putListen(urlRadioApi);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("StationsFragment", String.valueOf(e.getMessage()));
                    }
                }
            }
        });
        return rootView;
    }
}
