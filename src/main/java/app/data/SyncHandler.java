/*
 * Implements RadioApiClient.ConnectionListener and keeps a DatabaseController, a Date and a
 * RadioApiClient, all fixed at construction in final fields.
 */
package app.data;

import java.util.Date;

import app.network.callbacks.RadioApiClient;

public class SyncHandler implements RadioApiClient.ConnectionListener {
    public final DatabaseController dbController;

    public final Date date;
    public final RadioApiClient requestSender;

    public SyncHandler(DatabaseController dbcon, Date date, RadioApiClient requestSender) {
        this.dbController = dbcon;
        this.date = date;
        this.requestSender = requestSender;
    }
}
