/*
 * Turns a list of page sections into a vertically stacked feed, with one row layout per section
 * chosen by the section's module type. getItemViewType reads module.type, onCreateViewHolder maps
 * it to one of seven holder classes, and onBindViewHolder fills that holder from the same
 * PageDetailsDataEntity, usually by building a fresh nested BaseAdapter over the section's data
 * list. Callers must assign newTabLayoutEvent before any tab row binds and set clickListener
 * before tab rows are created, then feed data through setItems. Every tap in rows and nested items
 * goes through bindClick, and most of them then open a page with PageJumper.jumpToPage using the
 * item's link fields.
 */
package com.melsanor.kaoyan.ui.page

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils
import com.melsanor.comm_core.helper.BaseAdapter
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.databinding.ItemHomePage01Binding
import com.melsanor.kaoyan.databinding.ItemHomePage02Binding
import com.melsanor.kaoyan.databinding.ItemHomePage03Binding
import com.melsanor.kaoyan.databinding.ItemHomePage04Binding
import com.melsanor.kaoyan.databinding.ItemHomePage05Binding
import com.melsanor.kaoyan.databinding.ItemHomePage06Binding
import com.melsanor.kaoyan.databinding.ItemHomePage07Binding
import com.melsanor.kaoyan.entity.PageDetailsDataEntity
import com.melsanor.kaoyan.entity.PageDetailsModuleDataEntity
import com.melsanor.kaoyan.ui.clalist.start
import com.melsanor.kaoyan.utils.PageJumper
import com.melsanor.kaoyan.utils.PriceUtils
import java.util.logging.Logger

