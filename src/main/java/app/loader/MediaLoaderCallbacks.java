package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.audio.AudioLoader;
import app.source.MediaSource;

import java.lang.ref.WeakReference;

/**
 * Loader callbacks for one queued media load: creates the loader for the request's callback and
 * remembers the loader id, so the subclass can destroy the loader once its cursor is read.
 */
public abstract class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    public MediaLoadCallback callback;
    public WeakReference<Context> contextRef;
    public int loaderId;

    public MediaLoaderCallbacks(Context context, MediaLoadCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        this.loaderId = id;
        return new AudioLoader(contextRef.get(), (MediaSource) callback);
    }
}
