/*
 * A Firebase component factory. It builds a HeartBeatInfoImpl from the LibraryVersionInfo set
 * registered in the container and passes every object it creates the same lazily built
 * HeartBeatInfoStorage.
 */
package app.heartbeat;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class HeartBeatRegistrar implements ComponentFactory {
    public static final HeartBeatRegistrar INSTANCE = new HeartBeatRegistrar();

    @Override
    public final Object create(ComponentContainer container) {
        Set<LibraryVersionInfo> libraryVersions =
                container
                        .setOf(LibraryVersionInfo.class);
        // Lazily create the shared storage with double-checked locking
        HeartBeatInfoStorage storage = HeartBeatInfoStorage.instance;
        // The second null check inside the lock stops two threads that both saw null from each
        // creating storage. Because instance is volatile, threads that skip the lock still see a
        // fully built object.
        if (storage == null) {
            synchronized (HeartBeatInfoStorage.class) {
                storage = HeartBeatInfoStorage.instance;
                if (storage == null) {
                    storage = new HeartBeatInfoStorage();
                    HeartBeatInfoStorage.instance = storage;
                }
            }
        }
        return new HeartBeatInfoImpl(
                libraryVersions, storage);
    }
}
