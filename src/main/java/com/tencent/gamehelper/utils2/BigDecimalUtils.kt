@file:JvmName("BigDecimalUtils")

package com.tencent.gamehelper.utils2

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 提供double精确的除法运算
 * @param value1 被除数
 * @param value2 除数
 * @param scale 精确范围
 * @return 两个参数的商
 * @throws IllegalArgumentException 小数位数为负数时
 * @throws ArithmeticException 除数为零时
 */
fun divide2(
    value1: Double,
    value2: Double,
    scale: Int
): Double {
    if (scale < 0) {
        throw IllegalArgumentException("小数位数不能为负数")
    }
    if (value2 == 0.0) {
        throw ArithmeticException("除数不能为零")
    }
    // valueOf goes through Double.toString, so 0.1 stays 0.1; divide2(2.0, 3.0, 2) gives 0.67.
    val b1 = BigDecimal.valueOf(value1)
    val b2 = BigDecimal.valueOf(value2)
    return b1.divide(b2, scale, RoundingMode.HALF_UP).toDouble()
}

/**
 * 提供double的乘法运算
 * @param value1 乘数1
 * @param value2 乘数2
 * @return 两个参数的乘积
 */
fun multiply2(value1: Double, value2: Double): Double {
    // multiply2(0.1, 0.2) gives 0.02, where 0.1 * 0.2 gives 0.020000000000000004.
    val b3 = BigDecimal.valueOf(value1).multiply(BigDecimal.valueOf(value2))
    return b3.toDouble()
}
