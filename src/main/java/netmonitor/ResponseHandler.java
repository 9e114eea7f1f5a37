/*
 * Handles the reply to a stats upload: on return code zero it flushes the reporter's stored
 * actions and strings and records the current time as the last upload.
 */
package netmonitor;

import pelmelix.common.wup.taf.jce.JceStruct;

final class ResponseHandler implements ResponseCallback {
	final StatsReporter store;

	ResponseHandler(StatsReporter reporter) {
		this.store = reporter;
	}

	@Override
	public void onResponse(int cmdId, int towhat, int retCode,
			int retCode2, JceStruct resp) {
		if (retCode == 0) {
			try {
				this.store.flushActions();
				this.store.flushStrings();
				CloudConfig.getInstance().setLastUploadTime(System.currentTimeMillis());
			} catch (Throwable e) {

			}
		}
	}
}
