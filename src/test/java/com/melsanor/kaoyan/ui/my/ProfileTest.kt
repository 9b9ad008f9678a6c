/*
 * Drives the profile editing screen from start to end on Robolectric, against the test servers
 * that start once for the class. Each test begins with userInfo and then steers the app through
 * AppDriver by visible text, by view ids prefixed with "#", and by commands such as "back",
 * "cancel" and "Allow". The avatar tests hand files made on the spot to the album or camera step,
 * then read the result from UserSession or from the image request bound to the view; the nickname
 * test reads the text on screen.
 */
package com.melsanor.kaoyan.ui.my

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.request.SingleRequest
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    /** From the start, logged in by one-click (a SIM of its own: the nickname it sets stays on the server), on the profile screen. */
    private fun userInfo() = AppDriver().signIn("13900020020").apply {
        run("我的").run("编辑资料")
        assertTrue(top is UserInfoActivity)
    }

    @Test
    fun albumImageBecomesTheAvatarOnMy() {
        val picked = File.createTempFile("album", ".png").apply {
            // A 16×16 bitmap in one colour is written as PNG at quality 100, so the bytes the
            // server hands back can be compared with the file byte for byte.
            val image = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
            outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The settle waits give the upload and the profile reload time to finish, and "back" then
        // returns to the 我的 tab, where #civ_my_head shows the avatar.
        val driver = userInfo().run("#civ_userinfo_head").run("从相册选择").pick(picked).settle(3000).run("back").settle(2000)
        // Glide stores its request in the view's tag under its custom-target id.
        val request = (driver.find("#civ_my_head") as ImageView).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        // The private field model of SingleRequest holds what Glide was asked to load; here that
        // is the avatar URL as a String.
        val shown = SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(request) as String
        // Fetching that URL must return exactly the picked file's bytes, so the stored image and
        // the one on screen are both the upload.
        assertArrayEquals(picked.readBytes(), URL(shown).readBytes())
    }

    @Test
    fun leftAlbumOrCameraKeepsTheAvatarAndTheCameraPictureReplacesIt() {
        val driver = userInfo()
        // The avatar URL before any attempt, used as the baseline after each path.
        val head = UserSession.getUserInfo2().user.head_url
        // This cancels the album, then grants the camera permission and cancels the camera;
        // neither step may change the screen or the stored avatar.
        driver.run("#civ_userinfo_head").run("从相册选择").run("cancel").run("#civ_userinfo_head").run("拍照").run("Allow").run("cancel").settle(2000)
        assertTrue(driver.top is UserInfoActivity && UserSession.getUserInfo2().user.head_url == head)
        // Only the URL's change is checked later, so the picture's pixels don't matter here.
        val picture = File.createTempFile("camera", ".png").apply { outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        driver.run("#civ_userinfo_head").run("拍照").pick(picture).settle(3000)
        assertNotEquals(head, UserSession.getUserInfo2().user.head_url)
    }

    @Test
    fun nicknameIsChangedAndAnEmptyOneRefused() {
        // An empty name confirmed with 完成 keeps ChangeNameActivity on top; staying on that screen
        // is how the refusal shows.
        val driver = userInfo().run("#tv_userinfo_name").run("type #et_change_name=").run("完成")
        assertTrue(driver.top is ChangeNameActivity)
        // After 取消, a valid name is typed; settle lets the server call return before the checks.
        driver.run("取消").run("#tv_userinfo_name").run("type #et_change_name=考研小王").run("完成").settle(2000)
        assertTrue(driver.screen(), driver.top is UserInfoActivity && driver.screen().contains("考研小王"))
        // The 我的 tab must show the new name too, not only the edit screen.
        assertTrue(driver.run("back").screen().contains("考研小王"))
    }
}
