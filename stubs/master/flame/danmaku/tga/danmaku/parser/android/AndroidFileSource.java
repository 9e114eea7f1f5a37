// Stand-in for the renamed copy of the unserved DanmakuFlameMaster library (master.flame.danmaku.tga): only the members this app calls.
package master.flame.danmaku.tga.danmaku.parser.android;

import java.io.InputStream;

import master.flame.danmaku.tga.danmaku.parser.IDataSource;
import master.flame.danmaku.tga.danmaku.util.IOUtils;

/** Danmaku data read from a stream. */
public class AndroidFileSource implements IDataSource<InputStream> {
    private InputStream inStream;

    public AndroidFileSource(InputStream stream) {
        inStream = stream;
    }

    @Override
    public InputStream data() {
        return inStream;
    }

    @Override
    public void release() {
        IOUtils.closeQuietly(inStream);
        inStream = null;
    }
}
