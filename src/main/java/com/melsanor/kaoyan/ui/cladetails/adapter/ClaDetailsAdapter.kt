/*
 * Shows course groups as expandable rows, each with its own nested list of resources, and tracks
 * which single resource is marked playing. updateData replaces the groups through a diff and opens
 * the first group. selectResource finds a resource by equality and passes its group and child
 * indexes to setPlayingResource, which flips isPlaying flags and refreshes only the affected rows.
 * Each ParentViewHolder owns one ClaItemsAdapter, which is refilled with that group's resources on
 * every bind and told the group position, so child events reach the caller's callbacks tagged with
 * their group.
 */
package com.melsanor.kaoyan.ui.cladetails.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.kaoyan.databinding.ItemClaItemsParent01Binding
import com.melsanor.kaoyan.entity.MultiClaDetailsRelatedEntity
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel
import com.melsanor.kaoyan.utils.DiffCallback

class ClaDetailsAdapter constructor(
    private val viewModel: ClaDetailsViewModel,
    val onGroupClickListener: ((id: Long) -> Unit)?,
    private val onChildItemClickListener: ((itemPosition: Int, i: Int, data: MultiClaModuleDataEntity) -> Unit)?,
    private var onPlayListener: ((data: MultiClaModuleDataEntity) -> Unit)?,
    private var onDownloadListener: ((data: MultiClaModuleDataEntity) -> Unit)?
) : RecyclerView.Adapter<ClaDetailsAdapter.ParentViewHolder>() {
    /**
     * Holds the groups being shown. Only updateData replaces them, while isPlaying and the open
     * flags are changed in place on these same objects.
     */
    val items = mutableListOf<MultiClaDetailsRelatedEntity>()
    /**
     * Group and child of the resource last marked playing. Both start at 0, so the first call
     * treats group 0, child 0 as the previous one.
     */
    private var playingGroupPosition = 0
    private var playingChildPosition = 0

    fun updateData(data: List<MultiClaDetailsRelatedEntity>) {
        // The first incoming group is marked open on the caller's own object before diffing. An
        // empty list simply clears the adapter.
        if (data.isNotEmpty()) {
            data[0].openOrCloseChildViewFlag = true
        }
        // The diff must be computed while items still holds the old list. It is dispatched only
        // after the swap so that rebinding reads the new data.
        val diffResult =
            DiffUtil.calculateDiff(DiffCallback(items, data))
        items.clear()
        items.addAll(data)
        diffResult.dispatchUpdatesTo(this)
    }

    fun selectResource(data: MultiClaModuleDataEntity) {
        if (items.isNullOrEmpty()) return
        // Scans groups in order and stops at the first resource equal to data, so a duplicate
        // further down is never selected. Groups with null or empty resources are skipped.
        for (i in 0 until items.size) {

            if (items[i]?.resource.isNullOrEmpty()) continue
            for (i1 in 0 until items[i]!!.resource!!.size) {
                if (data == items[i]!!.resource!![i1]) {
                    setPlayingResource(i, i1, data)
                    return
                }
            }
        }
    }

    /**
     * Example: with (0,2) playing, a call for (1,0) sets group 0 child 2 to 0 and refreshes row 0,
     * then sets group 1 child 0 to 1 and refreshes row 1, and stores (1,0). Within one group, a
     * single row refresh covers both flags.
     */
    fun setPlayingResource(groupPosition: Int, childPosition: Int, data: MultiClaModuleDataEntity) {
        if (playingGroupPosition == groupPosition) {
            items[groupPosition].resource?.get(childPosition)?.isPlaying = 1
            if (playingChildPosition != childPosition) {
                items[playingGroupPosition].resource?.get(playingChildPosition)?.isPlaying = 0
            }
            notifyItemChanged(playingGroupPosition)
        } else {
            if (items.isNotEmpty()) {
                // The old group is checked against the current size because updateData may have
                // shortened the list since that group was stored.
                if (playingGroupPosition < items.size && !items[playingGroupPosition].resource.isNullOrEmpty()) {
                    items[playingGroupPosition].resource?.get(playingChildPosition)?.isPlaying = 0
                    notifyItemChanged(playingGroupPosition)
                }
                if (!items[groupPosition].resource.isNullOrEmpty()) {
                    items[groupPosition].resource?.get(childPosition)?.isPlaying = 1
                    notifyItemChanged(groupPosition)
                }
            }
        }

        // The new position is stored even when no flag was set, as happens when items is empty.
        playingChildPosition = childPosition
        playingGroupPosition = groupPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        return ParentViewHolder(
            this.viewModel,
            ItemClaItemsParent01Binding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            ),
            onChildItemClickListener, onPlayListener,
            onDownloadListener
        )
    }

    class ParentViewHolder(
        private val viewModel: ClaDetailsViewModel,
        val dataBinding: ItemClaItemsParent01Binding,
        onChildItemClickListener: ((itemPosition: Int, i: Int, data: MultiClaModuleDataEntity) -> Unit)?,
        val onPlayListener: ((data: MultiClaModuleDataEntity) -> Unit)?,
        private var onDownloadListener: ((data: MultiClaModuleDataEntity) -> Unit)?
    ) : RecyclerView.ViewHolder(dataBinding.root) {
        /**
         * Runs once per holder. The nested adapter is created here and reused on every bind, with
         * only its data and playingPosition replaced.
         */
        init {
            dataBinding.mChildRv.layoutManager = LinearLayoutManager(dataBinding.mChildRv.rootView.context)
            dataBinding.mChildRv.setItemViewCacheSize(20) //设置缓存
            val adapter = ClaItemsAdapter(viewModel)
            // Plain child clicks go to onPlayListener, and play events go to
            // onChildItemClickListener.
            adapter.itemClickListener = ChildItemListener(adapter, this, onChildItemClickListener)
            dataBinding.mChildRv.adapter = adapter
        }

        class ChildItemListener(
            private val childAdapter: ClaItemsAdapter,
            private val parentHolder: ParentViewHolder,
            private val onChildItemClickListener: ((itemPosition: Int, i: Int, data: MultiClaModuleDataEntity) -> Unit)?
        ) : ClaItemsAdapter.ItemClickListener {
            override fun onItemClick(data: MultiClaModuleDataEntity) {
                parentHolder.onPlayListener?.invoke(data)
            }

            override fun onItemPlay(i: Int, data: MultiClaModuleDataEntity) {
                // The child adapter's playingPosition holds the group position set in
                // onBindViewHolder, so the first argument identifies the parent row.
                onChildItemClickListener?.invoke(childAdapter.playingPosition, i, data)
            }
        }

    }

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) {
        // The group position is written to the binding, to the nested list's tag and to the child
        // adapter. A null resource list is shown as empty.
        holder.dataBinding.setEntity(items[position])
        holder.dataBinding.setPosition(position)
        holder.dataBinding.mChildRv.tag = position
        (holder.dataBinding.mChildRv.adapter as ClaItemsAdapter).playingPosition = position
        (holder.dataBinding.mChildRv.adapter as ClaItemsAdapter).submitData(items[position].resource ?: mutableListOf())

        // A new handler is created on each bind. Toggling reports the position as a Long, then
        // inverts the group's open flag.
        holder.dataBinding.setHandler(object : ChildToggleListener {
            override fun onGroupToggled(
                data: MultiClaDetailsRelatedEntity,
                position: Int
            ) {
                onGroupClickListener?.invoke(position.toLong())
                setGroupOpen(position, !data.openOrCloseChildViewFlag)
            }
        })
    }

    /**
     * Setting the flag alone does not redraw the row. notifyItemChanged rebinds it so the binding
     * receives the updated entity.
     */
    fun setGroupOpen(position: Int, open: Boolean) {
        items[position].openOrCloseChildViewFlag = open
        notifyItemChanged(position)
    }

    override fun getItemCount() = items.size

    interface ChildToggleListener {

        fun onGroupToggled(data: MultiClaDetailsRelatedEntity, position: Int)
    }

}
