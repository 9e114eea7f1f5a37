// Stand-in for the unserved Tencent WtLogin SDK (oicq.wlogin_sdk): only the members this app calls.
package oicq.wlogin_sdk.request;

public class Ticket {
    public byte[] _sig;
    public byte[] _sig_key;
    public long _create_time;
    public long _expire_time;

    public Ticket() {
    }

    public Ticket(byte[] sig, byte[] sigKey, long createTime, long expireTime) {
        _sig = sig;
        _sig_key = sigKey;
        _create_time = createTime;
        _expire_time = expireTime;
    }
}
