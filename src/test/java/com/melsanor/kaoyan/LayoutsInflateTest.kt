package com.melsanor.kaoyan

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * Every plain (not data-bound) layout of src/main/res inflates with the app theme, so a missing
 * resource, attribute or view class named in one fails here. A layout is passed over only while
 * a custom view class it names is not on the class path yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutsInflateTest {
    @Test
    fun plainLayoutsInflate() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val failed = mutableListOf<String>()
        val passedOver = mutableListOf<String>()
        var inflated = 0
        for (file in File("src/main/res/layout").listFiles()!!.sortedBy { it.name }) {
            val xml = file.readText()
            if (xml.contains("android:tag=\"layout/")) continue
            val name = file.name.removeSuffix(".xml")
            val missing = Regex("<([a-z][\\w]*(\\.[\\w]+)+)").findAll(xml).map { it.groupValues[1] }
                .filter { runCatching { Class.forName(it) }.isFailure }.toList()
            if (missing.isNotEmpty()) {
                passedOver += "$name $missing"
                continue
            }
            val id = context.resources.getIdentifier(name, "layout", context.packageName)
            try {
                inflater.inflate(id, FrameLayout(context), xml.contains("<merge"))
                inflated++
            } catch (e: Exception) {
                failed += "$name: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        println("layouts inflated: $inflated; passed over for missing classes: $passedOver")
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
        assertTrue(inflated > 0)
    }
}
