/*
 * Reads a version string from a context; CustomApp returns the app's version name.
 */
package app.heartbeat;

import android.content.Context;

public interface AppInfoProvider {

    String extractVersion(Context context);
}
