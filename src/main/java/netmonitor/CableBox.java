package netmonitor;

import java.util.HashMap;
import java.util.Map;

import pelmelix.common.gourd.vine.ICableBox;

/**
 * Registry of "cables": keyed handlers the plugins call into (ICableBox.ICable). The SDK's own
 * cable answers raw config values.
 */
public class CableBox implements ICableBox {

    private static final CableBox INSTANCE = new CableBox();

    private final Map<String, ICable> cables = new HashMap<>();

    public static CableBox getInstance() {
        return INSTANCE;
    }

    private CableBox() {
        cables.put("config", new CableAdapter(this));
    }

    public synchronized void register(String name, ICable cable) {
        cables.put(name, cable);
    }

    public synchronized ICable get(String name) {
        return cables.get(name);
    }

    /** Calls the cable of that name; null when there is none. */
    public Object call(String name, String key, Map params) {
        ICable cable = get(name);
        return cable == null ? null : cable.charging(key, params);
    }
}
