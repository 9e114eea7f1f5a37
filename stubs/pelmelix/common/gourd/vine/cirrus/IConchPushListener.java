// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine.cirrus;

import java.util.List;

public interface IConchPushListener {
    void onRecvPush(long sequence, long timestamp, int cmdId, int seqNo, List<String> params);
}
