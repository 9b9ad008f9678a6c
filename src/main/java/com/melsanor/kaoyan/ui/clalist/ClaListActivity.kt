/*
 * Hosts a PageFragment in the mPageContent container and shows a back arrow and a title read from
 * the launching intent. The fragment is built from the project_second_id, page_id and app_id
 * extras. A RefreshEvent received over EventBus is passed straight to that fragment's refresh.
 */
package com.melsanor.kaoyan.ui.clalist

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.TActivity
import com.melsanor.kaoyan.event.RefreshEvent
import com.melsanor.kaoyan.ui.page.PageFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClaListActivity : TActivity() {
    private lateinit var pageFragment: PageFragment
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val imgBack: ImageView = findViewById(R.id.mImageBack)
        imgBack.setOnClick { finish() }
        val titleView: TextView = findViewById(R.id.mTvTitle)
        titleView.text = intent.getStringExtra("cla_list_title")
        // Declared non-null, so the activity throws here if project_second_id or app_id is absent;
        // start() sets both.
        val sKuId: String = intent.getStringExtra("project_second_id")
        val pageId: String? = intent.getStringExtra("page_id")
        val appId: String = intent.getStringExtra("app_id")
        // A restored activity keeps its restored page rather than adding a second one over it.
        pageFragment = supportFragmentManager.findFragmentById(R.id.mPageContent) as? PageFragment
                ?: PageFragment.create(sKuId, pageId, appId, false).also {
                    supportFragmentManager.beginTransaction().add(R.id.mPageContent, it).commit()
                }
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cla_list
    }

    /**
     * POSTING runs refresh on whatever thread posted the event, and relies on initView having set
     * pageFragment first.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun refreshData(event: RefreshEvent) {
        pageFragment.refresh()
    }

    companion object {
    }
}
