package netmonitor;

/**
 * Receives a string produced asynchronously: a script result (onResult) or a URL to load
 * (loadUrl). Implementers override the one they handle; loadUrl defaults to onResult.
 */
public interface StringCallback {

    default void onResult(String value) {
    }

    default void loadUrl(String url) {
        onResult(url);
    }
}
