package pelmelix.common.model;

/**
 * Traffic of one socket as reported by the native hook: remote address, port, address family and
 * bytes received/sent.
 */
public class SockInfo {
    public String ipAddr = "";
    public int port;
    public int family;
    public long rxDataLen;
    public long txDataLen;

    public SockInfo() {
    }

    public SockInfo(String ipAddr, int port, int family, long rxDataLen, long txDataLen) {
        this.ipAddr = ipAddr;
        this.port = port;
        this.family = family;
        this.rxDataLen = rxDataLen;
        this.txDataLen = txDataLen;
    }
}
