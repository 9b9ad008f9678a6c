/*
 * RecyclerView adapter for the study list that keeps its own copy of the items in data. setItems
 * diffs that copy against a new list and dispatches only the changes. onBindViewHolder hands each
 * item and the click listener to the row binding. It then loads the cover through Glide with a
 * center crop and 3dp rounded corners.
 */
package com.melsanor.kaoyan.ui.study

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.databinding.ItemStudyList01Binding
import com.melsanor.kaoyan.entity.StudyListEntityItem
import com.melsanor.kaoyan.utils.DiffCallback

class StudyListAdapter :
    RecyclerView.Adapter<StudyListAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called. It is read on each bind, so rows bound before
     * the call keep a null listener until they are bound again.
     */
    private var listener: OnItemClickListener2? = null


    interface OnItemClickListener2 {
        fun onItemClick(data: StudyListEntityItem)
    }

    class ViewHolder(val binding: ItemStudyList01Binding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Backing list, changed here only inside setItems, so its size matches what DiffUtil has told
     * the RecyclerView.
     */
    val data = mutableListOf<StudyListEntityItem>()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.setItem(data[position])
        val imgView = holder.binding.imgCover
        val imgUrl = data[position].img_url
        /**
         * The tag is keyed by the view's own id and records the URL this bind expects;
         * onResourceReady checks against it.
         */
        imgView.setTag(imgView.id, imgUrl)
        holder.binding.setListener(listener)
        /**
         * A CustomViewTarget is used instead of loading straight into the ImageView, so the result
         * can be compared with the tag before it is shown.
         */
        Glide.with(imgView).load(imgUrl).apply(
            RequestOptions()
                .transforms(
                    CenterCrop(),
                    RoundedCorners(NetworkChecker.dpToPx(3f))
                )
        ).into(object : CustomViewTarget<ImageView, Drawable>(imgView) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // 只在视图仍对应同一图片地址时设置，避免复用错位
                if(imgView.getTag(imgView.id).toString() == imgUrl){
                    imgView.setImageDrawable(resource)
                }
            }

            // Failure leaves the previous drawable in place; clearing swaps in the placeholder.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                imgView.setImageDrawable(placeholder)
            }

        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            ItemStudyList01Binding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
        return holder
    }


    fun setOnItemClickListener(listener: OnItemClickListener2) {
        this.listener = listener
    }

    fun setItems(data: MutableList<StudyListEntityItem>) {
        with(DiffCallback(this.data, data)) {
            // The diff is computed before the list is cleared, while this.data still holds the old
            // items it compares against.
            val diff = DiffUtil.calculateDiff(this)
            this@StudyListAdapter.data.clear()
            this@StudyListAdapter.data.addAll(data)
            // Updates are dispatched after the swap, so getItemCount already reports the new size
            // when RecyclerView reacts.
            diff.dispatchUpdatesTo(this@StudyListAdapter)
        }
    }

    override fun getItemCount(): Int = data.size
}
