/*
 * Fans out Android activity lifecycle events to any number of listeners through one process-wide
 * singleton. init registers a single Application callback, and that callback forwards each event
 * to every registered PGLifecycle in registration order. Listeners subclass PGLifecycle, override
 * only the events they need, and register or unregister at any time. Nothing is delivered until
 * init has been called with the Application.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PGActivityLifecycleCallback
{
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static PGActivityLifecycleCallback sInstance;

    /**
     * A copy-on-write list, so listeners may register or unregister from inside a callback. Each
     * dispatch loop iterates a snapshot, and a change shows up only from the next event.
     */
    private final List<PGLifecycle> mPGLifecycleList = new CopyOnWriteArrayList<>();

    /**
     * The one callback handed to the Application. Each method forwards its event unchanged to the
     * current listener list.
     */
    private final Application.ActivityLifecycleCallbacks mPGCommonLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
        {
            // Null entries are skipped, because registerLifecycle does not reject a null listener.
            for(PGLifecycle lifecycle : mPGLifecycleList) {
                if (lifecycle == null) {
                    continue;
                }
                lifecycle.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity)
        {
            for(PGLifecycle lifecycle : mPGLifecycleList) {
                if (lifecycle == null) {
                    continue;
                }
                lifecycle.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity)
        {
            for(PGLifecycle lifecycle : mPGLifecycleList) {
                if (lifecycle == null) {
                    continue;
                }
                lifecycle.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity)
        {
            for(PGLifecycle lifecycle : mPGLifecycleList) {
                if (lifecycle == null) {
                    continue;
                }
                lifecycle.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity)
        {
            for(PGLifecycle lifecycle : mPGLifecycleList) {
                if (lifecycle == null) {
                    continue;
                }
                lifecycle.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
        {
            for(PGLifecycle lifecycle : mPGLifecycleList) {
                if (lifecycle == null) {
                    continue;
                }
                lifecycle.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity)
        {
            for(PGLifecycle lifecycle : mPGLifecycleList) {
                if (lifecycle == null) {
                    continue;
                }
                lifecycle.onActivityDestroyed(activity);
            }
        }
    };

    private PGActivityLifecycleCallback() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still produce one instance.
     */
    public static PGActivityLifecycleCallback getInstance()
    {
        synchronized (PGActivityLifecycleCallback.class) {
            if(sInstance == null) {
                sInstance = new PGActivityLifecycleCallback();
            }
        }
        return sInstance;
    }

    /**
     * Must run before any listener can receive events. Events before this call are not replayed.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(mPGCommonLifecycle);
    }

    /**
     * Duplicates are ignored by equals, which is identity unless a subclass overrides it. The same
     * listener therefore gets each event once.
     */
    public void registerLifecycle(PGLifecycle pgLifecycle) {
        if(!mPGLifecycleList.contains(pgLifecycle))
            mPGLifecycleList.add(pgLifecycle);
    }

    /**
     * Removes the first equal entry. Removing a listener that was never registered does nothing.
     */
    public void unregisterLifecycle(PGLifecycle pgLifecycle) {
        mPGLifecycleList.remove(pgLifecycle);
    }

    /**
     * An all-empty implementation of every callback. Subclasses override only the events they care
     * about.
     */
    public static class PGLifecycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
        {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity)
        {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity)
        {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity)
        {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity)
        {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
        {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity)
        {

        }
    }
}
