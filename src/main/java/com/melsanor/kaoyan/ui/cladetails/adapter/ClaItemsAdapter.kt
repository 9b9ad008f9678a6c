/*
 * Shows a course's items from a ClaDetailsViewModel. submitData marks the entry matching the view
 * model's playingId, diffs the new list against the current one and then swaps the contents.
 * bindItem picks the status icon, live badge and time text from source_type, course_type,
 * is_start, course_status and duration. A free item overrides that icon when the course is not
 * bought. A tap anywhere on a row reports onItemPlay, and the listener is also handed to the
 * layout as its handler.
 */
package com.melsanor.kaoyan.ui.cladetails.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.databinding.ItemClaItemsChild01Binding
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel
import com.melsanor.kaoyan.utils.DiffCallback
import com.melsanor.kaoyan.utils.PriceUtils
import com.melsanor.kaoyan.utils.TimeFormatter

class ClaItemsAdapter(private val viewModel: ClaDetailsViewModel) : RecyclerView.Adapter<ClaItemsAdapter.ItemViewHolder>() {
    /**
     * This is the list the diff compares against; changing it outside submitData sends no update
     * to the view.
     */
    val data = mutableListOf<MultiClaModuleDataEntity>()
    var itemClickListener: ItemClickListener? = null
    var playingPosition = 0

    interface ItemClickListener {
        fun onItemClick(entity: MultiClaModuleDataEntity)
        fun onItemPlay(position: Int, entity: MultiClaModuleDataEntity)
    }

    fun submitData(newData: List<MultiClaModuleDataEntity>) {
        //标记正在播放的视频选集（只标记第一个匹配项）
        if (viewModel.playingId != -1) {
            for (entity in newData) {
                if (entity.id == viewModel.playingId) {
                    entity.isPlaying = 1
                    break
                }
            }
        }
        // The diff is computed before data is cleared so the old contents are still there to
        // compare.
        val diff = DiffUtil.calculateDiff(DiffCallback(data, newData))
        data.clear()
        data.addAll(newData)
        // Updates are dispatched only after data holds the new items, so rows rebound here read
        // the new entries.
        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemClaItemsChild01Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bindItem(position)
    }

    /**
     * As an extension on the holder, this reaches both the adapter's data and listener and the
     * holder's binding.
     */
    private fun ItemViewHolder.bindItem(position: Int) {
        dataBinding.entity = data[position]
        dataBinding.position = position
        dataBinding.handler = itemClickListener
        // The lambda reads the holder's current adapter position at click time, so an insert or
        // removal without a rebind still reports the row that was tapped.
        RxBindingUtils.clicks(dataBinding.root) {
            val current = adapterPosition
            // NO_POSITION means the holder is no longer tied to an item in the list, so the click
            // is dropped rather than indexing data with -1.
            if (current != RecyclerView.NO_POSITION) itemClickListener?.onItemPlay(current, data[current])
        }
        // This value is assigned only in the course_status branch and the branch for other source
        // types, and is read only where it is assigned.
        val sourceIcon: Int
        // Every branch below sets the text and the badge visibility, so a recycled row does not
        // keep the previous item's state.
        if (data[position].source_type == 2) {
            when {
                //course_type为1时根据is_start显示开始时间或时长
                data[position].course_type == 1 -> {
                    dataBinding.ivPlayStatus.setImageResource(
                        if (data[position].is_start != 0)
                            R.drawable.vector_ic_cla_items_child_video
                        else
                            R.drawable.vector_ic_cla_items_child_video_gray
                    )
                    // is_start 0 shows the unstarted badge and a start-end time range, while any
                    // other value shows the duration with the badge hidden.
                    if (data[position].is_start != 0) {
                        dataBinding.mTvPlayStatus.text = TimeFormatter.formatDuration(data[position].duration)
                        dataBinding.mImgLiveStatus.setGone()
                    } else {
                        dataBinding.mImgLiveStatus.setImageResource(R.mipmap.ic_live_status_unstart)
                        dataBinding.mImgLiveStatus.setVisible()
                        dataBinding.mTvPlayStatus.text = TimeFormatter.formatTimestamp(data[position].start_time, true) + "-" + TimeFormatter.formatTimestamp(data[position].end_time, false)
                    }
                }
                else -> {
                    // duration is parsed from its string form, and a value of zero or less picks
                    // the gray video icon.
                    sourceIcon = when (data[position].course_status) {
                        0 -> R.mipmap.ic_course_live_unstart //新直播未开始
                        1 -> R.mipmap.ic_course_live //新直播中
                        2 -> if (PriceUtils.parseDoubleSafe(data[position].duration.toString()) <= 0) R.drawable.vector_ic_cla_items_child_video_gray else R.drawable.vector_ic_cla_items_child_video //新直播录播
                        else -> if (PriceUtils.parseDoubleSafe(data[position].duration.toString()) <= 0) R.drawable.vector_ic_cla_items_child_video_gray else R.drawable.vector_ic_cla_items_child_video
                    }
                    dataBinding.ivPlayStatus.setImageResource(sourceIcon)
                    // An unknown status passes resource 0, which clears the badge image, and the
                    // else branch below then hides the badge.
                    dataBinding.mImgLiveStatus.setImageResource(
                        when (data[position].course_status) {
                            0 -> R.mipmap.ic_live_status_unstart
                            1 -> R.mipmap.ic_live_status
                            2 -> R.mipmap.ic_live_status_video_prepare
                            else -> 0
                        }
                    )
                    //课程状态：0未开始1直播中2录播;duration是否大于0可以正常播放
                    if (data[position].course_status == 0
                        || data[position].course_status == 1
                        || data[position].course_status == 2 && PriceUtils.parseDoubleSafe(data[position].duration.toString()) <= 0
                    ) {
                        // && binds tighter than ||, so the duration test applies only to status 2.
                        // For example, status 1 always shows the time range, status 2 with
                        // duration 0 shows it too, and status 2 with duration 90 shows the
                        // duration.
                        dataBinding.mTvPlayStatus.text = TimeFormatter.formatTimestamp(data[position].start_time, true) + "-" + TimeFormatter.formatTimestamp(data[position].end_time, false)
                        dataBinding.mImgLiveStatus.setVisible()
                    } else {
                        dataBinding.mTvPlayStatus.text = TimeFormatter.formatDuration(data[position].duration)
                        dataBinding.mImgLiveStatus.setGone()
                    }
                }
            }
        } else {
            sourceIcon = R.drawable.vector_ic_cla_items_child_video
            dataBinding.mImgLiveStatus.setGone()
            dataBinding.mTvPlayStatus.text = TimeFormatter.formatDuration(data[position].duration)
            // Only items with a source_type other than 2 show the playing icon.
            dataBinding.ivPlayStatus.setImageResource(if (data[position].isPlaying == 1) R.drawable.vector_ic_cla_items_child_play else sourceIcon)
        }
        //选集是试看，并且未购课
        if (data[position].is_free == 1 && viewModel.isBought.get() != 1) {
            // This runs last, so it replaces any icon chosen above, including the playing icon;
            // any isBought value other than 1 counts as not bought.
            dataBinding.ivPlayStatus.setImageResource(R.mipmap.ic_audition_1)
        }
    }

    class ItemViewHolder(val dataBinding: ItemClaItemsChild01Binding) : RecyclerView.ViewHolder(dataBinding.root)
}
