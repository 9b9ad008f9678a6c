/*
 * Unit checks for PriceUtils' number helpers, run under a plain Application rather than the app's
 * own, so the app's startup does not run.
 */
package com.melsanor.kaoyan.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriceUtilsTest {
    @Test
    fun formatNumberShowsTensOfThousandsWithOneDecimal() {
        assertEquals("0", PriceUtils.formatNumber(null))
        assertEquals("9999", PriceUtils.formatNumber(9999))
        // 12500 is 1.25万, shown with one decimal as 1.3, so a half rounds up.
        assertEquals("1.3万", PriceUtils.formatNumber(12500))
    }

    @Test
    fun parseDoubleSafeFallsBackToZero() {
        assertEquals(12.5, PriceUtils.parseDoubleSafe("12.5"), 0.0)
        assertEquals(0.0, PriceUtils.parseDoubleSafe("abc"), 0.0)
        // Both non-numeric text and null give 0.0 instead of throwing.
        assertEquals(0.0, PriceUtils.parseDoubleSafe(null), 0.0)
    }
}
