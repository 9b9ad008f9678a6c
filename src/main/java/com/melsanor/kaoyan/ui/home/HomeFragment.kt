/*
 * Hosts the home screen: a header showing the app name from UserSession above a child PageFragment
 * that holds the content. Its @Subscribe methods take EventBus events. A MessageEvent with value 0
 * or 4 reloads the header and the page. A ProjectSecondEvent decides whether tapping the header
 * opens ChangeSkuActivity. Until that event arrives, the header uses a click listener that does
 * nothing.
 */
package com.melsanor.kaoyan.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.orhanobut.logger.Logger
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.event.MessageEvent
import com.melsanor.kaoyan.event.ProjectSecondEvent
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.page.PageFragment
import kotlinx.android.synthetic.main.fragment_home_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *首页Fragment
 */
class HomeFragment() : BaseFragment() {


    /**
     * Lazy, so the lookup runs on first use; after recreation it finds the restored PageFragment
     * instead of creating a second one.
     */
    private val pageFragment by lazy {
        childFragmentManager.findFragmentById(R.id.mPageContent) as? PageFragment ?: PageFragment.create()
    }

    override fun getLayoutId() = R.layout.fragment_home_layout

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The page content is added only when no child is attached yet; pageFragment reuses a
        // restored child if there is one.
        if (!pageFragment.isAdded) {
            childFragmentManager.beginTransaction()
                    .add(R.id.mPageContent, pageFragment)
                    .commit()
        }

        tv_home_sku_name?.setText(UserSession.getAppName())
        // Tapping the name does nothing until refreshSkuStatus installs a real listener.
        tv_home_sku_name.setOnClickListener(NoOpClickListener)
    }


    override fun onVisible() {

    }

    override fun onFirstVisible() {

    }

    /**
     * POSTING delivers on the thread that posted the event, so these view updates run on that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun refresh(data: MessageEvent) {

        Logger.d(">>>> refresh = ${data.value}")
        // Any other value, such as 1, is only logged.
        if (data.value == 0 ||
                data.value == 4) {
            tv_home_sku_name?.setText(UserSession.getAppName())
            pageFragment.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun refreshSkuStatus(data: ProjectSecondEvent){
        // Switching SKU is only offered when there is more than one
        if(data.value > 1){
            tv_home_sku_name.setOnClickListener {
                // The result goes to the host activity's onActivityResult, not to this fragment,
                // because the activity starts ChangeSkuActivity with request code 1.
                requireActivity().startActivityForResult(Intent(requireActivity(), ChangeSkuActivity::class.java), 1)
            }
            iv_home_sku.visibility = View.VISIBLE
        }else{
            // With a value of 1 or less, taps on the name do nothing and the arrow icon is removed
            // from the layout.
            tv_home_sku_name.setOnClickListener(null)
            iv_home_sku.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
