/*
 * Lists redemption history, one row per entry, with the code and a fixed Chinese label followed by
 * the use time. setData replaces the whole list at once.
 */
package com.melsanor.kaoyan.ui.exchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.ExchangeHistoryListEntity

class ExchangeCodeAdapter : RecyclerView.Adapter<ExchangeCodeAdapter.ViewHolder>() {
    /**
     * The adapter owns this list, and setData copies entries into it, so later changes to the
     * caller's list do not alter the rows.
     */
    private val items: MutableList<ExchangeHistoryListEntity> = ArrayList()
    fun setData(data: List<ExchangeHistoryListEntity>) {
        items.clear()
        items.addAll(data)
        // Redraws every row because no item-level differences are computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_exchange_code_01, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mTvExchangeCode.setText(items.get(position).code)
        holder.mTvExchangeDate.setText(
                "兑换日期：" + items.get(position).use_time
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up both TextViews once per inflated row, so rebinding does not search the view tree
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvExchangeCode = itemView.findViewById<TextView>(R.id.mTvExchangeCode)
        val mTvExchangeDate = itemView.findViewById<TextView>(R.id.mTvExchangeDate)
    }
}
