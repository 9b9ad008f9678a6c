/*
 * Runs the app from its start screen under Robolectric, printing each screen and saving a numbered
 * PNG of it, then replays the commands from the taps property with one screen dump after each.
 */
package com.melsanor.kaoyan.host

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): `mvn -B -o test -Dtest=Start -Dtaps="CMD|CMD|..."`.
 * Starts the server replacements on 127.0.0.1, points the app at them, launches the launcher activity and prints what
 * each screen shows, saving a PNG of it under target/screens/; then runs the taps given, in order (AppDriver.run:
 * a visible text or #id taps it, "type #id=TEXT" types, "scroll", "seek F", "back", "wait MS"), printing the screen after each.
 * The screen is Robolectric's 320×470 dp at a phone's density (xhdpi): at mdpi the live player's controls leave its seek
 * bar no track to drag.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class Start {
    companion object {
        /** Before the application is created, so that it reads the settings that point it at the servers. */
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test
    fun start() {
        // settle(3000) gives the launch time to reach its first screen before anything is read.
        val driver = AppDriver().launch().settle(3000)
        // Cleared on every run, so screenshots from an earlier run never sit among this run's
        // files.
        val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
        var n = 0
        fun show(what: String) {
            // Two-digit numbers keep the files in tap order by name: 00.png is the start screen,
            // 01.png the first tap, and so on.
            val png = File(out, "%02d.png".format(n++))
            driver.snapshot(png)
            println("\n>>> $what   (${png.path})\n" + driver.screen())
        }
        show("start")
        // Without the property the split yields one empty string, which the filter drops, so only
        // the start screen is shown; blank commands between bars are skipped too.
        for (cmd in (System.getProperty("taps") ?: "").split('|').map { it.trim() }.filter { it.isNotEmpty() }) {
            driver.run(cmd)
            show(cmd)
        }
    }
}
