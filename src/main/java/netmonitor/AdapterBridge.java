package netmonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the dual-SIM adaptation (AdapterManager) for the SDK init: listeners learn when the
 * adaptation is loaded.
 */
public class AdapterBridge {

    /** Told once the adaptation is loaded. */
    public interface LoadListener {
        void onLoadComplete();
    }

    private static final AdapterBridge INSTANCE = new AdapterBridge();

    private final List<LoadListener> listeners = new ArrayList<>();
    private volatile boolean loaded;
    private final Object loadLock = new Object();

    public static AdapterBridge getInstance() {
        return INSTANCE;
    }

    /** Loads the adaptation (slot list) on first use and tells waiting listeners. */
    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        List<LoadListener> waiting;
        synchronized (loadLock) {
            if (loaded) {
                return;
            }
            AdapterManager.getInstance().getAdapterResult(1014);
            synchronized (listeners) {
                loaded = true;
                waiting = new ArrayList<>(listeners);
            }
        }
        for (LoadListener l : waiting) {
            l.onLoadComplete();
        }
    }

    /** The listener is told at once when the adaptation is already loaded, else on load. */
    public void addListener(LoadListener listener) {
        if (listener == null) {
            return;
        }
        boolean alreadyLoaded;
        synchronized (listeners) {
            alreadyLoaded = loaded;
            if (!alreadyLoaded) {
                listeners.add(listener);
            }
        }
        if (alreadyLoaded) {
            listener.onLoadComplete();
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ensureLoaded();
            }
        }, "adapter_load");
    }

    public void removeListener(LoadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public Object getAdapterResult(int code, Object... args) {
        ensureLoaded();
        return AdapterManager.getInstance().getAdapterResult(code, args);
    }
}
