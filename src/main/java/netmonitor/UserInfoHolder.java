package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Client facts sent with Shark requests: GUID, channel, SDK version and package.
 */
public final class UserInfoHolder extends JceStruct {

    public String guid = "";
    public String channel = "";
    public String version = "";
    public String packageName = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(guid, 0);
        out.write(channel, 1);
        out.write(version, 2);
        out.write(packageName, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        guid = in.read(guid, 0, false);
        channel = in.read(channel, 1, false);
        version = in.read(version, 2, false);
        packageName = in.read(packageName, 3, false);
    }
}
