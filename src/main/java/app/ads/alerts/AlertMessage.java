package app.ads.alerts;

import java.net.URL;

/**
 * The redirect notice from the server: whether it is active, its title, message and the url it
 * points at.
 */
public class AlertMessage {

    public final boolean active;
    public final String title;
    public final String message;
    public final URL url;

    public AlertMessage(boolean active, String title, String message, URL url) {
        this.active = active;
        this.title = title;
        this.message = message;
        this.url = url;
    }
}
