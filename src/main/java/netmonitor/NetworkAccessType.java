/*
 * Fixed set of access-type constants in the typesafe-enum style, each with a code returned by
 * getCode and a name returned by toString.
 */
package netmonitor;

import java.io.Serializable;

public final class NetworkAccessType implements Serializable {
	/**
	 * Declared before the constants so it exists when their constructors store into it; each
	 * constant's first argument is its slot, 0 to 4.
	 */
	private static NetworkAccessType ALL[] = new NetworkAccessType[5];

	public static final NetworkAccessType NONE = new NetworkAccessType(0, 0,
			"EAT_None");
	public static final NetworkAccessType WX = new NetworkAccessType(1, 2,
			"EAT_WX");
	public static final NetworkAccessType MOBILE = new NetworkAccessType(2, 3,
			"EAT_MOBILE");
	public static final NetworkAccessType QQ_CONNECT = new NetworkAccessType(3,
			20, "EAT_QQ_CONNECT");
	public static final NetworkAccessType MOBILE_WANGCARD = new NetworkAccessType(
			4, 24, "EAT_MOBILE_WANGCARD");

	private String name = new String();
	private int code;

	public int getCode() {
		return code;
	}

	private NetworkAccessType(int index, int code, String name) {
		this.name = name;
		this.code = code;
		ALL[index] = this;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
