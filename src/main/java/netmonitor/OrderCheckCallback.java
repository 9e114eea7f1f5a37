/*
 * Stores the time and duplicate-check string of a report once its response arrives without error;
 * UnionReport.isReportNeeded compares against these.
 */
package netmonitor;

import pelmelix.common.wup.taf.jce.JceStruct;

final class OrderCheckCallback implements ResponseCallback {
	final StringBuilder builder;

	OrderCheckCallback(StringBuilder stringbuilder) {
		super();
		builder = stringbuilder;
	}

	// 本次请求作为参数在回调中没法拿，只得把本次请求信息做为成员变量
	@Override
	public void onResponse(int trans, int w, int errorCode, int errorCodeEx,
	        JceStruct jce) {
		// Other error codes leave the stored values untouched, so a failed report does not start a
		// new suppression window.
		if (errorCode == 0)
			try {
				CloudConfig.getInstance().setLastReportTime(System.currentTimeMillis());
				CloudConfig.getInstance().setLastReportParams(builder.toString());
			} catch (Exception e) {

			}

	}
}
