package netmonitor;

/**
 * Writes caught exceptions to the SDK log.
 */
public class ExceptionLogger {

    public static void log(Throwable throwable) {
        Logger2.logException(throwable);
    }
}
