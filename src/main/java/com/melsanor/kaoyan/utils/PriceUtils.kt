/*
 * Converts numbers for display: lenient string-to-double parsing that falls back to 0.0, and count
 * formatting that shortens values of 10000 or more into 万 units with one decimal.
 */
package com.melsanor.kaoyan.utils

import android.util.Log
import java.math.BigDecimal

object PriceUtils
{
    @JvmStatic
    fun parseDoubleSafe(str: String?):Double
    {
        try
        {
            return str?.toDouble() ?: 0.0
        }
        catch (e:Exception)
        {
            return  0.0
        }
    }

    /**
       @param num 要转换的数
      * 大于 9999 转成1.0w 格式
     */
    @JvmStatic
    fun formatNumber(num: Int?): String
    {
        val numFormatted = when
        {
            num == null -> "0"
            // 12345 gives 1.2345, which rounds half up to 1.2, so 1.2万; 99999 gives 9.9999, which
            // rounds to 10.0万.
            num >= 10000 -> BigDecimal.valueOf(num.toDouble() / 10000)
                    .setScale(1, BigDecimal.ROUND_HALF_UP)
                    .toString() + "万"
            else -> num.toString()
        }
        Log.i("NumFormat", "numFormat from $num to $numFormatted")
        return numFormatted
    }
}
