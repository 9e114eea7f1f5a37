/*
 * Per-pid outcome callbacks; only success, failure and warning also carry a URL.
 */
package netmonitor;

public interface MonitorCallback {
	void onSuccess(int pid, final String url);

	void onFailure(int pid, final String url);

	void onCancel(int pid);

	void onWarning(int pid, final String url);

	void onTimeout(int pid);
}
