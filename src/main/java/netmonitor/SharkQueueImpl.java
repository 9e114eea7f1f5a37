/*
 * Supplies identity and device data and sends requests through SharkClient, wrapping each caller
 * callback in a response adapter. The guid source depends on ConfigManager.isDebug(). Phone type
 * and user info are built fresh from a new ClientInfoProvider on every call.
 */
package netmonitor;

import pelmelix.common.gourd.jce.PhoneType;
import pelmelix.common.gourd.jce.UserInfo;
import pelmelix.common.gourd.vine.ISharkQueue;
import pelmelix.common.gourd.vine.cirrus.ISharkCallBack;
import pelmelix.common.wup.taf.jce.JceStruct;

public class SharkQueueImpl implements ISharkQueue {

	@Override
	public String getGuid() {

		// In debug mode the shark key serves as the guid; otherwise the cloud config's guid is
		// used.
		if (ConfigManager.isDebug()) {
			return SharkClient.getSharkKey();
		} else {
			return CloudConfig.getInstance().getGuid();
		}

	}

	@Override
	public PhoneType getPhoneType() {
		PhoneType type = null;
		PhoneInfo pInfo = new ClientInfoProvider().getBasicInfo();
		// Returns null when no basic info is available.
		if (pInfo == null) {
			return type;
		}
		type = new PhoneType(pInfo.phoneType, pInfo.subPlatform);
		return type;
	}

	@Override
	public UserInfo getUserInfo() {
		UserInfo usrInfo = null;
		UserInfoHolder userInfo = new ClientInfoProvider().getClientInfo();
		if (userInfo == null) {
			return usrInfo;
		}
		// Converts UserInfoHolder into UserInfo by encoding and then decoding through JCE, so
		// fields carry over by tag number.
		byte[] buffer = JceCodec.encode(userInfo);
		usrInfo = (UserInfo) JceCodec.decode(buffer, new UserInfo(), false);
		return usrInfo;
	}

	@Override
	public void sendShark(int cmd, JceStruct request, JceStruct response,
			int iFlag,ISharkCallBack callback) {
		SharkClient.sendShark(cmd, request, response, iFlag, new SharkCallbackNoTimeout(
				this, callback));
	}

	@Override
	public void sendShark(int cmd, JceStruct request, JceStruct response, int iFlag,
			ISharkCallBack callback, long timeout) {
		// The timeout is passed straight through to SharkClient.
		SharkClient.sendShark(cmd, request, response, iFlag, new SharkCallbackWithTimeout(this,
				callback), timeout);
	}
}
