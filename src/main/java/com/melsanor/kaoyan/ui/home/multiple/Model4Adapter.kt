/*
 * Renders each item of a list section as a row. The name text comes from the section's module
 * name, not from the item, so every row in one section shows the same name. The cost text is fixed
 * and drawn struck through, and the icon loads item.img_url as a rounded image.
 */
package com.melsanor.kaoyan.ui.home.multiple

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.helper.BaseAdapter
import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsDataEntity
import com.melsanor.kaoyan.entity.PageDetailsModuleDataEntity

/**
 * entity is the whole section, kept so each row can read the module name that the item itself does
 * not carry.
 */
class Model4Adapter(layoutResId: Int, private val entity : PageDetailsDataEntity) : BaseAdapter<PageDetailsModuleDataEntity>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: PageDetailsModuleDataEntity) {
        holder.setText(R.id.tv_new_name, entity.module.name)
            .setBackgroundColor(R.id.iv_new_icon, context.resources.getColor(R.color.cl_main))
        holder.getView<TextView>(R.id.mTvOriginalCost).apply {
            text = "2222"
            // 处理划线
            val textPaint = paint
            textPaint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        ImageLoader.loadRoundedImage(
            holder.getView<ImageView>(R.id.iv_new_icon),
            item.img_url,
            6
        )
    }


}
