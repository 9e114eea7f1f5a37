// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd;

import java.util.concurrent.ConcurrentHashMap;

/** Service registry: getService returns what was registered for the interface, or null. */
public class GourdEnv {
    private static final GourdEnv INSTANCE = new GourdEnv();
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static GourdEnv getInstance() {
        return INSTANCE;
    }

    public Object getService(Class<?> clazz) {
        return services.get(clazz);
    }

    public void registerService(Class<?> clazz, Object service) {
        services.put(clazz, service);
    }
}
