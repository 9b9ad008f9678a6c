package com.melsanor.kaoyan.ui.question

import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.melsanor.kaoyan.entity.LoginUserInfo
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    private fun post(route: String, form: String): String {
        val c = URL(Servers.api.baseUrl() + "index.php?r=" + route).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    @Test
    fun tryIt() {
        val driver = AppDriver().launch().settle(3000)
        fun step(cmd: String) {
            val r = runCatching { driver.run(cmd) }
            println("\n>>> $cmd ${r.exceptionOrNull()?.message?.lines()?.firstOrNull() ?: ""}\n" + driver.screen())
        }
        println(driver.screen())
        step("同意"); step("wait 3000")
        post("sms/captcha", "mobile=13800000001")
        val data = com.google.gson.JsonParser.parseString(post("passport/login", "mobile=13800000001&captcha=" + Servers.api.smsCode("13800000001"))).asJsonObject["data"]
        UserSession.saveUserInfo(GsonUtils.fromJson(data.toString(), LoginUserInfo::class.java))
        driver.top!!.startActivity(Intent(driver.top, QuestionActivity::class.java))
        step("wait 3000")
        val qf = (driver.top as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments[0]
        for (f in qf.childFragmentManager.fragments) println("FRAG $f view=${f.view} " + ((f as? DirectoryFragment)?.let { runCatching { it.adapter.data.size }.toString() }))
        for (c in (System.getProperty("qtaps") ?: "").split('|').filter { it.isNotBlank() }) step(c)
    }
}
