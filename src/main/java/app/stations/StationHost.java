package app.stations;

/**
 * The activity that hosts the station lists and plays what they pick.
 */
public interface StationHost {

}
