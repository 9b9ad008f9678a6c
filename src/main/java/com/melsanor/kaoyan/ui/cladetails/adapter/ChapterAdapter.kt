/*
 * Shows a list of chapter entities through data binding and tracks which one is playing through
 * each entity's isPlaying flag. submitChapters replaces the whole list and records the index of a
 * flagged entry, and setPlayingChapter later moves the flag from that index to a new one. Row
 * clicks reach itemClickCallback through a listener bound into each row.
 */
package com.melsanor.kaoyan.ui.cladetails.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melsanor.kaoyan.databinding.ItemHorChapterRv01Binding
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity

/**
 * Description: 课程章列表
 */
class ChapterAdapter : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {
    interface ChapterClickListener {
        fun onChapterClick(position: Int, data: MultiClaModuleDataEntity)
    }

    private val chapters: MutableList<MultiClaModuleDataEntity> = mutableListOf()
    private var playingIndex: Int = -1
    var itemClickCallback: ((position: Int, data: MultiClaModuleDataEntity) -> Unit)? = null

    fun submitChapters(newChapters: List<MultiClaModuleDataEntity>) {
        // The loop does not stop at the first match, so the last flagged entry wins: flags [0, 1,
        // 1] give playingIndex 2.
        newChapters.forEachIndexed { index, chapterEntity ->
            if (chapterEntity.isPlaying == 1) {
                playingIndex = index
            }
        }
        chapters.clear()
        chapters.addAll(newChapters)
        // The list is swapped wholesale with no diff, so every row is refreshed.
        notifyDataSetChanged()
    }

    fun setPlayingChapter(index: Int) {
        // The bounds check covers -1 and a stored index that a shorter list no longer holds.
        if (playingIndex >= 0 && chapters.size > playingIndex) {
            chapters[playingIndex].isPlaying = 0
            notifyItemChanged(playingIndex)
        }
        playingIndex = index
        // index must lie inside chapters or this throws; the flag is written onto the caller's
        // entity objects.
        chapters[index].isPlaying = 1
        notifyItemChanged(playingIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val binding = ItemHorChapterRv01Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChapterViewHolder(binding)
    }

    override fun getItemCount(): Int = chapters.size

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.binding.entity = chapters[position]
        holder.binding.position = position
        // The listener reads itemClickCallback at click time, so reassigning the callback needs no
        // rebind; the click arguments come from the layout's binding expression.
        holder.binding.listener = object : ChapterClickListener {
            override fun onChapterClick(position: Int, data: MultiClaModuleDataEntity) {
                itemClickCallback?.invoke(position, data)
            }
        }
    }

    class ChapterViewHolder(val binding: ItemHorChapterRv01Binding) : RecyclerView.ViewHolder(binding.root)
}
