/*
 * Opens ClaListActivity for one page, or shows a long toast and does nothing while the network is
 * unavailable.
 */
package com.melsanor.kaoyan.ui.clalist

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.session.UserSession

/**
 * 跳转列表详情页
 * @param context 跳转activity context
 * @param project_second_id 二级产品Id
 * @param page_id 页面ID
 * @param app_id appId
 */
fun start(context: Context, project_second_id: String = UserSession.getBusinessId().toString(), page_id: String, app_id: String = "100004") {
    if (!NetworkChecker.isNetworkAvailable()) {
        ToastUtils.showLong(R.string.str_no_net_prompts)
        return
    }

    // The extra keys must match the ones ClaListActivity.initView reads; by default
    // project_second_id is the session business id as text and app_id is fixed.
    val intent = Intent(context, ClaListActivity::class.java)
    intent.putExtra("project_second_id", project_second_id)
    intent.putExtra("page_id", page_id)
    intent.putExtra("app_id", app_id)
    context.startActivity(intent)
}
