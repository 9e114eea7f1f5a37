/*
 * Puts a check type and an immediate flag into a bundle under the keys that KcCsService.runCheck
 * reads, then sends the bundle to the service as request code 3.
 */
package netmonitor;

import android.os.Bundle;

class CheckRunnable implements Runnable {
	final KcCsClient client;
	final String checkType;
	final boolean immediate;

	CheckRunnable(KcCsClient client, String checkType, boolean immediate) {
		this.client = client;
		this.checkType = checkType;
		this.immediate = immediate;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("check_type", this.checkType);
		bundle.putBoolean("check_immediate", this.immediate);
		client.sendBundleRequest(3, bundle, 1);
	}
}
