/*
 * Handles raw data delivered by TcpNetwork. Each frame is decoded into a ServerShark, sharkNetwork
 * unwraps it into a list, and each element is passed as a ServerSashimi to onRecvPush. onRecvPush
 * has an empty body, so subclasses override it to act on pushes.
 */
package pelmelix.common.module.sdknetpool.tcpnetwork;

import Protocol.MShark.ServerSashimi;
import Protocol.MShark.ServerShark;

import java.util.ArrayList;

import pelmelix.common.module.sdknetpool.sharknetwork.JceStructUtil;
import pelmelix.common.module.sdknetpool.sharknetwork.SharkNetwork;

public class TmsTcpPushListen implements TcpNetwork.ITcpNetworkListner {
	public SharkNetwork sharkNetwork = null;

	/**
	 * seqNo and pushCmd receive the frame's seqNo and refSeqNo fields.
	 */
	public void onRecvPush(int seqNo, int pushCmd, ServerSashimi serverSashimi) {
		
	}

	@Override
	public void handleData(int errCode, byte[] data) {
		ServerShark serverShark = JceStructUtil.getServerShark(data);
		ArrayList<?> list = getServerSashimi(serverShark);
		// With no sharkNetwork set, the list is null and the frame is dropped. errCode is not
		// checked.
		if (list == null) {
			return;
		}
		for (Object object : list) {
			onRecvPush(serverShark.seqNo, serverShark.refSeqNo,
					(ServerSashimi) object);
		}
	}

	@Override
	public void handleCode(int errCode, Object req) {
		
	}

	private ArrayList<?> getServerSashimi(
			ServerShark serverShark) {
		if (sharkNetwork == null) {
			return null;
		}

		return sharkNetwork.getServerShark(serverShark);
	}
}
