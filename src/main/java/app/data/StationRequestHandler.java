/*
 * Implements RadioApiClient.ProgressListener and keeps the DatabaseController passed to its
 * constructor in a final field.
 */
package app.data;

import app.network.callbacks.RadioApiClient;

public class StationRequestHandler implements RadioApiClient.ProgressListener{
    public final DatabaseController dbController;

    public StationRequestHandler(DatabaseController dbcon){
        this.dbController = dbcon;
    }
}
