/*
 * Builds a user-agent string from library name and version pairs. The set given at construction is
 * formatted once into userAgent. Each getUserAgent call then appends whatever versions are
 * currently held in the shared HeartBeatInfoStorage. Code that reads the storage set does so while
 * holding the set's own monitor.
 */
package app.heartbeat;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class HeartBeatInfoImpl implements HeartBeatInfo {
    public final HeartBeatInfoStorage storage;
    public final String userAgent;

    public HeartBeatInfoImpl(
            Set<LibraryVersionInfo> libraryVersions, HeartBeatInfoStorage storage) {
        userAgent = buildVersionString(libraryVersions);
        this.storage = storage;
    }

    /**
     * Writes each entry as name/version and separates entries with single spaces, with no trailing
     * space. For entries ("a","1") and ("b","2") the result is "a/1 b/2", in the set's iteration
     * order, and an empty set gives "".
     */
    public static String buildVersionString(Set<LibraryVersionInfo> libraryVersions) {
        StringBuilder userAgent = new StringBuilder();
        for (Iterator<LibraryVersionInfo> it = libraryVersions.iterator(); it.hasNext(); ) {
            LibraryVersionInfo libraryVersion = it.next();
            userAgent.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());
            if (it.hasNext()) {
                userAgent.append(' ');
            }
        }
        return userAgent.toString();
    }

    /**
     * Returns the user agent version string, followed by the stored library versions if there are any.
     *
     * @return user agent version info string.
     */
    @Override
    public String getUserAgent() {
        Set<LibraryVersionInfo> heartBeatInfos;
        synchronized (storage.libraryVersions) {
            heartBeatInfos = Collections.unmodifiableSet(storage.libraryVersions);
        }
        if (heartBeatInfos.isEmpty()) {
            return userAgent;
        }
        Set<LibraryVersionInfo> storedVersions;
        synchronized (storage.libraryVersions) {
            storedVersions = Collections.unmodifiableSet(storage.libraryVersions);
        }
        return userAgent + ' ' + buildVersionString(storedVersions);
    }
}
