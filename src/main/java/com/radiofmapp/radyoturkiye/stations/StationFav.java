package com.radiofmapp.radyoturkiye.stations;

/**
 * A station with the number of users that keep it among their favourites.
 */
public class StationFav extends Station {

    public int favoriteCount;

    public StationFav(int id, String name, String url, String province, String image, int favoriteCount) {
        super(id, name, url, province, image);
        this.favoriteCount = favoriteCount;
    }
}
