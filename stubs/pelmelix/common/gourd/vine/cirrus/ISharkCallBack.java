// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine.cirrus;

import pelmelix.common.wup.taf.jce.JceStruct;

public interface ISharkCallBack {
    void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct response);
}
