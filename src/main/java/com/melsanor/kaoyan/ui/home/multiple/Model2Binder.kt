/*
 * Binds one page section as a four-column grid of its data list. Each convert call gives the inner
 * RecyclerView a new GridLayoutManager and a new Model2Adapter filled with data.data, so nothing
 * carries over from an earlier bind of the same holder.
 */
package com.melsanor.kaoyan.ui.home.multiple

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsDataEntity

class Model2Binder : QuickItemBinder<PageDetailsDataEntity>() {

    /**
     * 绑定第二模块 GridView
     * @param holder BaseViewHolder
     * @param data PageDetailsDataEntity
     */
    override fun convert(holder: BaseViewHolder, data: PageDetailsDataEntity) {
        holder.getView<RecyclerView>(R.id.rv_model2).apply {
            // The span count is 4, so eight items lay out as two rows of four and a ninth starts a
            // third row.
            layoutManager = GridLayoutManager(Utils.getApp(), 4)
            val adapter =
                Model2Adapter(R.layout.item_home_model2_layout).apply {
                    setNewInstance(data.data)
                }
            this.adapter = adapter
        }

    }

    override fun getLayoutId(): Int = R.layout.item_home_page_02

}
