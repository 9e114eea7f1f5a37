// Stand-in for the renamed copy of the unserved DanmakuFlameMaster library (master.flame.danmaku.tga): only the members this app calls.
package master.flame.danmaku.tga.danmaku.parser;

/** Raw danmaku data for a parser. */
public interface IDataSource<T> {
    T data();

    void release();
}
