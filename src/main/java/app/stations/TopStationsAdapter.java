/*
 * Binds the ranked top-stations rows: logo, name, location, favorite count and a heart toggle.
 * Each bind reads StationStore to decide whether the row is already a favorite. It reads the
 * "RadioFmApp" preferences to highlight the station whose id is stored as current. Tapping the
 * heart adds or removes the station in StationStore and reports the new state to the radio API.
 * The heart's view tag carries the current state between bind and click.
 */
package app.stations;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.network.callbacks.RadioApiClient;
import app.store.StationStore;


import com.radiofmapp.radyoturkiye.R;
import com.radiofmapp.radyoturkiye.stations.Station;
import com.radiofmapp.radyoturkiye.stations.StationFav;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class TopStationsAdapter extends ArrayAdapter {

    /**
     * Holds the favorites list and stored country; the same store is used by the favorites screen.
     */
    public StationStore stationStore;
    /**
     * The adapter's own view of the data; count, items and ids all come from this list rather than
     * from ArrayAdapter's storage.
     */
    public ArrayList<StationFav> favorites;

    /**
     * Keeps a reference to the caller's list, so changes made to that list show up after
     * notifyDataSetChanged.
     */
    public TopStationsAdapter(Context context, int textViewResourceId, ArrayList<StationFav> objects) {
        super(context, textViewResourceId, objects);
        this.favorites = objects;
        this.stationStore = new StationStore();
    }

    @Override
    public int getCount() {
        return this.favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return this.favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the station ids, so list ids match the ids used in API paths.
        return this.favorites.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as final so the heart's click handler acts on the station this row was bound
        // to.
        final StationFav favorite = this.favorites.get(position);
        Context context = this.getContext();

        // Recycled rows are reused, so every field below is set on each bind to overwrite the
        // previous station's values.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.top20_rowlistview, parent, false);
        }

        final TextView textEmisoras = convertView.findViewById(R.id.TopTextViewEmisorasList);
        TextView textEmisorasDesc = convertView.findViewById(R.id.TopTextViewEmisorasListDescription);
        ImageView img = convertView.findViewById(R.id.TopImageEmisorasList);

        // Builds domain/images/stations/<country>/<imageName>; an image named logo.png under
        // country code xx gives .../images/stations/xx/logo.png.
        String urlLogo = context.getResources().getString(R.string.api_domain) + "/images/stations/" + context.getResources().getString(R.string.api_pais) + "/" + favorite.getImageName();

        // Shows a placeholder while loading; fit and centerInside scale the logo to the ImageView
        // bounds without cropping.
        RequestCreator requestCreator = Picasso.with(context).load(urlLogo);
        requestCreator.placeholder(R.drawable.ic_drawer);
        requestCreator.fit();
        requestCreator.centerInside();
        requestCreator.into(img, null);
        Log.i("Picasso", context.getResources().getString(R.string.api_domain) + "/images/stations/" + context.getResources().getString(R.string.api_pais) + "/" + favorite.getImageName());
        final ImageView imgFav  = convertView.findViewById(R.id.ImageEmisorasFavList);

        boolean isFav = false;
        // The favorites are read from the store on each row bind. Membership uses Station.equals
        // against this StationFav, so the match rule lives in that equals.
        List<Station> stations = stationStore.getFavorites(getContext());
        if (stations != null) {
            for (Station station : stations) {
                if (station.equals(favorite)) {
                    isFav = true;
                    break;
                }
            }
        }
        if (isFav) {
            imgFav.setImageResource(R.drawable.ic_action_favorite_ok);
            // The tag "red" or "grey" records the heart state; the click handler reads it to
            // choose add or remove, so tag, icon and tint are always set together.
            imgFav.setTag("red");
            imgFav.setColorFilter(ContextCompat.getColor(context, R.color.list_view_favorite_ok), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            imgFav.setImageResource(R.drawable.ic_action_favorite);
            imgFav.setTag("grey");
            imgFav.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary_alpha), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        imgFav.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The tag was set at bind time or by a previous click, so each tap flips between
                // the two states.
                String color = v.getTag().toString();
                Context mContext = getContext();
                boolean isFavorita;
                if (color.equalsIgnoreCase("grey")) {
                    // Grey means not yet a favorite, so this tap adds it locally and then reports
                    // true to the API.
                    stationStore.addFavorite(getContext(), favorite);
                    v.setTag("red");

                    // Update image imgFav color
                    imgFav.setColorFilter(ContextCompat.getColor(mContext, R.color.list_view_favorite_ok), PorterDuff.Mode.SRC_IN);
                    imgFav.setImageResource(R.drawable.ic_action_favorite_ok);
                    isFavorita = true;

                    try {
                        RadioApiClient radioApiClient = new RadioApiClient(mContext);
                        // Builds domain/version/pais/<country>/favorita/<id>; the add and remove
                        // branches send the same path with a different flag.
                        String urlRadioApi = mContext.getResources().getString(R.string.api_domain) + "/" + mContext.getResources().getString(R.string.api_version) + "/pais/" + mContext.getResources().getString(R.string.api_pais) + "/favorita/" + Integer.toString(favorite.id);
                        radioApiClient.putFavorita(urlRadioApi, isFavorita);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Top20StationsAdapter", String.valueOf(e.getMessage()));
                    }
                } else {
                    Context ctx = getContext();
                    // Removal loads the list, drops the station by equality and saves it back;
                    // with no stored list nothing is saved, but the icon still turns grey.
                    List<Station> favs = stationStore.getFavorites(ctx);
                    if (favs != null) {
                        favs.remove(favorite);
                        stationStore.saveFavorites(ctx, favs);
                    }
                    v.setTag("grey");

                    // Update image imgFav color
                    imgFav.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary_alpha), PorterDuff.Mode.SRC_IN);
                    imgFav.setImageResource(R.drawable.ic_action_favorite);
                    isFavorita = false;

                    try {
                        RadioApiClient radioApiClient = new RadioApiClient(mContext);
                        String urlRadioApi = mContext.getResources().getString(R.string.api_domain) + "/" + mContext.getResources().getString(R.string.api_version) + "/pais/" + mContext.getResources().getString(R.string.api_pais) + "/favorita/" + Integer.toString(favorite.id);
                        radioApiClient.putFavorita(urlRadioApi, isFavorita);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Top20StationsAdapter", String.valueOf(e.getMessage()));
                    }
                }
            }
        });

        TextView txtNumFav = convertView.findViewById(R.id.TopemisorasNumFav);

        // Counts above 9999 are shown in thousands with integer division, so 12345 shows as "12K"
        // and 10000 as "10K", while 9999 stays "9999".
        if (favorite.favoriteCount > 9999) {
            txtNumFav.setText(Integer.toString(favorite.favoriteCount / 1000).concat("K"));
        } else {
            txtNumFav.setText(Integer.toString(favorite.favoriteCount));
        }

        // Update background color lsitview
        SharedPreferences sharedPreferences = context.getSharedPreferences("RadioFmApp", Context.MODE_PRIVATE);
        int station_id;
        // With no stored current id, -1 is used; it serves as the no-match value, so no row is
        // highlighted in that case.
        if (sharedPreferences.contains("Current_Station_Id")) {
            station_id = sharedPreferences.getInt("Current_Station_Id", -1);
        } else {
            station_id = -1;
        }
        // Both colours are set explicitly so a recycled row does not keep the highlight of the
        // station it showed before.
        if (station_id == favorite.id) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_view_background_activated));
        } else convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_view_background_normal));
        // Fill TextView with the value you have in data source
        textEmisoras.setText(favorite.name);
        // Province and city give "Province, City", either one alone is shown by itself, and with
        // neither the line is hidden.
        if (favorite.province != null && favorite.city != null) {
            textEmisorasDesc.setVisibility(View.VISIBLE);
            textEmisorasDesc.setText(favorite.province + ", " + favorite.city);
        } else if (favorite.province == null && favorite.city != null) {
            textEmisorasDesc.setVisibility(View.VISIBLE);
            textEmisorasDesc.setText(favorite.city);
        } else if (favorite.province != null && favorite.city == null) {
            textEmisorasDesc.setVisibility(View.VISIBLE);
            textEmisorasDesc.setText(favorite.province);
        } else {
            textEmisorasDesc.setVisibility(View.GONE);
        }

        // GEO Blocked Station
        if (favorite.geoBlocked == 1 && !stationStore.getCountry(getContext()).trim().equals(getContext().getResources().getString(R.string.api_pais).trim())) {
            Resources resources = context.getResources();
            textEmisorasDesc.setText(resources.getString(R.string.geoblocked_desc, resources.getString(R.string.pais_name)));
            textEmisorasDesc.setVisibility(View.VISIBLE);
            textEmisorasDesc.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_block), null, null, null);
        } else textEmisorasDesc.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);

        // return the view
        return convertView;
    }
}
