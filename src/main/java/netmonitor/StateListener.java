/*
 * Callback with one no-argument method signalling completion.
 */
package netmonitor;

public interface StateListener {
	void onComplete();
}
