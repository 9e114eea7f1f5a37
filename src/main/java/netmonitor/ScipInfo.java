/*
 * JCE struct holding a return code at tag 0, a record version string at tag 1 and a list of
 * SegmentRespItem entries at tag 2. readFrom and writeTo use the same tag numbers, and readFrom
 * marks all three as required.
 */
package netmonitor;

import java.util.ArrayList;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

public final class ScipInfo extends JceStruct {
    /**
     * Prototype list whose single SegmentRespItem gives JceInputStream.read the element type for
     * tag 2. It is static and shared by every instance.
     */
    static ArrayList segmentTemplates = new ArrayList();
    static int segmentTypeTag = 0;



    static {
        SegmentRespItem item = new SegmentRespItem();
        segmentTemplates.add(item);
    }

    public ScipInfo() {
        retCode = 0;
        recordVer = "";
        segmentListRet = null;
    }

    public int retCode;
    public String recordVer;
    public ArrayList segmentListRet;

    @Override
    public void readFrom(JceInputStream localJceInputStream) {
        // The current retCode is passed as the default value, and true marks each field required.
        retCode = localJceInputStream.read(retCode, 0, true);
        recordVer = localJceInputStream.readString(1, true);
        segmentListRet = (ArrayList) localJceInputStream.read(segmentTemplates, 2, true);
    }

    @Override
    public String toString() {
        return "SCIPInfo{" +
                "retCode=" + retCode +
                ", recordVer='" + recordVer + '\'' +
                ", segmentListRet=" + segmentListRet +
                '}';
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(retCode, 0);
        stream.write(recordVer, 1);
        stream.write(segmentListRet, 2);
    }
}
