/*
 * Wraps the static upload pass so an executor thread can run it.
 */
package netmonitor;

class UploadRunnable implements Runnable {
	final UploadScheduler scheduler;

	UploadRunnable(UploadScheduler paramUploadScheduler) {
		scheduler = paramUploadScheduler;
	}

	@Override
	public void run() {
		UploadScheduler.uploadPendingData();
	}
}
