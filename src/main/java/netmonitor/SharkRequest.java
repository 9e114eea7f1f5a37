package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Generic Shark request: the app id, the scene and a Jce-encoded payload.
 */
public final class SharkRequest extends JceStruct {

    public String appId = "";
    public int scene = 0;
    public byte[] payload = null;

    @Override
    public void writeTo(JceOutputStream out) {
        if (appId != null) {
            out.write(appId, 0);
        }
        out.write(scene, 1);
        if (payload != null) {
            out.write(payload, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        appId = in.read(appId, 0, false);
        scene = in.read(scene, 1, false);
        payload = in.read(new byte[0], 2, false);
    }
}
