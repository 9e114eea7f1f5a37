package netmonitor;

/**
 * Plain mutable record of one statistic entry; status and flags start at zero.
 */
public class StatsRecord {	
	public long timestamp;
	public int size;
	public int code;
	public int type;
	public int status = 0;
	public int flags = 0;
}
