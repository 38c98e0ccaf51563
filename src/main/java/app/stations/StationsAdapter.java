/*
 * Backs the station list with search and favourite toggling. The adapter reads every position from
 * its own stations field instead of ArrayAdapter's storage. StationFilter can therefore swap in a
 * narrowed list by assigning that field. On its first run the filter records the full list in
 * filteredStations and always searches that copy, so each query starts from every station. Star
 * taps add or remove a favourite in StationStore and report the change to the server. Each bind
 * reads the stored favourites again.
 */
package app.stations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.network.callbacks.RadioApiClient;
import app.store.StationStore;

import com.radiofmapp.radyoturkiye.R;
import com.radiofmapp.radyoturkiye.stations.Station;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class StationsAdapter extends ArrayAdapter implements Filterable {
    /**
     * The full, unfiltered list, captured on the first filtering run and used as the source for
     * every later query.
     */
    public ArrayList<Station> filteredStations;
    /**
     * The list currently shown. publishResults replaces it with the filter's result.
     */
    public ArrayList<Station> stations;
    public StationStore stationStore;


    public StationsAdapter(final Context context, final int textViewResourceId, final ArrayList<Station> objects) {
        super(context, textViewResourceId, objects);
        this.stations = objects;
        this.stationStore = new StationStore();
    }

    /**
     * getCount, getItem and getItemId all read the stations field, so a filter result becomes
     * visible just by replacing that field.
     */
    @Override
    public int getCount() {
        return this.stations.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Each call returns a new filter, but all state it uses lives in this adapter's fields.
        return new StationFilter(this);
    }

    @Override
    public Object getItem(final int position) {
        return this.stations.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are the stations' own ids and not their positions.
        return this.stations.get(position).id;
    }


    @Override
    public View getView(final int position, final View v, final ViewGroup parent) {
        View row = v;

        final Station i = this.stations.get(position);

        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.emi_rowlistview, parent, false);
        }

        TextView nombre = (TextView) row.findViewById(R.id.TextViewEmisorasList);
        TextView ciudad2 = (TextView) row.findViewById(R.id.TextViewEmisorasListDescription);
        ImageView iemblema = (ImageView) row.findViewById(R.id.ImageEmisorasList);
        final ImageView fav = (ImageView) row.findViewById(R.id.ImageEmisorasFavList);

        String imageUrl = this.getContext().getResources().getString(R.string.api_domain) + "/images/stations/" + this.getContext().getResources().getString(R.string.api_pais) + "/" + i.getImageName();
        RequestCreator requestCreator = Picasso.with(this.getContext()).load(imageUrl);
        requestCreator.placeholder(R.drawable.ic_drawer);
        requestCreator.fit();
        requestCreator.centerInside();
        requestCreator.into(iemblema, null);
        Log.i("Picasso", this.getContext().getResources().getString(R.string.api_domain) + "/images/stations/" + this.getContext().getResources().getString(R.string.api_pais) + "/" + i.getImageName());


        // Comprobar si esta en favoritos
        List<Station> favoritas = this.stationStore.getFavorites(this.getContext());
        boolean favorita = false;
        if (favoritas != null) {
            for (Station s : favoritas) {
                if (s.equals(i)) {
                    favorita = true;
                    break;
                }
            }
        }

        if (favorita) {
            fav.setImageResource(R.drawable.ic_action_favorite_ok);
            fav.setTag("red");
            fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.list_view_favorite_ok), PorterDuff.Mode.SRC_IN);
        } else {
            fav.setImageResource(R.drawable.ic_action_favorite);
            fav.setTag("grey");
            fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary_alpha), PorterDuff.Mode.SRC_IN);
        }

        // Listener en img estrella
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A grey tag means not a favourite: the station is saved locally, the star turns
                // to the filled icon, and the server is told true. A server failure is only
                // logged.
                if (v.getTag().toString().equalsIgnoreCase("grey")) {
                    stationStore.addFavorite(getContext(), i);
                    v.setTag("red");
                    fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.list_view_favorite_ok), PorterDuff.Mode.SRC_IN);
                    fav.setImageResource(R.drawable.ic_action_favorite_ok);
                    try {
                        RadioApiClient radioApi = new RadioApiClient(getContext());
                        radioApi.putFavorita(getContext().getResources().getString(R.string.api_domain) + "/" + getContext().getResources().getString(R.string.api_version) + "/pais/" + getContext().getResources().getString(R.string.api_pais) + "/favorita/" + Integer.toString(i.id), true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("StationsAdapter", String.valueOf(ex.getMessage()));
                    }
                } else {
                    Context context = getContext();
                    // Removing works the same way as in FavoritesAdapter: the stored list loses
                    // the station by equals and is saved, with a null list skipped. The server is
                    // then told false, but the row stays in this list.
                    List<Station> favorites = stationStore.getFavorites(context);
                    if (favorites != null) {
                        favorites.remove(i);
                        stationStore.saveFavorites(context, favorites);
                    }
                    v.setTag("grey");
                    fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary_alpha), PorterDuff.Mode.SRC_IN);
                    fav.setImageResource(R.drawable.ic_action_favorite);
                    try {
                        RadioApiClient radioApi = new RadioApiClient(getContext());
                        radioApi.putFavorita(getContext().getResources().getString(R.string.api_domain) + "/" + getContext().getResources().getString(R.string.api_version) + "/pais/" + getContext().getResources().getString(R.string.api_pais) + "/favorita/" + Integer.toString(i.id), false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("StationsAdapter", String.valueOf(ex.getMessage()));
                    }
                }
            }
        });

        // The current station gets a solid activated colour. Other rows get the selector drawable,
        // so they keep pressed-state feedback.
        if (stationStore.getCurrentStationId(this.getContext()) ==
                i.id) {
            Log.i("StationsAdapter", "sharedPreference.getCurrentStationId." + i.id);
            row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_view_background_activated));
        } else {
            row.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.list_view_selector));
        }

        nombre.setText(i.name);

        // The description is "province, city" when both exist, otherwise the one that exists. It
        // is hidden when both are null.
        if (i.province != null && i.city != null) {
            ciudad2.setVisibility(View.VISIBLE);
            ciudad2.setText(i.province +", "+ i.city);
        } else if (i.province == null && i.city != null) {
            ciudad2.setVisibility(View.VISIBLE);
            ciudad2.setText(i.city);
        } else if (i.province != null && i.city == null) {
            ciudad2.setVisibility(View.VISIBLE);
            ciudad2.setText(i.province);
        } else {
            ciudad2.setVisibility(View.GONE);
        }

        // The geo-block notice and icon appear only when the stored country differs from this
        // app's country code. Otherwise the icon is cleared on the reused row.
        if (i.geoBlocked == 1 && !this.stationStore.getCountry(getContext()).trim().equals(this.getContext().getResources().getString(R.string.api_pais).trim())) {
            Resources resources = getContext().getResources();
            ciudad2.setText(resources.getString(R.string.geoblocked_desc, resources.getString(R.string.pais_name)));
            ciudad2.setVisibility(View.VISIBLE);
            ciudad2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_block), null, null, null);
        } else {
            ciudad2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        return row;
    }


    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex deletes
     * the marks. For example, "Café" becomes "Cafe", so a search for "cafe" matches.
     */
    public static String removeAccents(String str) {
        return java.text.Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public class StationFilter extends Filter {
        public final StationsAdapter adapter;

        public StationFilter(StationsAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults res = new FilterResults();
            ArrayList<Station> filtered = new ArrayList<>();

            // The first run stores the displayed list as the full list. Later runs search that
            // copy and not the narrowed stations, so typing a different query can widen the
            // results again.
            if (adapter.filteredStations == null)
                adapter.filteredStations = stations;

            // For a null constraint, values and count are left at their FilterResults defaults.
            if (constraint != null) {
                if (adapter.filteredStations != null && adapter.filteredStations.size() > 0) {

                    for (final Station s : adapter.filteredStations) {

                        // A station matches if its name, city or province contains the query,
                        // after lower-casing and accent removal. The else-if chain adds each
                        // station at most once, even when several fields match.
                        if (s.name != null && s.name.length() > 0//station name
                                && removeAccents(s.name.toLowerCase()).contains(removeAccents(constraint.toString()
                                .toLowerCase()))) {
                            filtered.add(s);
                        } else if (s.city != null && s.city.length() > 0//station city
                                && removeAccents(s.city.toLowerCase()).contains(removeAccents(constraint.toString()
                                .toLowerCase()))) {
                            filtered.add(s);
                        } else if (s.province != null && s.province.length() > 0//province
                                && removeAccents(s.province.toLowerCase()).contains(removeAccents(constraint.toString()
                                .toLowerCase()))) {
                            filtered.add(s);
                        }
                    }
                }

                res.values = filtered;
                res.count = filtered.size();
            }

            return res;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list is swapped for the result. The filter replaces this field but
            // never changes filteredStations.
            adapter.stations = (ArrayList<Station>) results.values;

            // A result with matches refreshes the rows; an empty result invalidates the data set
            // instead.
            if (results.count > 0)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyDataSetInvalidated();
        }
    }
}
