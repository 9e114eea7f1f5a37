/*
 * Calls loadUrlAsync on the given view, on whatever thread executes it.
 */
package netmonitor;

class CenterLoadTask implements Runnable {
    final BaseWebView view;

    CenterLoadTask(BaseWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.loadUrlAsync();
    }
}
