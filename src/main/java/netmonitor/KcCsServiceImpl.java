/*
 * Routes command handler registration and requests by ConfigManager.isDebug(): when true, calls go
 * to the KcCsService singleton, otherwise to the KcCsClient singleton. Sending to clients works
 * only in the first mode and sending to the server only in the second. Both destination-client
 * calls do nothing.
 */
package netmonitor;

import android.os.Bundle;

import java.util.ArrayList;

import pelmelix.common.gourd.cs.IKcCS;
import pelmelix.common.gourd.cs.IKcCsCallback;
import pelmelix.common.gourd.vine.IKcCsService;

public class KcCsServiceImpl implements IKcCsService {
	
	private static volatile KcCsServiceImpl instance;
	
	private KcCsServiceImpl() {
		
	}
	
	public static KcCsServiceImpl getInstance() {
		if (instance == null) {
			synchronized(KcCsServiceImpl.class) {
				if (instance == null) {
					instance = new KcCsServiceImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void registerHandlerCmds(ArrayList cmds, IKcCS.Stub callback) {
		// In debug mode, handlers are registered on the service side; otherwise they are added as
		// client stubs. Unregistering follows the same split.
		if (ConfigManager.isDebug())
			KcCsService.getInstance().registerHandlers(cmds, callback);
		else
			KcCsClient.getInstance().addStubs(cmds, callback);
	}
	
	@Override
	public void unRegisterHandlerCmds(ArrayList cmds) {
		if (ConfigManager.isDebug())
			KcCsService.getInstance().unregisterHandlers(cmds);
		else
			KcCsClient.getInstance().removeStubs(cmds);
		
	}
	
	@Override
	public void sendRequestToClients(int cmd, Bundle request, int flag) {
		// Outside debug mode the request is dropped without notice.
		if (ConfigManager.isDebug())
			KcCsService.getInstance().sendToClients(cmd, request, flag);
	}

	@Override
	public void ayncSendRequestToDestClient(String packageName, String className, int cmd, Bundle request, int flag, IKcCsCallback callback) {
	}

	@Override
	public void ayncSendRequestToServer(int cmd, Bundle request, int flag, IKcCsCallback callback) {
		if (!ConfigManager.isDebug()) {
			KcCsClient.getInstance().sendAsyncRequest(cmd, request, flag, callback);
		}
	}

	@Override
	public Bundle sendRequestToDestClient(String packageName, String className, int cmd, Bundle request, int flag) {
		return null;
	}

	@Override
	public Bundle sendRequestToServer(int cmd, Bundle request, int flag) {
		// Returns the client's reply outside debug mode and null in it.
		if (!ConfigManager.isDebug()) {
			return KcCsClient.getInstance().sendBundleRequest(cmd, request, flag);
		}
		return null;
	}

}
