package app.heartbeat;

import android.content.Context;

import c.c.d.l.e0;
import c.c.d.l.o;
import c.c.d.l.p;

/**
 * Builds a LibraryVersion from the fixed library name and the version appInfoProvider extracts
 * from the Context.
 */
public final class HeartBeatInfoFactory implements p {

    public final String libraryName;
    public final AppInfoProvider appInfoProvider;

    public HeartBeatInfoFactory(String libraryName, AppInfoProvider appInfoProvider) {

        this.libraryName = libraryName;
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public final Object a(o container) {
        return new LibraryVersion(libraryName,
                appInfoProvider.extractVersion((Context) ((e0) container).a(Context.class)));
    }
}
