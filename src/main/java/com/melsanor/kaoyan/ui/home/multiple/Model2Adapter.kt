/*
 * Shows one grid cell per module data item. The item's title goes into the name text, the icon
 * view gets the main colour as its background, and then ImageLoader loads the item's image URL
 * into that same icon view.
 */
package com.melsanor.kaoyan.ui.home.multiple

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.helper.BaseAdapter
import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsModuleDataEntity

class Model2Adapter(layoutResId: Int) : BaseAdapter<PageDetailsModuleDataEntity>(layoutResId) {
    override fun convert(
        holder: BaseViewHolder,
        item: PageDetailsModuleDataEntity
    ) {
        holder.setText(R.id.tv_model2_name, item.title)
            .setBackgroundColor(R.id.iv_model2_icon,
                context.resources.getColor(R.color.cl_main))

        ImageLoader.loadImage(
            holder.getView<ImageView>(R.id.iv_model2_icon),
            item.img_url
        )
    }

}
