/*
 * Switches a placeholder layout between hidden and one of several empty or error looks, chosen by
 * the integer type in EmptyViewState. The view passed in must contain the mTvNoDataPage TextView.
 * show() replaces that text view's top compound drawable and its text, then makes the whole
 * container visible, except for type -1, which hides it. A null message falls back to a default
 * string for that type.
 */
package com.melsanor.kaoyan.utils

import android.util.Log
import android.view.View
import android.widget.TextView
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.R

object EmptyViewHelper
{
    // Each visible type fully overwrites the drawable and text, so repeated calls with different
    // states need no reset in between; type -1 only hides the view and leaves the old text and
    // drawable in place.
    fun show(view: View, entity: EmptyViewState)
    {
        Log.i("NoDataPage", "no data page -> type = ${entity.type} | msg = ${entity.message}")

        // Looked up on every call; a layout without this id gives null, and the property calls
        // below then fail.
        val tvNoDataPage = view.findViewById<TextView>(R.id.mTvNoDataPage)
        when (entity.type)
        {
            1 ->    // 无数据正常
            {
                // Type 1 shows the container with no icon and empty text, unlike -1, which removes
                // it from layout.
                tvNoDataPage.setCompoundDrawables(null, null, null, null)
                tvNoDataPage.text = ""
                view.visibility = View.VISIBLE
            }
            -1 -> // 正常不用显示数据
            {
                view.visibility = View.GONE
            }
            2 -> // 无网络
            {
                val drawable = view.context
                        .resources
                        .getDrawable(R.mipmap.ic_state_nonet, null)
                // setCompoundDrawables uses the bounds exactly as set, unlike the
                // WithIntrinsicBounds variant, so the icon is drawn 140dp square, converted to
                // pixels for the screen density.
                drawable.setBounds(0, 0, NetworkChecker.dp2px(140f), NetworkChecker.dp2px(140f))
                tvNoDataPage.setCompoundDrawables(null, drawable, null, null)
                tvNoDataPage.text = entity.message ?: "断网了，请检查网络设置"
                view.visibility = View.VISIBLE
            }
            3 ->    // 加载失败
            {
                val drawable = view.context
                        .resources
                        .getDrawable(R.mipmap.ic_state_nonet, null)
                drawable.setBounds(0, 0, NetworkChecker.dp2px(140f), NetworkChecker.dp2px(140f))
                tvNoDataPage.setCompoundDrawables(null, drawable, null, null)
                tvNoDataPage.text = entity.message ?: "很遗憾，加载失败了！"
                view.visibility = View.VISIBLE
            }
            4 ->    // 无数据
            {
                val drawable = view.context
                        .resources
                        .getDrawable(R.mipmap.ic_state_empty, null)
                drawable.setBounds(0, 0, NetworkChecker.dp2px(140f), NetworkChecker.dp2px(140f))
                tvNoDataPage.setCompoundDrawables(null, drawable, null, null)
                tvNoDataPage.text = entity.message ?: "未查询到数据"
                view.visibility = View.VISIBLE
            }
            5 ->    // 暂无订单
            {
                val drawable = view.context
                        .resources
                        .getDrawable(R.mipmap.ic_state_empty, null)
                drawable.setBounds(0, 0, NetworkChecker.dp2px(140f), NetworkChecker.dp2px(140f))
                tvNoDataPage.setCompoundDrawables(null, drawable, null, null)
                tvNoDataPage.text = entity.message ?: "暂无订单"
                view.visibility = View.VISIBLE
            }
            6 -> // 无数据2
            {
                val drawable = view.context
                        .resources
                        .getDrawable(R.drawable.ic_state_data_empty, null)
                drawable.setBounds(0, 0, NetworkChecker.dp2px(140f), NetworkChecker.dp2px(140f))
                tvNoDataPage.setCompoundDrawables(null, drawable, null, null)
                tvNoDataPage.text = entity.message ?: "暂无订单"
                view.visibility = View.VISIBLE
            }
            7 ->   // 暂无订单
            {
                val drawable = view.context
                        .resources
                        .getDrawable(R.mipmap.ic_state_empty_1, null)
                drawable.setBounds(0, 0, NetworkChecker.dp2px(140f), NetworkChecker.dp2px(140f))
                tvNoDataPage.setCompoundDrawables(null, drawable, null, null)
                tvNoDataPage.text = entity.message ?: "暂无订单"
                view.visibility = View.VISIBLE
            }
            else ->    // 默认缺省图
            {
                val drawable = view.context
                        .resources
                        .getDrawable(R.mipmap.ic_state_nonet, null)
                // Any type not matched above, such as 0 or 8, shows the view with zero-size
                // bounds, so the image takes no space and only the text is seen.
                drawable.setBounds(0, 0, 0, 0)
                tvNoDataPage.setCompoundDrawables(null, drawable, null, null)
                tvNoDataPage.text = entity.message ?: "暂无订单"
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 缺省页类型
     */
    class EmptyViewState
    (
            val type: Int = -1,
            val message:String? = null
    )
}
