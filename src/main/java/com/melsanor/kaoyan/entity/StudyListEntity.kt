/*
 * A mutable ArrayList of StudyListEntityItem. Each override only calls the ArrayList version, so
 * lookup, size and removal behave exactly like a plain ArrayList.
 */
package com.melsanor.kaoyan.entity

class StudyListEntity : ArrayList<StudyListEntityItem>() {
    /**
     * Matching here, and in indexOf, lastIndexOf and remove, uses the data class equals, so items
     * with equal fields count as the same element.
     */
    override fun contains(element: StudyListEntityItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: StudyListEntityItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: StudyListEntityItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: StudyListEntityItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): StudyListEntityItem {
        return super.removeAt(index)
    }
}
