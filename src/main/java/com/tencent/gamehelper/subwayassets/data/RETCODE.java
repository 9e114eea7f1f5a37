package com.tencent.gamehelper.subwayassets.data;

/**
 * 返回码枚举类，用于标识接口调用结果的不同状态。
 *
 * 每个枚举常量表示一种具体的业务或网络状态，通过整型值进行区分。
 */
public enum RETCODE {
	SUCCESS(0),         // 成功
	FAILURE(1),         // 失败
	NETWORK_ERROR(2);   // 网络异常

	// 枚举项关联的具体数值。
	private final int value;

	// 构造函数，仅在枚举定义时调用。
	RETCODE(int value) {
		this.value = value;
	}

	// 获取枚举对应的整型数值。
	public int getValue() {
		return value;
	}

	/**
	 * 根据整型值转换为对应的 RETCODE 枚举值。
	 * 
	 * @param value 枚举对应的整型值
	 * @return 对应的 RETCODE 枚举值。如果未找到匹配值，则返回 FAILURE。
	 */
	public static RETCODE fromValue(int value) {
		// This scans the three constants in order. Any value without a match, such as 5 or -1,
		// falls through to FAILURE.
		for (RETCODE code : RETCODE.values()) {
			if (code.getValue() == value) {
				return code;
			}
		}
		return FAILURE; // 默认返回 FAILURE 状态。
	}
}
