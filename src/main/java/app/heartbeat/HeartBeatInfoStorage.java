/*
 * Holds extra library versions in one instance, shared through the volatile field that
 * HeartBeatRegistrar fills.
 */
package app.heartbeat;

import java.util.HashSet;
import java.util.Set;

public class HeartBeatInfoStorage {
    public static volatile HeartBeatInfoStorage instance;
    public final Set<LibraryVersionInfo> libraryVersions = new HashSet<>();
}
