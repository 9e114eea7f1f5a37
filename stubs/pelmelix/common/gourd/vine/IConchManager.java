// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import java.util.List;

import pelmelix.common.gourd.vine.cirrus.IConchPushListener;

public interface IConchManager {
    void pullConch(int cmd);

    void registerConchPush(List cmds, IConchPushListener listener);

    void reportConchResult(long sequence, long curSystemTime, int cmd, int state, int errorCode, int conchDef);

    void unRegisterConchPush(int cmd, IConchPushListener listener);

    void unRegisterConchPush(IConchPushListener listener);
}
