/*
 * A save-success callback that shows a long toast containing the saved file path.
 */
package com.melsanor.kaoyan.utils

import com.blankj.utilcode.util.ToastUtils

internal object SavedToastAction : (String) -> Unit {
    override fun invoke(p1: String) {
        ToastUtils.showLong("图片已保存至${p1}")
    }
}
