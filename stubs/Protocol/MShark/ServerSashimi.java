// Stand-in for the unserved TMS shark-net SDK core's JCE message Protocol.MShark.ServerSashimi: only the type the tree names.
package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** One piece of a server frame; the tree only passes it to its push listeners. */
public final class ServerSashimi extends JceStruct {
    @Override
    public void writeTo(JceOutputStream os) { }

    @Override
    public void readFrom(JceInputStream is) { }
}
