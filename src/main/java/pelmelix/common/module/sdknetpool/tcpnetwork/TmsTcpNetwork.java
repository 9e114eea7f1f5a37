/*
 * Wraps a TcpNetwork connection around an address plot (TmsIpPlot) and an optional HeartBeatPlot.
 * connect and reconnect first check HttpConnection.couldNotConnect; reconnect then closes,
 * advances the plot with tryNext, restarts, and rebuilds the heartbeat from the stored flag and
 * callback. Outgoing JceStruct requests are turned into a byte array and passed to sendDataAsync,
 * with a retry loop on non-zero codes.
 */
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.content.Context;

import com.qq.taf.jce.JceStruct;

import pelmelix.common.internal.utils.HttpConnection;
import pelmelix.common.module.sdknetpool.sharknetwork.JceStructUtil;

public class TmsTcpNetwork {
	public static String TAG = TmsTcpNetwork.class.getSimpleName();

	private TcpNetwork tcpNetwork = new TcpNetwork();
	private Context context = null;
	private TmsIpPlot tmsIpPlot = null;
	HeartBeatPlot.IOnHeartBeat onHeartBeat = null;
	private HeartBeatPlot heartBeatPlot = null;

	/**
	 * Applied to every plot built in setHeartBeat, so an interval set before heartbeat is enabled
	 * still takes effect.
	 */
	private long heartBeatIntervalTime = 180000L;
	private boolean isUseHeartBeat = false;

	/**
	 * Replaces the whole plot object, so call it before addPort and connect.
	 */
	public void setTestIp(boolean isUseTestIp) {
		tmsIpPlot = new TmsIpPlot(isUseTestIp);
	}

	public TmsTcpNetwork(Context c) {
		tmsIpPlot = new TmsIpPlot();
		context = c;
	}

	public void clearIp() {
		tmsIpPlot.clear();
	}

	public void addPort(int port) {
		tmsIpPlot.addPort(port);
	}

	public void setPushListener(TmsTcpPushListen tmsTcpPushListen) {
		tcpNetwork.setTcpNetworkListner(tmsTcpPushListen);
	}

	public void close() {
		tcpNetwork.stop();
		// Only the plot is stopped here; the field and the flag stay as they are, so reconnect can
		// rebuild the heartbeat.
		if (isHeartBeat()) {
			if (heartBeatPlot != null) {
				heartBeatPlot.stop();
			}
		}
	}

	public boolean connect() {
		if (HttpConnection.couldNotConnect()) {
            return false;
		}
		return tcpNetwork.start(context, tmsIpPlot);
	}

	public boolean reconnect() {
		if (HttpConnection.couldNotConnect()) {
			return false;
		}
		close();

		tmsIpPlot.tryNext();

		boolean result = tcpNetwork.reStart(tmsIpPlot);
		// Runs even when the restart failed, and restarts the heartbeat with the last stored flag
		// and callback.
		setHeartBeat(isUseHeartBeat, onHeartBeat);
		return result;
	}

	public void setHeartBeat(boolean isUseHeartBeat,
			HeartBeatPlot.IOnHeartBeat onHeartBeatRun) {
		this.isUseHeartBeat = isUseHeartBeat;
		onHeartBeat = onHeartBeatRun;

		if (this.isUseHeartBeat) {
			// Any earlier plot is stopped before the new one is created, so at most one plot is
			// running from this object.
			if (heartBeatPlot != null) {
				heartBeatPlot.stop();
			}
			heartBeatPlot = new HeartBeatPlot(context, onHeartBeatRun);
			heartBeatPlot.setHeartBeatInterval(heartBeatIntervalTime);
			heartBeatPlot.start();
		} else {
			if (heartBeatPlot != null) {
				heartBeatPlot.stop();
			}
			heartBeatPlot = null;
		}
	}

	/**
	 * 更新心跳频率
	 * 
	 * @param intervalTime
	 *            心跳频率
	 */
	public void setHeartBeatInterval(long intervalTime) {
		// A value equal to the stored interval is ignored; otherwise the stored interval and an
		// existing plot are updated.
		if (heartBeatIntervalTime == intervalTime) {
			return;
		}
		heartBeatIntervalTime = intervalTime;

		if (heartBeatPlot != null) {
			heartBeatPlot.setHeartBeatInterval(intervalTime);
		}
	}

	public boolean isHeartBeat() {
		return isUseHeartBeat;
	}

	public boolean isSocketConnected() {
		return tcpNetwork.isSocketConnected();
	}

	/**
	 * 发送Jce请求，失败时重试
	 * 
	 * @param struct
	 *            Jce请求对象
	 * @param retryLimit
	 *            最多发送次数，至少为1
	 * @return 错误码，0为成功
	 */
	public int sendJceWithRetry(JceStruct struct, int retryLimit) {
		// A limit of zero or below still sends once; with a limit of 3 and every send failing,
		// three sends happen and the last code is returned.
		if (retryLimit < 1) {
			retryLimit = 1;
		}
		int result = 0;
		for (int retryCount = 0; retryCount < retryLimit; retryCount++) {
			result = sendJces(struct);
			if (result == 0) {
				return result;
			}
		}
		return result;
	}

	public int sendJceWithRetry(JceStruct struct) {
		return sendJceWithRetry(struct, 3);
	}

	private int sendJces(JceStruct struct) {
		byte[] data = JceStructUtil.jceStructToUTF8ByteArray(struct);
		return tcpNetwork.sendDataAsync(data);
	}

	public void resetHeartBeat(){
		if (!isHeartBeat()) {
			return;
		}
		// The flag is only true after setHeartBeat has created a plot, so heartBeatPlot is
		// non-null here.
		heartBeatPlot.reset();
	}
}
