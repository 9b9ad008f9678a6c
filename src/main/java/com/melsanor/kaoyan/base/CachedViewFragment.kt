package com.melsanor.kaoyan.base

import android.view.View

/**
 * Fragment base whose clearViewCache empties both BaseFragment's map and its own. It runs that
 * clearing once more after super.onDestroyView.
 */
abstract class CachedViewFragment : BaseFragment() {



    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        super.clearViewCache()
        viewCache7?.clear()
    }



    //***************************************HashMap***************************************//
    private var viewCache7:HashMap<Int,View?>? = null


    //***************************************HashMap***************************************//
}
