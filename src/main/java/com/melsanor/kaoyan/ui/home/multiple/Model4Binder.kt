/*
 * Binds a list section. The header title is taken from the section's module name, the "more" text
 * shares the single ViewMoreClickListener, and the RecyclerView gets a vertical list backed by a
 * new Model4Adapter on every convert call.
 */
package com.melsanor.kaoyan.ui.home.multiple

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsDataEntity

class Model4Binder : QuickItemBinder<PageDetailsDataEntity>() {


    override fun convert(holder: BaseViewHolder, data: PageDetailsDataEntity) {
        holder.getView<TextView>(R.id.tv_model4_title).text = data.module.name

        holder.getView<TextView>(R.id.tv_model4_more).setOnClickListener(ViewMoreClickListener)
        holder.getView<RecyclerView>(R.id.rv_model4).apply {
            layoutManager = LinearLayoutManager(context)
            val adapter =
                Model4Adapter(R.layout.item_home_model_new_layout, data).apply {
                    setNewInstance(data.data)
                }
            this.adapter = adapter
        }
    }

    override fun getLayoutId(): Int = R.layout.item_home_page_03
}
