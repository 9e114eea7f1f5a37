// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import android.os.Bundle;

import java.util.ArrayList;

import pelmelix.common.gourd.cs.IKcCS;
import pelmelix.common.gourd.cs.IKcCsCallback;

public interface IKcCsService {
    void registerHandlerCmds(ArrayList cmds, IKcCS.Stub callback);

    void unRegisterHandlerCmds(ArrayList cmds);

    void sendRequestToClients(int cmd, Bundle request, int flag);

    void ayncSendRequestToDestClient(String packageName, String className, int cmd, Bundle request, int flag, IKcCsCallback callback);

    void ayncSendRequestToServer(int cmd, Bundle request, int flag, IKcCsCallback callback);

    Bundle sendRequestToDestClient(String packageName, String className, int cmd, Bundle request, int flag);

    Bundle sendRequestToServer(int cmd, Bundle request, int flag);
}
