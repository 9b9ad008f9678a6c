/*
 * Pins BaseQuickAdapter's holder to BaseViewHolder, so subclasses give only item type, layout and
 * optional data.
 */
package com.melsanor.comm_core.helper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseAdapter<T>(layout: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(layout, data)
