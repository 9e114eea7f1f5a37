package netmonitor;

/**
 * 标记接口
 */
public interface Tagged {
}
