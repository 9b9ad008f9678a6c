/*
 * Binds each SecondEntity to a cell of the SKU grid: its name, its icon loaded from icon_url, and
 * a selected or unselected mark. convert hands every item to bindItem, which reads UserSession on
 * each bind. Calling notifyDataSetChanged after the stored id changes therefore redraws the marks.
 */
package com.melsanor.kaoyan.ui.home

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.helper.BaseAdapter
import com.melsanor.comm_core.helper.loadImage
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.SecondEntity
import com.melsanor.kaoyan.session.UserSession

class SkuAdapter(layout: Int) : BaseAdapter<SecondEntity>(layout) {
    override fun convert(holder: BaseViewHolder, item: SecondEntity) {
        bindItem(holder, item)
    }

    /**
     * The selection mark compares against UserSession.getBusinessId(), the SKU id stored on click.
     */
    protected fun bindItem(holder: BaseViewHolder, item: SecondEntity) {
        // If project_second_name is null, the template shows the text null rather than throwing.
        holder.setText(R.id.tv_sku_name, "${item.project_second_name}")
        holder.getView<ImageView>(R.id.iv_sku_icon).loadImage(item.icon_url)

        // Mark the SKU that is currently selected
        if (UserSession.getBusinessId() == item.project_second_id) {
            // Both branches set the image, so a recycled holder never keeps the previous item's
            // mark.
            holder.setImageResource(R.id.iv_sku_state, R.mipmap.ic_sku_select)
        } else {
            holder.setImageResource(R.id.iv_sku_state, R.mipmap.ic_sku_no_select)
        }
    }
}
