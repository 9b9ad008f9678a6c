/*
 * Activity base holding a lifecycle subject for repository calls and a per-activity cache of views
 * found by id. onDestroy emits ON_DESTROY before DActivity's own teardown. The cache lives as long
 * as the activity, since nothing here clears it.
 */
package com.melsanor.kaoyan.base

import android.os.Bundle
import android.view.View
import com.melsanor.comm_core.base.DActivity
import io.reactivex.subjects.PublishSubject

abstract class TActivity:DActivity() {

    protected val lifecycleSubject: PublishSubject<androidx.lifecycle.Lifecycle.Event> =
        PublishSubject.create()


    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        // Ends the requests tied to this activity.
        lifecycleSubject.onNext(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    //***************************************HashMap***************************************//
    private var viewCache4:HashMap<Int,View?>? = null
    /**
     * A null found for an id is stored but treated as a miss, so that id is searched again on the
     * next call.
     */
    override fun findViewCached(i: Int): View? {
        if (viewCache4==null){
            viewCache4 = HashMap()
        }
        var view = viewCache4!![i]
        if (view==null){
            view = findViewById<View>(i)
            viewCache4!![i]=view

        }
        return view
    }

    //***************************************HashMap***************************************//

}
