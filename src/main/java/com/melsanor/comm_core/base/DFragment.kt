/*
 * Base fragment that ties an EventBus registration, a MainScope coroutine scope, an RxJava
 * disposable bag and a view lookup cache to the fragment lifecycle. Registration happens in
 * onAttach and is undone in onDetach, which also cancels coroutines. onDestroyView clears the view
 * cache and disposables, so a recreated view starts fresh. Launches go through startActivity2,
 * which only starts intents that IntentUtils reports as available, optionally after a
 * NetworkChecker check.
 */
package com.melsanor.comm_core.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.IntentUtils
import com.melsanor.comm_core.R
import com.melsanor.comm_core.helper.EventBusHelper
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils
import com.melsanor.comm_core.weight.ViewLoading
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class DFragment : BaseFragment() ,CoroutineScope by MainScope(){
    private val disposables: CompositeDisposable = CompositeDisposable()

    private var viewCache: HashMap<Int, View?>? = null

    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            // Before onCreateView or after onDestroyView there is no root view, so null is
            // returned and nothing is cached.
            val root = view ?: return null
            cached = root.findViewById<View?>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBusHelper.register(this)
    }

    override fun onDetach() {
        cancel()
        super.onDetach()
        EventBusHelper.unregister(this)
        disposables.clear()
    }

    
    protected fun showLoading() {
        ViewLoading.show(activity)
    }

    protected fun hideLoading() {
        ViewLoading.dismiss(activity)
    }

    
    protected fun startActivity2(clazz: Class<out Activity>) {
        val intent = Intent(activity, clazz)
        // The intent is only started when IntentUtils.isIntentAvailable accepts it; otherwise nothing happens and no message
        // is shown.
        if (IntentUtils.isIntentAvailable(intent)) {
            startActivity(intent)
        }
    }

    protected fun startActivityChecked(clazz: Class<out Activity>, checkNetEnable: Boolean) {
        if (checkNetEnable) {
            if (NetworkChecker.isConnected()) {
                // Both branches go through startActivity2, so the intent availability check
                // applies whether or not the network is checked.
                startActivity2(clazz)
                
            } else {
                ToastUtils.showShort(getString(R.string.str_no_net_prompts))
            }
        } else {
            startActivity2(clazz)
        }
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * As a member extension, this is usable only inside subclasses; its click subscription is
     * cleared with the view in onDestroyView.
     */
    fun View.setOnClick(function: (it: Any?) -> Unit) {
        addDisposable(RxBindingUtils.setViewClicks(this, function))
    }


    
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true, priority = 0)
    fun basegetEvent(ev: String) {

    }

    override fun initData() {

    }

    open fun clearViewCache() {
        viewCache?.clear()
        
    }

     override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops findViewCached from returning views of the destroyed hierarchy after
        // the view is recreated.
        clearViewCache()
        // clear() keeps the container usable, so subscriptions added for a recreated view still
        // work.
        disposables.clear()
    }

}
