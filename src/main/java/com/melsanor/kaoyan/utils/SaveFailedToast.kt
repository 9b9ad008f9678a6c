/*
 * A save-failure callback that ignores the code and message it receives and shows a fixed short
 * toast.
 */
package com.melsanor.kaoyan.utils

import com.blankj.utilcode.util.ToastUtils

internal object SaveFailedToast : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        ToastUtils.showShort("保存失败，请重试")
    }
}
