// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import java.util.Map;

public interface ICableBox {
    /** A handler answering keyed calls with parameters. */
    interface ICable {
        Object charging(String key, Map params);
    }
}
