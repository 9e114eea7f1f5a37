package netmonitor;

import java.util.ArrayList;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * One statistics record sent to the server: record id, type, time (seconds), code and either
 * string values or sizes.
 */
public final class SharkPacket extends JceStruct {

    static ArrayList<String> stringsTemplate = new ArrayList<>();
    static ArrayList<Integer> sizesTemplate = new ArrayList<>();

    static {
        stringsTemplate.add("");
        sizesTemplate.add(0);
    }

    public int id;
    public int type;
    public int timestamp;
    public int code;
    public ArrayList strings;
    public ArrayList sizes;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(id, 0);
        out.write(type, 1);
        out.write(timestamp, 2);
        out.write(code, 3);
        if (strings != null) {
            out.write(strings, 4);
        }
        if (sizes != null) {
            out.write(sizes, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        id = in.read(id, 0, false);
        type = in.read(type, 1, false);
        timestamp = in.read(timestamp, 2, false);
        code = in.read(code, 3, false);
        strings = (ArrayList) in.read(stringsTemplate, 4, false);
        sizes = (ArrayList) in.read(sizesTemplate, 5, false);
    }
}
