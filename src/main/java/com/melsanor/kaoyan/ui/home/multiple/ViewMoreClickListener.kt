/*
 * A single stateless listener that only shows a long toast on each click.
 */
package com.melsanor.kaoyan.ui.home.multiple

import android.view.View
import com.blankj.utilcode.util.ToastUtils

object ViewMoreClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ToastUtils.showLong("查看更多")
    }
}
