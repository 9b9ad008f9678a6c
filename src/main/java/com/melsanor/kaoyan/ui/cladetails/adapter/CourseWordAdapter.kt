/*
 * Lists material files by name and calls the supplied callback with the tapped entity.
 */
package com.melsanor.kaoyan.ui.cladetails.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.MaterialsEntity
import io.reactivex.functions.Consumer

class CourseWordAdapter(
    private val onItemClickListener: (entity: MaterialsEntity) -> Unit
) : BaseQuickAdapter<MaterialsEntity, BaseViewHolder>(R.layout.item_cla_details_word) {
    override fun convert(holder: BaseViewHolder, item: MaterialsEntity) =  convertItem(holder, item)

    protected fun convertItem(holder: BaseViewHolder, item: MaterialsEntity) {
        holder.setText(com.yingshi.benke.R.id.mTvTitle, item.file_name)
        // A click listener is registered on the whole row on each bind and captures that bind's
        // item, so a recycled row reports its current entity.
        RxBindingUtils.setOnClick(holder.itemView,
            Consumer<Any> {
                onItemClickListener.invoke(item)
            })
    }
}