//配置 adapter
// 依赖 dataBinding
class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Tab index handed to the tab group and to newTabLayoutEvent whenever a tab row binds;
     * assigning it does not redraw anything until that row is bound again.
     */
    var selectedTab: Int? = null

    /**
     * Read only in onCreateViewHolder, so each TabViewHolder keeps the listener that was set when
     * it was created; replacing it later does not reach existing tab rows.
     */
    var clickListener: ((tab: Int?) -> Unit)? = null

    /**
     * When false, banner rows get 8 px padding at top and bottom and none at the sides; when true,
     * the banner's padding is left as it is.
     */
    var hasPadding: Boolean = true

    /**
     * All click handlers in this adapter, row-level and nested, are wrapped in CallbackConsumer
     * and registered through RxBindingUtils.onClick, so click handling is decided there in one
     * place.
     */
    fun bindClick(v: View, action: (t: Any?) -> Unit) {
        RxBindingUtils.onClick(v, CallbackConsumer(action))
    }

    companion object {

        /**
         * These values are compared with module.type from getItemViewType; 4 and any value not
         * listed here, including the 0 used for a missing module, fall to the ModelFourViewHolder
         * branch.
         */
        private const val MODEL_1 = 1//banner

        private const val MODEL_2 = 2//模块2

        private const val MODEL_3 = 3//模块3

        //Tab
        private const val MODUL_TAB = 5

        //模块6  公开课列表  > 轮播
        private const val MODUL_6 = 6
        private const val MODUL_7 = 7


    }

    /**
     * Must be assigned before a tab row is bound, because binding calls it without a check and an
     * unset lateinit throws.
     */
    lateinit var newTabLayoutEvent: DataListener


    /**
     * Receives the tab row's data, the current selectedTab and the adapter position each time the
     * tab row binds, so the host can mirror the tab state elsewhere.
     */
    interface DataListener {
        fun onTabChanged(
            items: List<PageDetailsModuleDataEntity>,
            selectedTab: Int?,
            position: Int
        )

    }


    /**
     * The adapter's own copy of the sections; a position in this list is the adapter position used
     * by every other method.
     */
    private val items = arrayListOf<PageDetailsDataEntity>()

    /**
     * Replaces the whole list and refreshes all rows; the elements are copied into items, so later
     * changes to the caller's list show only after the next call.
     */
    fun setItems(data: List<PageDetailsDataEntity>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Inflates the row layout that matches the view type; the else branch covers type 4 and every
     * unknown type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =when (viewType) {
        //轮播
        MODEL_1 -> {
            BannerViewHolder(
                ItemHomePage01Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        //横向 运营模块4个
        MODEL_2 -> {
            ModelTwoViewHolder(
                ItemHomePage02Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        //新人列表
        MODEL_3 -> {
            ModelThreeViewHolder(
                ItemHomePage03Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        //Tab
        MODUL_TAB -> {
            TabViewHolder(
                ItemHomePage05Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), clickListener)
        }
        //公开课列表
        MODUL_6 -> {
            ModelSixViewHolder(
                ItemHomePage06Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        //底部品牌信息
        MODUL_7 -> {
            ModelSevenViewHolder(
                ItemHomePage07Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        else -> {
            // Type 4, 0 and any other unmatched value land here.
            ModelFourViewHolder(
                ItemHomePage04Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    }

    /**
     * Each branch rebuilds the row's nested adapter and click handlers on every bind, since a
     * holder is reused for other sections of the same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pageData = items[position]
        when (holder) {
            is BannerViewHolder -> {
                // Only TabViewHolder writes a non-null tag ("tab"); the other rows clear it.
                holder.dataBinding.root.tag = null
                val banner = holder.dataBinding.banner
                // setPadding takes pixels, so these are 8 px at top and bottom, not dp.
                if (!hasPadding){
                    banner.setPadding(0,8,0,8)
                }
                // With more than one banner image, each image is loaded with corner radius 4; a
                // single image is loaded without rounding.
                banner.setAdapter(BGABanner.Adapter<ImageView, String> { _, v, feed, _ ->
                    if (pageData.data!!.size > 1){
                        ImageLoader.loadRoundImage(v,feed,4)
                    }else{
                        ImageLoader.loadImage(v,feed)
                    }
                })
                // A null img_url becomes an empty string rather than being dropped, so image index
                // i always matches data index i, which the click delegate relies on.
                val images = arrayListOf<String>()
                pageData.data!!.forEach {
                    images.add(it.img_url ?: "")
                }
                banner.setData(images, null)
                // The delegate's position indexes pageData.data directly: a tap on the third image
                // opens the page of the third data entry, with "字段缺失" as the title when none is
                // given.
                banner.setDelegate { _, _, _, position ->
                    val item = pageData.data!![position]
                    if (item != null) {
                        PageJumper.jumpToPage(
                            banner.context, item.title ?: "字段缺失",
                            item.link_page_type, item.link_page_id,
                            linkType = item.link_type,
                            linkUrl = item.link_url,
                            productId = item.link_page_params?.product_id

                        )
                    }
                }

                // Auto-play runs only with two or more images; a single image stays still.
                banner.setAutoPlayAble(images.size > 1)
            }
            is ModelTwoViewHolder -> {
                holder.dataBinding.root.tag = null
                val binding = holder.dataBinding
                // If link_page_id is null, the "more" view keeps whatever visibility it already
                // had; 0 or a negative id hides it and a positive id shows it.
                val linkPageId = pageData.module!!.link_page_id
                if (linkPageId != null) {
                    binding.tvModel2More.isVisible = linkPageId > 0
                }
                bindClick(binding.tvModel2More) {
                    pageData.module?.let {
                        PageJumper.jumpToPage(
                            holder.dataBinding.root.context, it.name ?: "字段缺失",
                            it.link_page_type, it.link_page_id,
                            linkType = it.link_type, linkUrl = it.link_url,
                        )
                    }
                }

                // If the layout has no nested recycler, the bind stops here, after the "more"
                // click has been set.
                val rec = binding.recyclerView ?: return
                rec.layoutManager = GridLayoutManager(rec.context, 4)
                // Four columns, so the data fills rows of four entries; a new adapter is attached
                // on every bind.
                rec.adapter = object : BaseAdapter<PageDetailsModuleDataEntity>(R.layout.item_home_model2_layout) {
                    override fun convert(
                        holder: BaseViewHolder,
                        item: PageDetailsModuleDataEntity,
                    ) {
                        holder.setText(R.id.tv_model2_name, item.title)
                        ImageLoader.loadImage(holder.getView(R.id.iv_model2_icon), item.img_url)
                        bindClick(holder.itemView) {
                            PageJumper.jumpToPage(
                                holder.itemView.context, item.title ?: "字段缺失",
                                item.link_page_type, item.link_page_id,
                                linkType = item.link_type, linkUrl = item.link_url,
                            )
                        }
                    }
                }

                // The cast only recovers the adapter created just above so its data can be set.
                val rvAdapter = rec.adapter as BaseAdapter<PageDetailsModuleDataEntity>
                rvAdapter.setNewInstance(pageData.data)
            }

            is ModelThreeViewHolder -> {
                holder.dataBinding.root.tag = null
                Logger.getAnonymousLogger().info("onBindViewHolder + $position -> HomeViewHolder3")
                val binding = holder.dataBinding
                binding.tvModel4Title.text = pageData.module!!.name

                val linkPageId = pageData.module!!.link_page_id
                if (linkPageId != null) {
                    binding.tvModel4More.isVisible = linkPageId > 0
                }
                bindClick(binding.tvModel4More) {
                    pageData.module?.let {
                        PageJumper.jumpToPage(
                            binding.tvModel4More.context, it.name ?: "字段缺失",
                            it.link_page_type, it.link_page_id
                        )
                    }
                }

                val rec = binding.recyclerView
                val rvAdapter = object : BaseAdapter<PageDetailsModuleDataEntity>(R.layout.item_home_model_new_layout) {

                    override fun convert(
                        holder: BaseViewHolder,
                        item: PageDetailsModuleDataEntity,
                    ) {
                        holder.run {
                            setText(R.id.tv_new_name, item.product_name)
                            // A sale_price that parses to 0.0 shows "免费"; any other value is
                            // prefixed with ¥, so "19.9" becomes "¥19.9".
                            holder.getView<TextView>(R.id.mTvPrice).text = if (PriceUtils.parseDoubleSafe(item.sale_price) == 0.0) "免费" else "¥" + item.sale_price
                            // The original price is drawn struck through and is hidden when it
                            // parses to 0.0.
                            holder.getView<TextView>(R.id.mTvOriginalCost).apply {
                                text = "¥"+item.orgi_price
                                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                isVisible = PriceUtils.parseDoubleSafe(item.orgi_price) != 0.0
                            }

                            ImageLoader.loadRoundImage(getView(R.id.iv_new_icon), item.img_url,6)
                            setText(R.id.tv_new_num, "${PriceUtils.formatNumber(item.buyer_num)}人学习")
                            bindClick(itemView) {
                                PageJumper.jumpToPage(
                                    holder.itemView.context, item.product_name,
                                    item.link_page_type, item.link_page_id,
                                    item.type,
                                    productId = item.link_page_params?.product_id
                                )
                            }
                        }
                    }

                }
                // The vertical layout manager for this list was set once in ModelThreeViewHolder's
                // init, so only the data and adapter are set here.
                rvAdapter.setNewInstance(pageData.data)
                rec.adapter = rvAdapter
            }

            is ModelFourViewHolder -> {
                holder.dataBinding.root.tag = null
                Logger.getAnonymousLogger().info("onBindViewHolder + $position -> HomeViewHolder4")

                holder.dataBinding?.run {
                    tvModel5Title.text = pageData.module!!.name
                    val linkPageId = pageData.module!!.link_page_id
                    if (linkPageId != null) {
                        tvModel5More.isVisible = linkPageId > 0
                    }
                    // Unlike the other "more" links, this one opens start from the class list,
                    // with link_page_id and app_id passed as strings; a null id turns into the
                    // text "null".
                    bindClick(tvModel5More) {
                        pageData.module?.let {
                            start(
                                holder.dataBinding.root.context,
                                page_id = it.link_page_id.toString(),
                                app_id = it.app_id.toString()
                            )
                        }
                    }

                    val rec = recyclerView
                    // Two-column grid; the holder's init sets the same manager, and this line
                    // replaces it on each bind.
                    rec.layoutManager = GridLayoutManager(rec.context, 2)
                    val rvAdapter = object : BaseAdapter<PageDetailsModuleDataEntity>(R.layout.item_home_model5_layout) {
                        override fun convert(
                            holder: BaseViewHolder,
                            item: PageDetailsModuleDataEntity,
                        ) {
                            holder.run {
                                holder.getView<TextView>(R.id.mTvPrice).text = if (PriceUtils.parseDoubleSafe(item.sale_price) == 0.0) "免费" else "¥" + item.sale_price
                                setText(R.id.tv_model5_num, "${PriceUtils.formatNumber(item.buyer_num)}人学习")

                                setText(R.id.tv_model5_name, item.product_name)
                                ImageLoader.loadRoundImage(getView(R.id.iv_model5_icon), item.img_url,3)
                                bindClick(itemView) {
                                    PageJumper.jumpToPage(
                                        holder.itemView.context, item.product_name,
                                        item.link_page_type, item.link_page_id,
                                        item.type,
                                        productId = item.product_id,
                                    )
                                }
                            }
                        }
                    }
                    rvAdapter.setNewInstance(pageData.data)
                    rec.adapter = rvAdapter
                }
            }

            is TabViewHolder -> {
                // setTabs receives the data as it is, possibly null; the listener call below
                // requires it to be non-null.
                holder.dataBinding.tabGroup.setTabs(pageData.data, selectedTab)
                // Fires on every bind of the tab row, not only on a user change, so scrolling the
                // row back into view reports the same tab again.
                newTabLayoutEvent.onTabChanged(pageData.data!!, selectedTab, position)
                // Marks this row's root as the tab row; the other rows reset the tag to null.
                holder.dataBinding.root.tag = "tab"
            }

            is ModelSixViewHolder -> {
                holder.dataBinding.MTvTitle.text = pageData.module!!.name

                holder.dataBinding.moreText.run {
                    // A null link_page_id counts as 0, so the "more" link is hidden unless the id
                    // is positive.
                    isVisible = (pageData.module!!.link_page_id
                        ?: 0) > 0
                    bindClick(this) {
                        pageData.module?.let {
                            PageJumper.jumpToPage(
                                holder.itemView.context, it.name ?: "字段缺失",
                                it.link_page_type, it.link_page_id
                            )
                        }
                    }
                }

                holder.dataBinding.recyclerView.run {
                    layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    val rvAdapter = object : BaseAdapter<PageDetailsModuleDataEntity>(R.layout.item_home_page_06_rv) {
                        override fun convert(
                            itemHolder: BaseViewHolder,
                            item: PageDetailsModuleDataEntity,
                        ) {
                            // Each horizontal card is resized before its content is set; on a
                            // screen 1080 px wide, 1080 × 0.8 gives a card width of 864 px.
                            val lp = itemHolder.itemView.layoutParams
                            // 每项宽度为屏幕宽度的 80%
                            lp.width = (holder.itemView.resources.displayMetrics.widthPixels * 0.8).toInt()
                            itemHolder.itemView.layoutParams = lp

                            itemHolder.setText(R.id.mTvLiveTime, item.live_time)
                            // Free items get the free-live icon in front of the title through a
                            // span built by SpanUtils; paid items get the plain title.
                            if (PriceUtils.parseDoubleSafe(item.sale_price) == 0.0) {
                                val spanUtils = SpanUtils.with(itemHolder.getView(R.id.tvCourseTitle))
                                spanUtils.appendImage(R.mipmap.ic_cla_live_free).append(item.title
                                    ?: "").create()
                            } else {
                                itemHolder.setText(R.id.tvCourseTitle, item.title)
                            }

                            itemHolder.setText(R.id.mTvSubTitle, item.subtitle)
                            ImageLoader.loadCircleImage(itemHolder.getView(R.id.mCircleImg), item.img_url)
                            bindClick(itemHolder.itemView) {
                                PageJumper.jumpToPage(
                                    holder.itemView.context, item.product_name,
                                    item.link_page_type, item.link_page_id,
                                    item.type,
                                    productId = item.product_id
                                )
                            }

                        }
                    }
                    rvAdapter.setNewInstance(pageData.data)
                    adapter = rvAdapter
                }

            }

            is ModelSevenViewHolder -> {
                // An empty list leaves the nested recycler as it was, so a reused row keeps its
                // previous adapter.
                if (pageData.data!!.isEmpty().not()) {
                    holder.dataBinding.recyclerView?.run {
                        layoutManager = LinearLayoutManager(holder.itemView.context)
                        val rvAdapter = object : BaseAdapter<PageDetailsModuleDataEntity>(R.layout.item_home_page_07_rv) {
                            override fun convert(
                                holder: BaseViewHolder,
                                item: PageDetailsModuleDataEntity,
                            ) {
                                holder.run {
                                    // Icons in this row are loaded with Glide directly, not
                                    // through ImageLoader.
                                    Glide.with(itemView.context).load(item.img_url).into(getView<ImageView>(R.id.mImgIcon))
                                    bindClick(itemView) {
                                        PageJumper.jumpToPage(
                                            holder.itemView.context, item.title
                                                ?: "字段缺失",
                                            item.link_page_type, item.link_page_id,
                                            linkType = item.link_type,
                                            linkUrl = item.link_url,
                                            productId = item.link_page_params?.product_id
                                        )
                                    }
                                }
                            }
                        }
                        rvAdapter.setNewInstance(pageData.data)
                        adapter = rvAdapter
                    }

                }
            }

            else -> {

            }
        }
    }

    /**
     * Returns 0 for an empty list and for a section without a module, which onCreateViewHolder
     * treats like type 4.
     */
    override fun getItemViewType(position: Int): Int = if (items.isNotEmpty()) {
        (items[position].module?.type ?: 0)
    } else 0

    override fun getItemCount(): Int = items.size

    class BannerViewHolder(val dataBinding: ItemHomePage01Binding) :
        RecyclerView.ViewHolder(dataBinding.root)

    class ModelTwoViewHolder(val dataBinding: ItemHomePage02Binding) :
        RecyclerView.ViewHolder(dataBinding.root)

    class ModelThreeViewHolder(val dataBinding: ItemHomePage03Binding) : RecyclerView.ViewHolder(
        dataBinding.root
    ) {
        /**
         * The vertical list is set once per holder; onBindViewHolder only swaps adapters.
         */
        init {
            dataBinding.recyclerView?.run {
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    class TabViewHolder(val dataBinding: ItemHomePage05Binding, listener: ((tab: Int?) -> Unit)?) :
        RecyclerView.ViewHolder(dataBinding.root) {
        init {
            // The listener is fixed when the holder is created, so later changes to clickListener
            // do not reach this row.
            dataBinding.tabGroup.setOnCheckedChangeListener(listener)
        }
    }

    class ModelFourViewHolder(val dataBinding: ItemHomePage04Binding) : RecyclerView.ViewHolder(dataBinding.root) {
        init {
            // Two columns, the same manager that is set again on each bind.
            dataBinding.recyclerView?.run {
                layoutManager = GridLayoutManager(context, 2)
            }
        }
    }

    class ModelSixViewHolder(val dataBinding: ItemHomePage06Binding) : RecyclerView.ViewHolder(dataBinding.root) {
        init {
            dataBinding.recyclerView?.run {
                // Horizontal list; each bind replaces it with an identical manager.
                layoutManager = LinearLayoutManager(
                    this@ModelSixViewHolder.itemView.context, LinearLayoutManager.HORIZONTAL, false
                )
            }
        }
    }

    class ModelSevenViewHolder(val dataBinding: ItemHomePage07Binding) : RecyclerView.ViewHolder(dataBinding.root)
}
