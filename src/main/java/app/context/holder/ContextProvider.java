package app.context.holder;

import android.content.Context;

import java.lang.ref.WeakReference;

/* Holds the application context, set by MyApplication.onCreate. */
public class ContextProvider {
    public static WeakReference<Context> contextRef;

    public static Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }
}
