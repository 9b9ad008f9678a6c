/*
 * Fragment base that defers its first data load until two events have both happened, in either
 * order: onActivityCreated and a visible user hint. Each of those callbacks calls lazyLoadIfReady.
 * Once loaded is set it is never reset, so later visibility changes do not load again.
 */
package com.melsanor.kaoyan.base

import android.os.Bundle
import android.view.View

abstract class LazyLoadFragment : BaseFragment() {


    private var created = false
    private var visibleToUser = false
    private var loaded = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        lazyLoadIfReady()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        created = true
        lazyLoadIfReady()
    }

    // loads only once, after the activity is created and the fragment is visible
    fun lazyLoadIfReady() {
        if (created && visibleToUser && !loaded) {
            onLazyLoad()
            loaded = true
        }
    }

    protected abstract fun onLazyLoad()


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    //***************************************HashMap***************************************//
    private var viewCache8:HashMap<Int,View?>? = null
    /**
     * Same lookup as in BaseFragment, but over its own map, which clearViewCache here empties
     * without touching BaseFragment's.
     */
    override fun findViewCached(i: Int): View? {
        if (viewCache8==null){
            viewCache8 = HashMap()
        }
        var view = viewCache8!![i]
        if (view==null){
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(i)
            viewCache8!![i]=view

        }
        return view
    }

    override fun clearViewCache() {
        viewCache8?.clear()
    }

    //***************************************HashMap***************************************//


}
