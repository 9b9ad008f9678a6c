/*
 * Sets each grid cell's name from the item title and paints its icon view with the main colour; no
 * image is loaded here.
 */
package com.melsanor.kaoyan.ui.home.multiple

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.helper.BaseAdapter
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsModuleDataEntity

class Model5Adapter(layoutResId: Int) : BaseAdapter<PageDetailsModuleDataEntity>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: PageDetailsModuleDataEntity) {
        holder.setText(R.id.tv_model5_name, item.title)
            .setBackgroundColor(R.id.iv_model5_icon, context.resources.getColor(R.color.cl_main))
    }

}
