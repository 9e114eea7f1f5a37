// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import android.content.Context;
import android.content.Intent;

public interface IMessageCenter {
    void regMsg(String action, AbsMessageReceiver receiver);

    void unregMsg(String action, AbsMessageReceiver receiver);

    abstract class AbsMessageReceiver {
        public abstract void onReceive(Context context, String whatReceive, Intent data);
    }
}
