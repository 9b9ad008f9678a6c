package com.melsanor.kaoyan.ui.cladetails

import android.content.Context
import android.content.Intent

/**
 * 启动课程详情页面
 *
 * @param context 上下文
 * @param productId 课程ID
 * @param type 课程分类
 */
object ClaDetailsLauncher {
fun launch(context: Context, productId: Int?, type: Int? = 1) {
    val intent = Intent(context, ClaDetailsActivity::class.java)
    // productId and type are nullable Int?, so a null is stored as a null extra under these keys
    // rather than being left out.
    intent.putExtra("ClaProductId", productId)
    intent.putExtra("ClaDetailsType", type)
    context.startActivity(intent)
}
}
