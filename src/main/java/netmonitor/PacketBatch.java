package netmonitor;

import java.util.ArrayList;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * The statistics records of one upload.
 */
public final class PacketBatch extends JceStruct {

    static ArrayList<SharkPacket> packetsTemplate = new ArrayList<>();

    static {
        packetsTemplate.add(new SharkPacket());
    }

    public ArrayList packets;

    @Override
    public void writeTo(JceOutputStream out) {
        if (packets != null) {
            out.write(packets, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        packets = (ArrayList) in.read(packetsTemplate, 0, false);
    }
}
