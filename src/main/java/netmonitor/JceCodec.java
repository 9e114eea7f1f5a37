package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Jce (TAF) encoding of structs, UTF-8 strings.
 */
public class JceCodec {

    /** The encoded bytes, null for a null struct or on failure. */
    public static byte[] encode(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        try {
            JceOutputStream out = new JceOutputStream();
            out.setServerEncoding("UTF-8");
            struct.writeTo(out);
            return out.toByteArray();
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    /**
     * Reads data into target and returns it; null for null/empty data or on failure.
     *
     * @param copy when true a fresh instance of target's class is filled instead of target
     */
    public static JceStruct decode(byte[] data, JceStruct target, boolean copy) {
        if (data == null || data.length == 0 || target == null) {
            return null;
        }
        try {
            JceStruct struct = target;
            if (copy) {
                struct = target.getClass().newInstance();
            }
            JceInputStream in = new JceInputStream(data);
            in.setServerEncoding("UTF-8");
            struct.readFrom(in);
            return struct;
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}
