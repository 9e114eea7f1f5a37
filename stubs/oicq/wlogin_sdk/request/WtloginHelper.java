// Stand-in for the unserved Tencent WtLogin SDK (oicq.wlogin_sdk): only the members this app calls.
// No login server is reachable and no account is ever signed in: there are no local tickets or
// saved logins, and code verification reports a failure to the listener.
package oicq.wlogin_sdk.request;

import android.content.Context;

import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WtloginHelper {
    /** Result code for a request that could not be made (no login server). */
    public static final int E_UNAVAILABLE = -1;
    private static final byte[] UNAVAILABLE = "wtlogin service is not available".getBytes(StandardCharsets.UTF_8);
    private static final Pattern APPID = Pattern.compile("[?&]appid=(\\d+)", Pattern.CASE_INSENSITIVE);

    public static class QuickLoginParam {
        public long appid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    private final Context context;
    private WtloginListener listener;
    private int imgType;

    public WtloginHelper(Context context) {
        this.context = context;
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    public void SetImgType(int imgType) {
        this.imgType = imgType;
    }

    /** Nothing is known about any account: info keeps its empty nick and avatar. */
    public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
        return false;
    }

    public List<WloginLoginInfo> GetAllLoginInfo() {
        return new ArrayList<>();
    }

    public Ticket GetLocalTicket(String userAccount, long appid, int sigType) {
        return null;
    }

    /** A stable 16-byte id for this app install. */
    public byte[] GetGuid() {
        String seed = context != null ? context.getPackageName() : "wtlogin";
        UUID id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.allocate(16);
        bb.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
        return bb.array();
    }

    /** The appid query parameter of a scanned login URL, or 0. */
    public long GetAppidFromUrl(String url) {
        if (url == null) {
            return 0;
        }
        Matcher m = APPID.matcher(url);
        if (m.find()) {
            try {
                return Long.parseLong(m.group(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public int VerifyCode(String userAccount, long appid, boolean isDirect, byte[] code, int[] tlvTypes,
                          int version, WUserSigInfo userSigInfo) {
        if (listener != null) {
            listener.OnVerifyCode(userAccount, new byte[0], 0, new ArrayList<byte[]>(), userSigInfo, UNAVAILABLE, E_UNAVAILABLE);
        }
        return E_UNAVAILABLE;
    }

    public int CloseCode(String userAccount, long appid, byte[] code, int version, List<byte[]> data,
                         WUserSigInfo userSigInfo) {
        if (listener != null) {
            listener.OnCloseCode(userAccount, new byte[0], 0, userSigInfo, UNAVAILABLE, E_UNAVAILABLE);
        }
        return E_UNAVAILABLE;
    }
}
