// Stand-in for the renamed copy of the unserved DanmakuFlameMaster library (master.flame.danmaku.tga): only the members this app calls.
package master.flame.danmaku.tga.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.tga.danmaku.parser.IDataSource;

/** Reads danmaku data into a data source for a parser. */
public interface ILoader {
    IDataSource<?> getDataSource();

    void load(String uri) throws IllegalDataException;

    void load(InputStream in) throws IllegalDataException;
}
