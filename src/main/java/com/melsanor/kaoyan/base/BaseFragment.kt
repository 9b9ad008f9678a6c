/*
 * Base fragment that owns a lifecycle subject and a lazily built ApiRepository for repository
 * calls, and caches views found by id. onDestroy emits ON_DESTROY on the subject before clearing
 * the repository. The view cache is emptied in onDestroyView so that ids are resolved again
 * against the next root view.
 */
package com.melsanor.kaoyan.base

import android.os.Bundle
import android.view.View
import com.melsanor.comm_core.base.DFragment
import com.melsanor.kaoyan.api.ApiRepository
import io.reactivex.subjects.PublishSubject

abstract class BaseFragment : DFragment() {

    /**
     * Handed to repository calls as their PublishSubject.
     */
    protected val lifecycleSubject: PublishSubject<androidx.lifecycle.Lifecycle.Event> =
        PublishSubject.create()

    private val repositoryLazy = lazy { ApiRepository() }
    val repository: ApiRepository get() = repositoryLazy.value

    override fun onDestroy() {
        // Clears before super.onDestroy(); reading repository creates it here if it was
        // never used.
        lifecycleSubject.onNext(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
        repository.clear()
        super.onDestroy()
    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }




    //***************************************HashMap***************************************//
    private var viewCache6:HashMap<Int,View?>? = null
    /**
     * A stored null counts as a miss, so an id absent from the layout is searched on every call.
     * While the root view is gone, null is returned and nothing is cached.
     */
    override fun findViewCached(i: Int): View? {
        if (viewCache6==null){
            viewCache6 = HashMap()
        }
        var view = viewCache6!![i]
        if (view==null){
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(i)
            viewCache6!![i]=view

        }
        return view
    }

    override fun clearViewCache() {
        viewCache6?.clear()
    }

    //***************************************HashMap***************************************//


}
