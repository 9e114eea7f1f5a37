package netmonitor;

/**
 * Receives the result of an order check.
 */
public interface OrderResultListener {
    void onResult(OrderCheckResultEx resultEx);
}
