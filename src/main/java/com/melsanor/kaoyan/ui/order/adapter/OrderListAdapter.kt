/*
 * Shows a list of orders as rows, where each row's look and action button depend on the order's
 * state. The list is filled through updateItems, which replaces every item and redraws. Each bind
 * turns the row's state string into an OrderStatus and then sets the status label, its color, the
 * cost caption and the action button. An unpaid row shows a pay button that passes its order to
 * goToPayListener. A paid row wires the button to open the course and then hides it, and the five
 * closed states hide the button.
 */
package com.melsanor.kaoyan.ui.order.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.OrderStatus
import com.melsanor.kaoyan.databinding.ItemOrderList01Binding
import com.melsanor.kaoyan.entity.OrderInfoEntity
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsLauncher

/**
 * goToPayListener is called with the row's order when an unpaid row's pay button is tapped.
 */
class OrderListAdapter(val goToPayListener: (OrderInfoEntity) -> Unit)
    : RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>()
{
    /**
     * items is the adapter's own list, and updateItems copies entries into it rather than keeping
     * the caller's list.
     */
    val items: MutableList<OrderInfoEntity> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder
    {
        val binding = ItemOrderList01Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int)
    {
        var item = items[position]
        holder.binding.orderInfo = item

        // orders without a state are treated as unpaid
        val order_status = OrderStatus.valueOf(item.state ?: "NEW")

        // valueOf needs the exact constant name, so a state that is not an OrderStatus name throws
        // IllegalArgumentException.
        when (order_status)
        {
            OrderStatus.NEW -> {
                holder.binding.mTvPayStatus.text = "待付款"
                holder.binding.mTvPayStatus.setTextColor(Color.parseColor("#FFE44747"))

                val tv_order_to_next = holder.binding.mTvOrderToNext
                tv_order_to_next.text = "付款"
                tv_order_to_next.setTextColor(Color.parseColor("#FFE44747"))
                tv_order_to_next.background = holder.binding.root.context.resources.getDrawable(R.drawable.drawable_bg_item_order_list_02, null)
                tv_order_to_next.setOnClickListener {
                    goToPayListener.invoke(items[position])
                }
                // Holders are recycled, so a row last bound as closed still has its button GONE,
                // and it must be made visible again here.
                tv_order_to_next.visibility = View.VISIBLE
                holder.binding.MTvCostNum.text = "需付款"
            }
            OrderStatus.DEAL -> {
                holder.binding.mTvPayStatus.text = "已付款"
                holder.binding.mTvPayStatus.setTextColor(Color.parseColor("#FF333333"))

                val tv_order_to_next = holder.binding.mTvOrderToNext
                tv_order_to_next.text = "进入课程"
                tv_order_to_next.setTextColor(Color.parseColor("#FF407BFF"))
                tv_order_to_next.setOnClickListener {
                    // A missing product_id is sent as 0, and a product_id that is not numeric
                    // makes toInt throw when the button is tapped.
                    ClaDetailsLauncher.launch(
                        tv_order_to_next.context,
                        items[position].product_id?.toInt() ?: 0,
                        items[position].type)
                }
                tv_order_to_next.background = holder.binding.root.context.resources.getDrawable(R.drawable.drawable_bg_item_order_list_01, null)
                tv_order_to_next.visibility = View.GONE
                holder.binding.MTvCostNum.text = "实付款"
            }

            // These five states share one closed look that has no button and keeps the unpaid
            // caption.
            OrderStatus.PRODCHANGED,
        OrderStatus.REFUND,
        OrderStatus.TO_AUDIT,
        OrderStatus.NORESPONSE,
        OrderStatus.CANCEL -> {
                holder.binding.mTvPayStatus.text = "订单失效"
                holder.binding.mTvPayStatus.setTextColor(Color.parseColor("#FF333333"))

                holder.binding.mTvOrderToNext.visibility = View.GONE
                holder.binding.MTvCostNum.text = "需付款"
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Clears first and then copies from data, so passing this adapter's own items list would leave
     * it empty; notifyDataSetChanged rebinds every visible row.
     */
    fun updateItems(data: MutableList<OrderInfoEntity>)
    {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Holds the binding so that onBindViewHolder can reach the row's views directly.
     */
    class OrderViewHolder(val binding: ItemOrderList01Binding)
        : RecyclerView.ViewHolder(binding.root)
}
