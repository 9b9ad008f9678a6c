/*
 * Formats second counts as clock-style durations and second timestamps as times of day. It falls
 * back to "00:00" for input it cannot handle.
 */
package com.melsanor.kaoyan.utils

import com.melsanor.comm_core.net.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeFormatter {

    /**
     * 格式化时长
     */
    @JvmStatic
    fun formatDuration(time: Any?): String {
        val hourFormat = "HH:mm"
        val secondFormat = "HH:mm:ss"
        return try {
            // Each branch subtracts eight hours in milliseconds and then formats in the default
            // time zone, where a UTC+8 zone cancels the shift. For example, Int 3725 uses HH:mm:ss
            // and gives 01:02:05.
            when (time) {
                is Long -> {
                    SimpleDateFormat(if (time >= 60 * 60) secondFormat else hourFormat).format(
                        time * 1000 - 1000 * 60 * 60 * 8
                    )
                }
                is Int -> {
                    SimpleDateFormat(if (time >= 60 * 60) secondFormat else hourFormat).format(
                        time * 1000 - 1000 * 60 * 60 * 8
                    )
                }
                else -> {
                    // Other input goes through its string form, so "90" becomes 90.0 and formats
                    // as "01:30". Null or non-numeric text throws and ends in the catch.
                    val l: Double = time.toString().toDouble()
                    SimpleDateFormat(if (l >= 60 * 60) secondFormat else "mm:ss").format(
                        l * 1000 - 1000 * 60 * 60 * 8
                    )
                }
            }
        } catch (e: Exception) {
            Logger.e("dataToDuration error $e")
            "00:00"
        }
    }

    /**
     * 格式化时间戳
     * @param on true：获取日期时间，今天的使用：今天 HH:mm， 不是今天的使用：MM月dd日 HH:mm
     * false：直接获取时间的 HH:mm
     */
    fun formatTimestamp(time: Any?, on: Boolean): String {
        // Only Long seconds are handled, and an Int returns "00:00".
        return when (time) {
            is Long -> {
                if (on) {
                    val todayDate = Calendar.getInstance().apply { this.time = Date(System.currentTimeMillis()) }
                    val currDate = Calendar.getInstance().apply { this.time = Date(time * 1000) }
                    // "Today" means the same year and day of year in the default time zone.
                    // Anything else gets the month-day form.
                    if (todayDate[Calendar.YEAR] == currDate[Calendar.YEAR] && todayDate[Calendar.DAY_OF_YEAR] == currDate[Calendar.DAY_OF_YEAR]
                    ) {
                        "今天 " + SimpleDateFormat("HH:mm").format(time * 1000)
                    } else {
                        SimpleDateFormat("MM月dd日 HH:mm").format(time * 1000)
                    }
                } else {
                    SimpleDateFormat("HH:mm").format(time * 1000)
                }
            }
            else -> {
                "00:00"
            }
        }
    }
}
