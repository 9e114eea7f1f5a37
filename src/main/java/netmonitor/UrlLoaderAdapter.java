/*
 * Adapter that loads the string passed to a StringCallback as a URL into the given view.
 */
package netmonitor;

class UrlLoaderAdapter implements StringCallback {
    final BaseWebView2 view;

    UrlLoaderAdapter(BaseWebView2 view) {
        this.view = view;
    }

    @Override
    public void loadUrl(String s) {
        this.view.loadUrl(s);
    }
}
