/*
 * Compares two list snapshots for DiffUtil using only each element's equals. The identity check
 * and the content check use the same comparison, so an element whose equals result changes appears
 * as a removal plus an insertion, never as an in-place change.
 */
package com.melsanor.kaoyan.utils

import androidx.recyclerview.widget.DiffUtil

class DiffCallback<T >(private val oldData: List<T>, private val newData: List<T>) : DiffUtil.Callback() {

    /**
     * 旧数据的 size
     */
    override fun getOldListSize(): Int = oldData.size

    /**
     * 新数据的 size
     */
    override fun getNewListSize(): Int = newData.size

    /**
     * 根据 Item 是否相等来判断是否相同
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldData[oldPosition]==(newData[newPosition])


    /**
     * 根据内容来判断是否相同
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition:Int): Boolean {
        return oldData[oldPosition]==(newData[newPosition])
    }

    /**
     * 使用父类默认的 payload
     */
    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? =super.getChangePayload(oldPosition, newPosition)


}
