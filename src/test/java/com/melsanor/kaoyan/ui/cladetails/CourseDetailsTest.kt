package com.melsanor.kaoyan.ui.cladetails

import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseDetailsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test
    fun explore() {
        val d = AppDriver().launch().settle(3000)
        for (c in listOf("同意", "wait 4000")) { d.run(c); println(">>> $c\n" + d.screen()) }
        ClaDetailsLauncher.launch(d.top!!, 102)
        d.settle(4000)
        println(">>> details 102\n" + d.screen())
        d.run("#mRbWord"); println(">>> word\n" + d.screen())
        d.run("第一章讲义.pdf"); println(">>> pdf\n" + d.screen())
        d.run("wait 3000"); println(">>> pdf\n" + d.screen())
    }
}
