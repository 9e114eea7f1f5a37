/*
 * Singleton that turns monitor calls into NetMonitor actions: start and stop map to its foreground
 * and background events, and hitUrl records a URL string. It also keeps one callback, sets data on
 * it as soon as it is set, and notifies it on summary.
 */
package netmonitor;

import pelmelix.common.gourd.vine.INetworkMonitor;
import pelmelix.common.gourd.vine.cirrus.INetworkMonitorCallback;

public class NetworkMonitorImpl implements INetworkMonitor {

	private static volatile NetworkMonitorImpl instance = null; 
	public static NetworkMonitorImpl getInstance() {
		if(instance == null) {
			synchronized (NetworkMonitorImpl.class) {
				if (instance == null) {
					instance = new NetworkMonitorImpl();
				}
			}
		}
		return instance;
	}
	
	private INetworkMonitorCallback callback = null;
	
	@Override
	public void hitUrl(String url) {
		NetMonitor.getInstance().recordUrlString(url);
	}
	
	/**
	 * 通知汇总。
	 * */
	public void notifyOutSummary() {
		if(callback != null) {
			try {
				// Exceptions from the callback are logged, not thrown, so the caller is not
				// interrupted.
				callback.onOutSummary();
			} catch (Throwable ex) {
				Logger2.printException(ex);
			}
		}
	}

	@Override
	public void setCallback(INetworkMonitorCallback callback) {
		this.callback = callback;
		try {
			if(this.callback != null) {
				// Runs right after the callback is stored. Passing null only clears the field.
				this.callback.setData("kcfilter.db", 1);
			}
		} catch (Throwable ex) {
			Logger2.printException(ex);
		}
	}

	@Override
	public void startMonitor() {
		NetMonitor.getInstance().onForeground();
	}


	@Override
	public void stopMonitor() {
		NetMonitor.getInstance().onBackground();
	}

	

}
