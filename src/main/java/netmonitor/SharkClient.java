/*
 * Static front end for the request channel. sendSync starts the underlying manager and retries
 * once. The sendShark overloads send a request straight to the in-process manager in debug mode
 * and to the client proxy otherwise. The byte-array variant tags each request with its own
 * sequence number. isReady and bindNetwork pass straight through to the manager.
 */
package netmonitor;

import android.net.Network;
import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

import dualsim.common.InitConfig;
import pelmelix.common.wup.taf.jce.JceStruct;

public class SharkClient {
	
	private static AtomicInteger sequence = new AtomicInteger();

	/**
	 * Returns the manager's init result, or 0 when both attempts fail or anything else throws. The
	 * warning report carries -1 after a double failure and 0 after success.
	 */
	public static int sendSync(InitConfig config) {
		int result = 0;
		try {
			StatsReporter.getInstance().reportActionWithCount(399339, 0);
			try {
				result = SharkManager.getInstance().init(config);
			} catch (Throwable e) {
				// retry once after a short pause
				Thread.sleep(2000);
				try {
					result = SharkManager.getInstance().init(config);
				} catch (Throwable e2) {
					StatsReporter.getInstance().onWarning(399340, "-1");
					return 0;
				}
			}
			StatsReporter.getInstance().onWarning(399340, "0");
		} catch (Throwable e1) {
			Logger2.info("SharkContext", "e: " + e1);
			result = 0;
		}
		return result;
	}

	public static String getSharkKey() {
		return SharkManager.getInstance().getKey();
	}

	/**
	 * The shorter overloads default the two trailing longs to 0.
	 */
	public static void sendShark(int cmdId, JceStruct request, JceStruct response, int priority, ResponseCallback callback) {
		sendShark(cmdId, request, response, priority, callback, 0L);
	}

	public static void sendShark(int cmdId, JceStruct request, JceStruct response, int priority, ResponseCallback callback, long extra) {
		sendShark(cmdId, request, response, priority, callback, extra, 0L);
	}

	public static void sendShark(int cmdId, JceStruct request, JceStruct response, int priority,
								 ResponseCallback callback, long extra1, long extra2) {
		Logger2.debug("SharkContext", "sendShark 3...");
		try {
			if (ConfigManager.isDebug()) {
				SharkManager.getInstance().send(Process.myPid(), 0, 0, 0L,
						SharkManager.getInstance().getAppId(), cmdId, request, null,
						response, priority, callback, null, extra1, extra2);
			} else {
				KcCsClient.getInstance().sendSharkRequest(cmdId, request, response, priority,
						extra1, extra2, callback);
			}
		} catch (Throwable e) {
		}
	}

	public static void sendShark(int cmdId, byte[] data, int priority, long extra1,
			long extra2, ExtendedResponseCallback extCallback) {
		Logger2.debug("SharkContext", "sendShark 3...");
		int seq = -1;
		try {
			seq = sequence.incrementAndGet();
		} catch (Throwable e) {
			try {
				Logger2.error(e);
			} catch (Throwable e2) {
				return;
			}
		}
		try {
			// sequence numbers wrap back to 1 on overflow
			if (seq < 0) {
				sequence.set(1);
				seq = 1;
			}
			// Sent with no structured request or callback, so the reply goes only to extCallback.
			// A failure here is swallowed.
			SharkManager.getInstance().send(Process.myPid(), seq, 0, 0L,
					SharkManager.getInstance().getAppId(), cmdId, null, data,
					null, priority, null, extCallback, extra1, extra2);
		} catch (Throwable e) {
		}
	}

	public static void bindNetwork(Network paramNetwork) {
		SharkManager.getInstance().onNetworkChanged(paramNetwork);
	}

	public static boolean isReady() {
		return SharkManager.getInstance().isInitialized();
	}
}
