package com.radiofmapp.radyoturkiye.stations;

/**
 * A radio station as stored in the emisora table. Two stations are equal when their ids are.
 */
public class Station {

    public int id;
    public String name;
    public String url;
    public String province;
    public String image;
    public String city;
    public String frequency;
    public String website;
    public String url2;
    public String url3;
    public int geoBlocked;

    public Station(int id, String name, String url, String province, String image) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.province = province;
        this.image = image;
    }

    /** The file name of the station's logo on the server. */
    public String getImageName() {
        return image;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Station && ((Station) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
