// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.parser;

/** Raw danmaku data for a parser. */
public interface IDataSource<T> {
    T data();

    void release();
}
