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

    public static AdapterBridge getInstance() {
        return INSTANCE;
    }

    /** Loads the adaptation (slot list) on first use and tells waiting listeners. */
    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        AdapterManager.getInstance().getAdapterResult(1014);
        loaded = true;
        List<LoadListener> waiting;
        synchronized (listeners) {
            waiting = new ArrayList<>(listeners);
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
        if (loaded) {
            listener.onLoadComplete();
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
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
