package com.tencent.gamehelper.coin;

/**
 * 货币工具类
 */
@Deprecated
public class CoinsUtils {
}
