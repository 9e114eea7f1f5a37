package netmonitor;

import java.net.InetAddress;

/**
 * Switches the URL statistics on and off and resolves request hosts for them.
 */
public class URLHandlerInstaller {

    private static final URLHandlerInstaller INSTANCE = new URLHandlerInstaller();

    private volatile boolean installed;

    public static URLHandlerInstaller getInstance() {
        return INSTANCE;
    }

    public void install() {
        installed = true;
    }

    public void uninstall() {
        installed = false;
    }

    public boolean isInstalled() {
        return installed;
    }

    /** The IP address of host, "" when it does not resolve. */
    public String resolveHostAddress(String host) {
        if (host == null || host.isEmpty()) {
            return "";
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
