// Stand-in for the unserved TMS shark-net SDK core (pelmelix...sharknetwork.JceStructUtil): only the members the tree's tcpnetwork classes call.
package pelmelix.common.module.sdknetpool.sharknetwork;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import Protocol.MShark.ServerShark;

/** JCE encoding of shark frames (UTF-8 strings). */
public final class JceStructUtil {
    private static final String UTF8 = "UTF-8";

    private JceStructUtil() { }

    public static byte[] jceStructToUTF8ByteArray(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(UTF8);
        struct.writeTo(out);
        return out.toByteArray();
    }

    /** Decodes a received frame; null when there is none. */
    public static ServerShark getServerShark(byte[] data) {
        if (data == null || data.length == 0) { return null; }
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding(UTF8);
        ServerShark shark = new ServerShark();
        shark.readFrom(in);
        return shark;
    }
}
