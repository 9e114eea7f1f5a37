// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import pelmelix.common.gourd.jce.PhoneType;
import pelmelix.common.gourd.jce.UserInfo;
import pelmelix.common.gourd.vine.cirrus.ISharkCallBack;
import pelmelix.common.wup.taf.jce.JceStruct;

public interface ISharkQueue {
    String getGuid();

    PhoneType getPhoneType();

    UserInfo getUserInfo();

    void sendShark(int cmd, JceStruct request, JceStruct response, int flag, ISharkCallBack callback);

    void sendShark(int cmd, JceStruct request, JceStruct response, int flag, ISharkCallBack callback, long timeout);
}
