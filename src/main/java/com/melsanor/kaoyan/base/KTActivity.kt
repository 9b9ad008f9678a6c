/*
 * Activity base that adds a lazily built ApiRepository and its own view cache to TActivity.
 * onDestroy clears the repository first and then lets TActivity emit ON_DESTROY. Reading
 * repository there creates it if it was never used.
 */
package com.melsanor.kaoyan.base

import android.os.Bundle
import android.view.View
import com.melsanor.kaoyan.api.ApiRepository

abstract class KTActivity:TActivity() {


    private val repositoryLazy = lazy { ApiRepository() }

    override fun initData() {
        super.initData()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initListener() {

    }

    override fun onDestroy() {
        repository.clear()
        super.onDestroy()
    }

    val repository: ApiRepository get() = repositoryLazy.value



    //***************************************HashMap***************************************//
    private var viewCache5:HashMap<Int,View?>? = null
    /**
     * Replaces TActivity's lookup with a separate map, and a stored null is looked up again on the
     * next call.
     */
    override fun findViewCached(i: Int): View? {
        if (viewCache5==null){
            viewCache5 = HashMap()
        }
        var view = viewCache5!![i]
        if (view==null){
            view = findViewById<View>(i)
            viewCache5!![i]=view

        }
        return view
    }

    //***************************************HashMap***************************************//


}
