/*
 * Shows the personal-center page. On every resume it redraws the avatar, display name and account
 * ID from UserSession and recomputes the exchange-code red dot from a stored flag. Click handlers
 * open the user info, settings, order list and exchange code screens. The red-dot flag is kept
 * both in SharedPreferences under "exchangeIsFirstOpen" and in isExchangeFirstOpen. The field is
 * reloaded in onResume and cleared on the first exchange-code tap, so the preference is written
 * only once. When the build disables exchange codes, the entry and its related views are hidden.
 */
package com.melsanor.kaoyan.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SPUtils
import com.melsanor.comm_core.helper.loadImage
import com.melsanor.comm_core.helper.setGone
import com.melsanor.kaoyan.BuildConfig
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.exchange.ExchangeCodeActivity
import com.melsanor.kaoyan.ui.order.OrderListActivity
import kotlinx.android.synthetic.main.fragment_my_layout.*

/**
 * 描述： 个人中心页面
 */
class MyFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_layout
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {


    }

    override fun initData2() {


    }

    override fun initListener() {
        tv_my_change.setOnClickListener {
            startActivity2(UserInfoActivity::class.java)

        }

        civ_my_head.setOnClickListener {
            startActivity2(UserInfoActivity::class.java)
        }

        tv_my_xtsz.setOnClickListener {
            // Started through the activity with request code 1, so the result is delivered to the
            // host activity's onActivityResult, not to this fragment.
            requireActivity().startActivityForResult(Intent(requireActivity(), SettingActivity::class.java), 1)
        }


        tvMyOrderList.setOnClickListener {
            startActivity2(OrderListActivity::class.java)
        }

        tvExchangeCode.setOnClick {
            // Only the first tap persists false and hides the dot. After that, every onResume
            // reads false and the dot stays hidden.
            if (isExchangeFirstOpen) {
                SPUtils.getInstance().put("exchangeIsFirstOpen", false)
                mImgIsFirstOpenExchange.setGone()
                isExchangeFirstOpen = false
            }
            startActivityChecked(ExchangeCodeActivity::class.java, true)
        }

        // Hiding here is not enough for the dot, because onResume would show it again. That is why
        // onResume also ANDs the flag with HasExchangeCodeEnabled.
        if (!BuildConfig.HasExchangeCodeEnabled) {
            tvExchangeCode.setGone()
            mImgIsFirstOpenExchange.setGone()
            v1.setGone()
        }
    }

    // Overwritten from the preference in each onResume, so the tap handler sees the stored value.
    private var isExchangeFirstOpen = true


    override fun onResume() {
        super.onResume()

        showAccountInfo()

        // 兑换码是否是第一次点进去，用于标识红点显示
        isExchangeFirstOpen = SPUtils.getInstance().getBoolean("exchangeIsFirstOpen", true)
        mImgIsFirstOpenExchange.isVisible = isExchangeFirstOpen && BuildConfig.HasExchangeCodeEnabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 显示账号信息
     */
    private fun showAccountInfo() {
        // When logged out, the name is blank and the ID reads 0. The avatar keeps whatever it
        // showed before.
        if (UserSession.isLoggedIn()) {
            UserSession.getUserInfo2().user.let { user ->
                if (user.head_url.isNullOrBlank()) {
                    civ_my_head.setImageResource(R.drawable.vector_default_head)
                } else {
                    loadImage(civ_my_head, user.head_url)
                }

                // Prefers the nickname and falls back to the mobile number when the nickname is
                // null or blank.
                tv_my_phone.text = if (user.nickname.isNullOrBlank()) {
                    user.mobile
                } else {
                    user.nickname
                }
                tv_my_id.text = "账号ID: ${user.user_id}"
            }
        } else {
            tv_my_phone.text = ""
            tv_my_id.text = "账号ID: 0"
        }
    }

}
