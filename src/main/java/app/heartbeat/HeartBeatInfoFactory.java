/*
 * A Firebase component factory. Each create call builds a LibraryVersion from the fixed library
 * name and the version that AppInfoProvider extracts from the container's Context. A null version
 * makes LibraryVersion throw.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class HeartBeatInfoFactory implements ComponentFactory {

    public final String libraryName;
    public final AppInfoProvider appInfoProvider;

    public HeartBeatInfoFactory(String libraryName, AppInfoProvider appInfoProvider) {

        this.libraryName = libraryName;
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return new LibraryVersion(libraryName,
                appInfoProvider.extractVersion(container.get(Context.class)));
    }
}
