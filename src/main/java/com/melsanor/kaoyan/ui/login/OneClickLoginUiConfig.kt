/*
 * Builds the JVerifyUIConfig that styles the one-click auth page opened by OneClickLoginHelper. It
 * sets the number field, slogan, login button and privacy links through the builder, then adds two
 * custom views. One is a "验证码登录" text that opens LoginActivity; the other is an auto-playing
 * three-page banner. Vertical positions are chosen to stack without overlap: the banner is 306
 * tall, the number field sits at 306, the slogan at 340, the button at 405, and the custom text at
 * 462.
 */
package com.melsanor.kaoyan.ui.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jzvd.JZUtils
import com.blankj.utilcode.util.ViewUtils
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.session.ApiUrls

object OneClickLoginUiConfig {
    fun buildUiConfig(activityContext: Activity): JVerifyUIConfig {
        val builder = JVerifyUIConfig.Builder()

        builder.apply {
            setLogoImgPath("ic_app_icon_corner")
            setLogoOffsetY(164)
            setLogoHeight(56)
            setLogoWidth(56)
            setLogoHidden(true)

            setNavHidden(true)
            setPrivacyState(true)
            setNavTransparent(true)
            setNavReturnImgPath("vector_ic_close")

            // The number field starts at 306, the same height as the banner, so it sits directly
            // under it.
            setNumberColor(Color.parseColor("#FF333333"))
            setNumFieldOffsetY(306)
            setNumberSize(24)

            setLogBtnImgPath("selector_btn_normal")
            setLogBtnTextColor(Color.parseColor("#FFFFFFFF"))
            setLogBtnText("一键登录")
            // The button at 405 with height 45 ends at 450, leaving a gap above the custom text at
            // 462.
            setLogBtnOffsetY(405)
            setLogBtnTextSize(16)
            setLogBtnWidth(300)
            setLogBtnHeight(45)


            setAuthBGImgPath("bg_white")

            setSloganTextColor(Color.parseColor("#FF999999"))
            setSloganTextSize(12)
            setSloganOffsetY(340)

            setPrivacyCheckboxHidden(false)
            setPrivacyTextCenterGravity(true)
            setPrivacyTextSize(12)
            setPrivacyCheckboxInCenter(true)
            // Two agreement links are built through ApiUrls.pageUrl and shown beside the privacy
            // checkbox.
            setAppPrivacyOne("隐私协议", ApiUrls.pageUrl("https://docs.example/privacy.html?app=本科学历免费学"))
            setAppPrivacyTwo("用户协议", ApiUrls.pageUrl("https://docs.example/protocal.html?app=本科学历免费学&company=示例科技有限公司"))
            // The first color is for the plain privacy text and the second, the app main color, is
            // for the link text.
            setAppPrivacyColor(Color.parseColor("#999999"), activityContext.resources.getColor(R.color.appMainColor))
        }
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // 462 is converted from dip to px because LayoutParams margins are in pixels.
        params.setMargins(0, JZUtils.dip2px(activityContext, 462f), 0, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        builder.addCustomView(TextView(activityContext).apply {
            text = "验证码登录"
            layoutParams = params
            textSize = 14f
            setTextColor(activityContext.resources.getColor(R.color.appMainColor))
        }, false, LoginButtonClickCallback(activityContext))

        LayoutInflater.from(activityContext).inflate(R.layout.view_one_click_login_banner, null).run {
            val banner = findViewById<BGABanner>(R.id.mBanner)
            banner.setAutoPlayAble(true)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkChecker.dpToPx(306f))
            // The banner pages are shown in the order 1, 3, 2.
            banner.setData(listOf(ViewUtils.layoutId2View(R.layout.item_one_click_login_banner_1), ViewUtils.layoutId2View(R.layout.item_one_click_login_banner_3),
                    ViewUtils.layoutId2View(R.layout.item_one_click_login_banner_2)))
            // No click callback is given, so the banner reacts to no clicks through the SDK.
            builder.addCustomView(this, false, null)
        }
        return builder.build()
    }

    private class LoginButtonClickCallback(private val target: Activity) : JVerifyUIClickCallback {
        override fun onClicked(context: Context?, view: View?) {
            // target is an Activity, so LoginActivity opens through startActivityForResult with
            // requestCode 1 and the default LoginType 1.
            OneClickLoginHelper.startLoginActivity(target, requestCode = 1)
        }

    }
}
