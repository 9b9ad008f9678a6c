/*
 * Shows related products with a rounded image and a struck-through original price, updating rows
 * through a DiffUtil diff of the old and new lists. Tapping a product opens its details screen
 * through ClaDetailsLauncher with the product's product_id and type. The click handler is set once
 * for each holder because it does not depend on the row's position.
 */
package com.melsanor.kaoyan.ui.cladetails.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.kaoyan.databinding.ItemClaDetailsProduct01Binding
import com.melsanor.kaoyan.entity.ClaDetailsProductEntity
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsLauncher
import com.melsanor.kaoyan.utils.DiffCallback

class ClaProductsAdapter : RecyclerView.Adapter<ClaProductsAdapter.ProductViewHolder>() {
    private val products = mutableListOf<ClaDetailsProductEntity>()

    internal interface ProductClickListener{
        fun onProductClick(data: ClaDetailsProductEntity)
    }

    fun submitProducts(newProducts: List<ClaDetailsProductEntity>) {
        // The diff is taken before products is refilled so the comparison still sees the old
        // items.
        val diff = DiffUtil.calculateDiff(DiffCallback(products, newProducts))
        products.clear()
        products.addAll(newProducts)
        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemClaDetailsProduct01Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.dataBinding.entity = products[position]
        ImageLoader.loadRound(holder.dataBinding.ivImage, products[position].img_url, 3)
        // Assigning replaces the paint's flags with the strike-through flag alone, and this is
        // reapplied at every bind.
        holder.dataBinding.mTvOriginalCost.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    class ProductViewHolder(val dataBinding: ItemClaDetailsProduct01Binding) : RecyclerView.ViewHolder(dataBinding.root) {
        init {
            // The product passed in comes from the layout's binding expression, and
            // itemView.context supplies the context for the launch.
            dataBinding.handler = object : ProductClickListener{
                override fun onProductClick(data: ClaDetailsProductEntity) {
                    ClaDetailsLauncher.launch(itemView.context, data.product_id, data.type)
                }
            }
        }
    }
}
