package app.sleep;

/**
 * The activity that SleepDialog starts and stops the sleep timer on.
 */
public interface SleepDialogListener {

}
