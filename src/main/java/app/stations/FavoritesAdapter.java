/*
 * Lists the user's favourite stations with a two-step delete. The first tap on a row's star marks
 * the station red and shows a cancel icon. A second tap removes it from stored favourites, reports
 * the removal to the server and drops the row. Selection lives in the selected list and not in the
 * recycled row views, so getView rebuilds each row's star state from it. Rows also show the logo,
 * the name, a place description or geo-block notice, and a highlight for the station that is
 * currently playing.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoritesAdapter extends ArrayAdapter<Station> {
    public StationStore stationStore;
    public Context context;
    /**
     * Stations marked red with a first star tap and awaiting a confirming second tap. The cancel
     * icon or a deletion removes them again.
     */
    public ArrayList<Station> selected = null;

    /**
     * Maps each station to its index in the list given to the constructor. getItemId returns these
     * indexes, which is what hasStableIds relies on.
     */
    public HashMap<Station, Integer> positions = new HashMap<Station, Integer>();

    public FavoritesAdapter(final Context context, final int textViewResourceId, final List<Station> objects) {
        super(context, textViewResourceId, objects);
        for (int i = 0; i < objects.size(); ++i) {
            // A duplicate station keeps the index of its last occurrence, because a later put
            // overwrites the earlier one.
            positions.put(objects.get(i), i);
        }
        this.stationStore = new StationStore();
        this.context = context;
        selected = new ArrayList<>();

    }

    @Override
    public long getItemId(int index) {
        // The bounds check uses the map size, and an index outside it gives -1. The id returned is
        // the station's original index, not its current position.
        if (index >= 0 && index < positions.size()) {
            Station item = getItem(index);
            return positions.get(item);
        } else {
            return -1;
        }
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @NonNull
    @Override
    public View getView(final int position, final View v, @NonNull final ViewGroup parent) {
        View row = v;

        final Station i = this.getItem(position);

        // A recycled row is reused as is, so every view below must be fully reset for the new
        // station.
        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.emi_rowlistview_fav, parent, false);
        }

        TextView nombre = (TextView) row.findViewById(R.id.TextViewEmisorasList);
        TextView ciudad2 = (TextView) row.findViewById(R.id.TextViewEmisorasListDescription);
        ImageView iemblema = (ImageView) row.findViewById(R.id.ImageEmisorasList);
        final ImageView fav = (ImageView) row.findViewById(R.id.ImageEmisorasFavList);
        final ImageView cancel = (ImageView) row.findViewById(R.id.ImageCancelDelete);

        // The logo URL is the API domain, "/images/stations/", the country code and the station's
        // image name. Picasso shows ic_drawer until the image loads.
        String imageUrl = this.context.getResources().getString(R.string.api_domain) + "/images/stations/" + this.context.getResources().getString(R.string.api_pais) + "/" + i.getImageName();
        RequestCreator requestCreator = Picasso.with(this.context).load(imageUrl);
        requestCreator.placeholder(R.drawable.ic_drawer);
        requestCreator.fit();
        requestCreator.centerInside();
        requestCreator.into(iemblema, null);
        Log.d("Picasso", this.context.getResources().getString(R.string.api_domain) + "/images/stations/" + this.context.getResources().getString(R.string.api_pais) + "/" + i.getImageName());


        // Comprobar si esta seleccionada
        boolean sel = false;
        // The red/grey state is derived again on every bind, because a recycled row may still
        // carry another station's tag and tint.
        if (selected.size() != 0) {
            for (int j = 0; j < selected.size(); j++) {
                if (selected.get(j).equals(i)) {
                    sel = true;
                    break;
                }
            }
        }

        if (sel) {
            fav.setTag("red");
            fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorDelete), PorterDuff.Mode.SRC_IN);
            cancel.setVisibility(View.VISIBLE);

        } else {
            fav.setTag("grey");
            fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary_alpha), PorterDuff.Mode.SRC_IN);
            cancel.setVisibility(View.GONE);
        }

        // Listener en img estrella
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view tag stores the state: "grey" means unmarked and "red" means marked for
                // deletion.
                if (v.getTag().toString().equalsIgnoreCase("grey")) {

                    v.setTag("red");
                    fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorDelete), PorterDuff.Mode.SRC_IN);
                    cancel.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary_alpha), PorterDuff.Mode.SRC_IN);
                    cancel.setVisibility(View.VISIBLE);
                    // The station is recorded in selected and the list is refreshed, so any row
                    // showing this station redraws as marked.
                    selected.add(i);

                    notifyDataSetChanged();
                }

                // Si se vuelve a presionar la emisora seleccionada
                else {
                    v.setTag("grey");
                    // The stored favourites are read, this station is removed by equals, and the
                    // list is saved back. A null list skips the local store.
                    List<Station> favorites = stationStore.getFavorites(context);
                    if (favorites != null) {
                        favorites.remove(i);
                        stationStore.saveFavorites(context, favorites);
                    }
                    selected.remove(i);
                    try {
                        // The server is told the favourite is now false. A failure is only logged,
                        // and the local removal below still goes ahead.
                        RadioApiClient radioApi = new RadioApiClient(context);
                        radioApi.putFavorita(context.getResources().getString(R.string.api_domain) + "/" + context.getResources().getString(R.string.api_version) + "/pais/" + context.getResources().getString(R.string.api_pais) + "/favorita/" + Integer.toString(i.id), false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("StationsFavAdapter", String.valueOf(ex.getMessage()));
                    }
                    // The row leaves the adapter and the positions map. Ids of the remaining
                    // stations keep their original values.
                    remove(i);
                    positions.remove(i);
                    notifyDataSetChanged();
                }
            }
        });


        // Listener en img cancel
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the first tap only: the station leaves selected and the star goes back to
                // grey, while the stored favourites stay unchanged.
                cancel.setVisibility(View.GONE);
                fav.setTag("grey");
                selected.remove(i);
                fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary_alpha), PorterDuff.Mode.SRC_IN);
                notifyDataSetChanged();
            }
        });

        // The row of the station whose id matches the stored current id gets the activated
        // background. Every other row is reset to the normal one.
        if (this.stationStore.getCurrentStationId(context) == i.id) {
            row.setBackgroundColor(ContextCompat.getColor(context, R.color.list_view_background_activated));
        } else {
            row.setBackgroundColor(ContextCompat.getColor(context, R.color.list_view_background_normal));
        }

        nombre.setText(i.name);


        // The description is "province, city" when both exist, otherwise whichever one exists. It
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

        // A geo-blocked station replaces the description with a notice and a block icon when the
        // stored country differs from this app's country code. Otherwise the icon is cleared,
        // because a recycled row may still show it.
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
}
