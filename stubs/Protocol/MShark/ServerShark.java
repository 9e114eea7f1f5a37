// Stand-in for the unserved TMS shark-net SDK core's JCE message Protocol.MShark.ServerShark: only the fields the tree reads.
package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A frame from the server: its sequence number and the number of the request it answers. */
public final class ServerShark extends JceStruct {
    public int seqNo;
    public int refSeqNo;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(seqNo, 0);
        os.write(refSeqNo, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        seqNo = is.read(seqNo, 0, false);
        refSeqNo = is.read(refSeqNo, 1, false);
    }
}
