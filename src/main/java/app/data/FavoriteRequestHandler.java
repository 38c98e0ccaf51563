/*
 * Implements RadioApiClient.DbListener and holds the DatabaseController passed in at construction.
 */
package app.data;

import app.network.callbacks.RadioApiClient;

public class FavoriteRequestHandler implements RadioApiClient.DbListener {
    public final DatabaseController dbController;

    public FavoriteRequestHandler(DatabaseController dbcon){
        this.dbController = dbcon;
    }
}
