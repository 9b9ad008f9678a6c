/*
 * Binds a section as a two-column grid. Each convert call builds a new GridLayoutManager and a new
 * Model5Adapter filled with data.data. getLayoutId gives the outer layout, which must contain
 * rv_model5.
 */
package com.melsanor.kaoyan.ui.home.multiple

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsDataEntity

class Model5Binder : QuickItemBinder<PageDetailsDataEntity>() {

    /**
     * 绑定第五模块 GridView
     * @param holder BaseViewHolder
     * @param data PageDetailsDataEntity
     */
    override fun convert(holder: BaseViewHolder, data: PageDetailsDataEntity) {
        holder.getView<RecyclerView>(R.id.rv_model5).apply {
            // The span count is 2, so five items fill two full rows and leave one item alone in
            // the third.
            layoutManager = GridLayoutManager(Utils.getApp(), 2)
            val adapter =
                Model5Adapter(R.layout.item_home_model5_layout).apply { setNewInstance(data.data) }
            this.adapter = adapter
        }

    }

    override fun getLayoutId() = R.layout.item_home_page_04
}
